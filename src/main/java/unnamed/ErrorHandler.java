package unnamed;

/** Another name the files use for ExceptionWrapper: ErrorHandler.wrap is ExceptionWrapper.wrap. */
class ErrorHandler extends ExceptionWrapper {
}
