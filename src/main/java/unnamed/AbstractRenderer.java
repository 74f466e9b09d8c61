package unnamed; public class AbstractRenderer {}
