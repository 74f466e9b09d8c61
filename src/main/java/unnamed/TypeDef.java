package unnamed;

public class TypeDef {
}
