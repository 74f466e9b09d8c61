package unnamed; public class ResourceRequest {}
