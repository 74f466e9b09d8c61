package unnamed;

public class ObjectLayer {
}
