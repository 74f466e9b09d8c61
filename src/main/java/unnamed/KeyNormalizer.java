package unnamed;

public class KeyNormalizer {
}
