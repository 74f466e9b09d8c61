package unnamed;

public class Polynomial {
}
