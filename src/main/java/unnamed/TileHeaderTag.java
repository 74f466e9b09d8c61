package unnamed;

public class TileHeaderTag {
}
