package unnamed;

public class ConfigInitializer {
}
