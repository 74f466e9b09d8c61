package unnamed;

public class Point2 {
}
