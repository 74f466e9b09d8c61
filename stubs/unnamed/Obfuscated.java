// Stand-in for the outside annotation that marks classes of obfuscated origin; it carries nothing.
package unnamed;

public @interface Obfuscated
{
}
