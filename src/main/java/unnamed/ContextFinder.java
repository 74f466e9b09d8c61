package unnamed; public class ContextFinder {}
