package unnamed;

public class DynamicObject {
}
