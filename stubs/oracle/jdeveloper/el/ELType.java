// Stand-in for the IDE's expression language kinds: which EL syntax an expression builder produces.
package oracle.jdeveloper.el;

/**
 * The kind of expression an expression builder writes: JSF deferred expressions ("#{...}") or
 * JSP immediate expressions ("${...}").
 */
public enum ELType
{
  JSF("#{", "}"),
  JSP("${", "}");

  ELType(String prefix, String suffix)
  {
    _prefix = prefix;
    _suffix = suffix;
  }

  public String getPrefix()
  {
    return _prefix;
  }

  public String getSuffix()
  {
    return _suffix;
  }

  /** Whether text is one expression of this kind (delimiters included). */
  public boolean isExpression(String text)
  {
    String t = text == null ? "" : text.trim();
    return t.length() >= _prefix.length() + _suffix.length() && t.startsWith(_prefix) &&
           t.endsWith(_suffix);
  }

  /** text wrapped in this kind's delimiters, unless it already is an expression. */
  public String wrap(String text)
  {
    return isExpression(text) ? text.trim() : _prefix + (text == null ? "" : text.trim()) + _suffix;
  }

  private final String _prefix;
  private final String _suffix;
}
