package unnamed;

public class TileEntity {
}
