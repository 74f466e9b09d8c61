package unnamed; public class ObjectLookup {}
