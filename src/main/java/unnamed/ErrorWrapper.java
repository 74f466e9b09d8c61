package unnamed;

/** Another name the files use for ExceptionWrapper: ErrorWrapper.wrap is ExceptionWrapper.wrap. */
class ErrorWrapper extends ExceptionWrapper {
}
