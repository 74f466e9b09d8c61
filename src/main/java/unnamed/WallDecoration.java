package unnamed;

public class WallDecoration {
}
