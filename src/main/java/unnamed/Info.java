package unnamed;

public class Info {
}
