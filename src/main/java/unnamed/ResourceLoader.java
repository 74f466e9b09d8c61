package unnamed;

public class ResourceLoader {
}
