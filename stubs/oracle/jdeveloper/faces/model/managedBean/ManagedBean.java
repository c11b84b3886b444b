// Stand-in for the IDE's faces-config model: one <managed-bean> (name, class, scope).
package oracle.jdeveloper.faces.model.managedBean;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** A managed bean: a live view of a &lt;managed-bean&gt; element, or detached until added. */
public final class ManagedBean
{
  public static final String SCOPE_REQUEST = "request";
  public static final String SCOPE_SESSION = "session";
  public static final String SCOPE_APPLICATION = "application";
  public static final String SCOPE_NONE = "none";

  /** A detached bean. */
  public ManagedBean(String name, String className, String scope)
  {
    _name = name;
    _className = className;
    _scope = scope;
  }

  /** A view of a &lt;managed-bean&gt; element. */
  public ManagedBean(Element element)
  {
    _element = element;
  }

  public String getManagedBeanName()
  {
    return _element == null ? _name : _childText("managed-bean-name");
  }

  public String getManagedBeanClass()
  {
    return _element == null ? _className : _childText("managed-bean-class");
  }

  public String getManagedBeanScope()
  {
    return _element == null ? _scope : _childText("managed-bean-scope");
  }

  /** The element this bean views; null while detached. */
  public Element getElement()
  {
    return _element;
  }

  /** Makes (once) the bean's &lt;managed-bean&gt; element in doc, not inserted, and attaches to it. */
  public Element createElement(Document doc, String namespaceURI)
  {
    if (_element != null)
      return _element;
    Element el = _create(doc, namespaceURI, "managed-bean", null);
    el.appendChild(_create(doc, namespaceURI, "managed-bean-name", _name));
    el.appendChild(_create(doc, namespaceURI, "managed-bean-class", _className));
    el.appendChild(_create(doc, namespaceURI, "managed-bean-scope",
                           _scope != null ? _scope : SCOPE_REQUEST));
    _element = el;
    return el;
  }

  @Override
  public String toString()
  {
    return getManagedBeanName() + " (" + getManagedBeanClass() + ", " + getManagedBeanScope() + ")";
  }

  private String _childText(String localName)
  {
    for (Node n = _element.getFirstChild(); n != null; n = n.getNextSibling())
    {
      String local = n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
      if (n.getNodeType() == Node.ELEMENT_NODE && localName.equals(local))
        return n.getTextContent().trim();
    }
    return null;
  }

  private static Element _create(Document doc, String ns, String localName, String text)
  {
    Element el = ns == null ? doc.createElement(localName) : doc.createElementNS(ns, localName);
    if (text != null)
      el.setTextContent(text);
    return el;
  }

  private Element _element;
  private String _name;
  private String _className;
  private String _scope;
}
