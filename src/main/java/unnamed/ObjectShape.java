package unnamed;

public class ObjectShape {
}
