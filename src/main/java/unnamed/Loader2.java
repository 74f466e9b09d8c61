package unnamed;

public class Loader2 {
}
