package unnamed;

public class RootRefiner {
}
