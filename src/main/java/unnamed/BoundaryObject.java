package unnamed;

public class BoundaryObject {
}
