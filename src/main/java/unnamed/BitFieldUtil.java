package unnamed;

public class BitFieldUtil {
}
