package unnamed; public class HashUtil {}
