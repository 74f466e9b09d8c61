package unnamed; public class MenuOpcodes {}
