package unnamed;

/** Another name the files use for ExceptionWrapper: ErrorReporter.wrap is ExceptionWrapper.wrap. */
class ErrorReporter extends ExceptionWrapper {
}
