package unnamed;

public class NodeUtil {
}
