package unnamed;

public class ResourceResolver {
}
