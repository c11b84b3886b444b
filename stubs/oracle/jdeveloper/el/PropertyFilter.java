// Stand-in for the IDE's expression builder filter: which expressions the builder accepts.
package oracle.jdeveloper.el;

/** Decides which expressions an expression builder accepts. */
public interface PropertyFilter
{
  /**
   * @param expression the expression text without its delimiters, e.g. "bindings.Name.inputValue"
   * @return whether the builder may produce it
   */
  boolean acceptExpression(String expression);
}
