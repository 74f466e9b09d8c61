package unnamed;

public class CacheStores {
}
