package unnamed; public class LinearPath {}
