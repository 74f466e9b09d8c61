package unnamed;

public class Geometry {
}
