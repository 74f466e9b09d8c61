package unnamed; public class ActiveComponents {}
