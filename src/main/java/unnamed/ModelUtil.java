package unnamed;

public class ModelUtil {
}
