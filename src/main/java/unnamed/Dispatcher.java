package unnamed; public class Dispatcher {}
