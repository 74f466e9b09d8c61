package unnamed; public class PendingNode {}
