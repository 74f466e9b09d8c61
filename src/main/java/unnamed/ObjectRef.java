package unnamed;

public class ObjectRef {
}
