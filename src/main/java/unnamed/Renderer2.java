package unnamed; public class Renderer2 {}
