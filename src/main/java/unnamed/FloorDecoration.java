package unnamed;

public class FloorDecoration {
}
