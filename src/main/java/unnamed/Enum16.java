package unnamed;

public class Enum16 {
}
