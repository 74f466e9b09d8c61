package unnamed; public class OpHandlerHolder {}
