// Stand-in for the IDE's expression language kinds: which EL syntax an expression builder produces.
package oracle.jdeveloper.el;

/** The kind of expression an expression builder writes: JSF deferred expressions ("#{...}"). */
public enum ELType
{
  JSF("#{", "}");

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

  private final String _prefix;
  private final String _suffix;
}
