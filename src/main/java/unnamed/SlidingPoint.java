package unnamed;

public class SlidingPoint {
}
