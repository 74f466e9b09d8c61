package unnamed;

public class TypeRegistryB {
}
