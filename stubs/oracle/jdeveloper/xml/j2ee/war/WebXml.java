// Stand-in for the IDE's web.xml model: shared DOM helpers of the web.xml views.
package oracle.jdeveloper.xml.j2ee.war;

import java.util.Arrays;
import java.util.List;

import oracle.javatools.xml.bind.ElementList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * DOM helpers for web.xml: child element text, element creation in the document's namespace,
 * and the place of a new top-level element in the deployment descriptor's element order.
 */
final class WebXml
{

  /** The trimmed text of the first child element named localName, or null. */
  static String childText(Element parent, String localName)
  {
    Element child = firstChild(parent, localName);
    return child == null ? null : child.getTextContent().trim();
  }

  static Element firstChild(Element parent, String localName)
  {
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
    {
      if (n.getNodeType() == Node.ELEMENT_NODE && localName.equals(localName(n)))
        return (Element)n;
    }
    return null;
  }

  static String localName(Node n)
  {
    return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
  }

  /** A new element named localName in the namespace of the document element. */
  static Element createElement(Document doc, String localName)
  {
    String ns = doc.getDocumentElement().getNamespaceURI();
    return ns == null ? doc.createElement(localName) : doc.createElementNS(ns, localName);
  }

  /** A new element named localName holding text. */
  static Element createTextElement(Document doc, String localName, String text)
  {
    Element el = createElement(doc, localName);
    el.setTextContent(text);
    return el;
  }

  /** The first child of root that comes after localName in the descriptor's order, or null. */
  static Node insertionPoint(Element root, String localName)
  {
    int index = _ORDER.indexOf(localName);
    for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling())
    {
      if (n.getNodeType() == Node.ELEMENT_NODE && _ORDER.indexOf(localName(n)) > index)
        return n;
    }
    return null;
  }

  /** A live list of root's child elements named localName, in the root's namespace. */
  static <E> ElementList<E> topLevelList(final Element root, final String localName,
                                         final Wrapper<E> wrapper)
  {
    return new ElementList<E>(root, root.getNamespaceURI(), localName)
    {
      protected E wrap(Element element)
      {
        return wrapper.wrap(element);
      }

      protected Element createElement(E item)
      {
        return wrapper.unwrap(item);
      }

      protected boolean accept(Element element)
      {
        return wrapper.accept(element);
      }

      protected Node insertionPoint()
      {
        return WebXml.insertionPoint(root, localName);
      }
    };
  }

  /** How a list turns elements into items and back. */
  abstract static class Wrapper<E>
  {
    abstract E wrap(Element element);

    abstract Element unwrap(E item);

    boolean accept(Element element)
    {
      return true;
    }
  }

  /** Element order of a deployment descriptor (top-level elements). */
  private static final List<String> _ORDER =
    Arrays.asList("icon", "display-name", "description", "distributable", "context-param",
                  "filter", "filter-mapping", "listener", "servlet", "servlet-mapping",
                  "session-config", "mime-mapping", "welcome-file-list", "error-page", "taglib",
                  "jsp-config", "resource-env-ref", "resource-ref", "security-constraint",
                  "login-config", "security-role", "env-entry", "ejb-ref", "ejb-local-ref");
}
