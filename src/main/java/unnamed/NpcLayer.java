package unnamed;

public class NpcLayer {
}
