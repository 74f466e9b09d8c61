package unnamed;

/** Another name the files use for ExceptionWrapper: ExceptionReporter.wrap is ExceptionWrapper.wrap. */
class ExceptionReporter extends ExceptionWrapper {
}
