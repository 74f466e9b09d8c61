package unnamed;

public class OwnerRecord {
}
