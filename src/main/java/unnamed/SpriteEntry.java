package unnamed;

public class SpriteEntry {
}
