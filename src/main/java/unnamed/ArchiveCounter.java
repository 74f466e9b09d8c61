package unnamed;

public class ArchiveCounter {
}
