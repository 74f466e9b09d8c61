package unnamed;

public class RegionHolder {
}
