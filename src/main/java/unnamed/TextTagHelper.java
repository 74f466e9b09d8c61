package unnamed; public class TextTagHelper {}
