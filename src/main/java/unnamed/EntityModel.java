package unnamed;

public class EntityModel {
}
