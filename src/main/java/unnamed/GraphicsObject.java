package unnamed;

public class GraphicsObject {
}
