package unnamed;

public class ObjectDefinition2 {
}
