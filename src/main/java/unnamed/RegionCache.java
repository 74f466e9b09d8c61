package unnamed;

public class RegionCache {
}
