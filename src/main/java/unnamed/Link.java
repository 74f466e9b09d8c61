package unnamed; public class Link {}
