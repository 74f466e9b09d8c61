package unnamed;

public class OwnerRef {
}
