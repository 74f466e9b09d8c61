package unnamed;

public class Vector3 {
}
