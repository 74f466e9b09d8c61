package unnamed;

public class ActorEntity {
}
