package unnamed; public class InputManager {}
