package unnamed; public class MenuOptionRules {}
