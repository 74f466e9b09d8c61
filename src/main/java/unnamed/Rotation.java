package unnamed;

public class Rotation {
}
