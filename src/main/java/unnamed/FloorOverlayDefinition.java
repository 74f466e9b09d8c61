package unnamed;

public class FloorOverlayDefinition {
}
