package unnamed;

public class StructDefinition {
}
