package unnamed;

public class Archive2Utils {
}
