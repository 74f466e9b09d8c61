package unnamed;

public class ConfigEntry2 {
}
