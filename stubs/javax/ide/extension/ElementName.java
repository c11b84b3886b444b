// Stand-in for the IDE extension API: the qualified name (namespace URI + local name) of a manifest element.
package javax.ide.extension;

import java.util.Objects;

/** The qualified name of a manifest element; a null or empty namespace means none. */
public final class ElementName
{
  public ElementName(String namespaceURI, String localName)
  {
    _namespaceURI = (namespaceURI == null || namespaceURI.isEmpty()) ? null : namespaceURI;
    _localName = localName;
  }

  @Override
  public boolean equals(Object o)
  {
    if (!(o instanceof ElementName))
      return false;
    ElementName other = (ElementName)o;
    return Objects.equals(_namespaceURI, other._namespaceURI) &&
           Objects.equals(_localName, other._localName);
  }

  @Override
  public int hashCode()
  {
    return Objects.hash(_namespaceURI, _localName);
  }

  /** "{namespace}localName", or the local name alone when there is no namespace. */
  @Override
  public String toString()
  {
    return _namespaceURI == null ? _localName : "{" + _namespaceURI + "}" + _localName;
  }

  private final String _namespaceURI;
  private final String _localName;
}
