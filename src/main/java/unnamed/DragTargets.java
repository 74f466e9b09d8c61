package unnamed; public class DragTargets {}
