package unnamed;

public class ModelData2 {
}
