package unnamed;

public class TileCoords {
}
