package unnamed;

public class BaseUtilHelper {
}
