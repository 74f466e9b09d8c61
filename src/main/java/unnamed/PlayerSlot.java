package unnamed; public class PlayerSlot {}
