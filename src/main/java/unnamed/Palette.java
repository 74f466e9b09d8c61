package unnamed; public class Palette {}
