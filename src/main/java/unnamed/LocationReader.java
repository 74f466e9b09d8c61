package unnamed;

public class LocationReader {
}
