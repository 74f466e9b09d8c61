package unnamed;

public class ActorSpotAnim {
}
