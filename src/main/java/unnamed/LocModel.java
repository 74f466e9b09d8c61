package unnamed;

public class LocModel {
}
