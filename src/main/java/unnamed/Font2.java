package unnamed; public class Font2 {}
