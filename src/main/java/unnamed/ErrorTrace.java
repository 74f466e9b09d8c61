package unnamed;

/** Another name the files use for ExceptionWrapper: ErrorTrace.wrap is ExceptionWrapper.wrap. */
class ErrorTrace extends ExceptionWrapper {
}
