package unnamed; public class ClassManager {}
