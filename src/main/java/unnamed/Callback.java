/*
 * Both WidgetRefresher entry points, convert and transform, hand the buffer to apply, so an
 * implementer writes the work once.
 */
package unnamed;

/**
 * A job that turns one buffer into another off the client thread: BackgroundLoader runs it
 * through LoadTask, and ChunkProcessor, the login's proof of work, is one.
 */
public interface Callback extends WidgetRefresher {

	Buffer4 applyLarge(Buffer4 input);

	Buffer4 applyDefault(Buffer4 input);

	@Override
	default Buffer4 convert(Buffer4 input) {
		return apply(input);
	}

	@Override
	default Buffer4 transform(Buffer4 input) {
		return apply(input);
	}
}
