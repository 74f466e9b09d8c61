package unnamed; public class GlyphLookup {}
