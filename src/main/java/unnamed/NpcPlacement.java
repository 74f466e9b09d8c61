package unnamed;

public class NpcPlacement {
}
