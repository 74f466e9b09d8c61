package unnamed;

public class CurveInterpolator {
}
