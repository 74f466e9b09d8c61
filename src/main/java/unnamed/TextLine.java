package unnamed; public class TextLine {}
