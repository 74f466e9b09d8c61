/*
 * Carries a caught throwable and a space-separated chain of method labels, which getMessage
 * returns in place of any other message.
 */
package unnamed;

/**
 * What ExceptionWrapper.wrap throws: the original throwable as cause and, as message, the labels
 * of the methods it passed through, first label first. Config2.logError logs the cause alone when
 * the chain is empty.
 */
public class EmptyMessageException extends RuntimeException {
	/**
	 * ExceptionWrapper.wrap appends to this, so it is not final.
	 */
	String labels;

	EmptyMessageException(Throwable cause, String label) {
		super(cause);
		this.labels = label;
	}

	@Override
	public String getMessage() {
		return this.labels;
	}
}
