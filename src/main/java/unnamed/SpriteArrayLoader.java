package unnamed; public class SpriteArrayLoader {}
