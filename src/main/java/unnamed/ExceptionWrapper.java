/*
 * Builds the exception that a method throws from its catch block. Each error grows a single label
 * chain instead of being nested in a new wrapper at every level. aj makes the same call.
 */
package unnamed;

/**
 * Wraps whatever a method caught with that method's label ("xx.yy("), so that an error report
 * shows every method the error passed through. The first wrap puts the throwable inside an
 * EmptyMessageException; each later wrap of that exception appends its label to the chain.
 */
public class ExceptionWrapper {
	/** Region key table of the region being loaded: four ints per region file. */
	static int[][] regionTiles;

	public static RuntimeException wrap(Throwable e, String label) {
		if (e instanceof EmptyMessageException) {
			EmptyMessageException wrapped = (EmptyMessageException) e;
			// An exception that is already wrapped gets the label appended after a space and is
			// returned itself: wrapping by "a.b(" and then "c.d(" reads "a.b( c.d(".
			wrapped.labels = wrapped.labels + ' ' + label;
			return wrapped;
		}
		return new EmptyMessageException(e, label);
	}

	public static RuntimeException aj(Throwable e, String label) {
		return wrap(e, label);
	}
}
