package unnamed; public class ClientInfo {}
