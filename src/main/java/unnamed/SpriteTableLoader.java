package unnamed; public class SpriteTableLoader {}
