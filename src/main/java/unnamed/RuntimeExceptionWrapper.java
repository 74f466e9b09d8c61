package unnamed;

/** Another name the files use for ExceptionWrapper: RuntimeExceptionWrapper.wrap is ExceptionWrapper.wrap. */
class RuntimeExceptionWrapper extends ExceptionWrapper {
}
