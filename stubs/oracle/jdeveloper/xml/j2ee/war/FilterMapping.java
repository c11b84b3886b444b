// Stand-in for the IDE's web.xml model: a live view of one <filter-mapping> element.
package oracle.jdeveloper.xml.j2ee.war;

import oracle.javatools.xml.bind.ElementList;

import org.w3c.dom.Element;

/**
 * A &lt;filter-mapping&gt; of web.xml: the filter name, the servlet name or URL pattern it maps
 * (the first of each), and its dispatchers as a live list of Strings (add appends a
 * &lt;dispatcher&gt; element, remove deletes one).
 */
public final class FilterMapping
{
  FilterMapping(Element element)
  {
    _element = element;
  }

  public String getFilterName()
  {
    return WebXml.childText(_element, "filter-name");
  }

  /** The first servlet-name, or null when the mapping uses URL patterns. */
  public String getServletName()
  {
    return WebXml.childText(_element, "servlet-name");
  }

  /** The first url-pattern, or null when the mapping names servlets. */
  public String getUrlPattern()
  {
    return WebXml.childText(_element, "url-pattern");
  }

  /** The dispatcher values (REQUEST, FORWARD, INCLUDE, ERROR), live. */
  public ElementList<String> getDispatchers()
  {
    return new ElementList<String>(_element, _element.getNamespaceURI(), "dispatcher")
    {
      protected String wrap(Element element)
      {
        return element.getTextContent().trim();
      }

      protected Element createElement(String item)
      {
        return WebXml.createTextElement(_element.getOwnerDocument(), "dispatcher", item);
      }
    };
  }

  public Element getElement()
  {
    return _element;
  }

  @Override
  public boolean equals(Object o)
  {
    return o instanceof FilterMapping && ((FilterMapping)o)._element == _element;
  }

  @Override
  public int hashCode()
  {
    return System.identityHashCode(_element);
  }

  @Override
  public String toString()
  {
    String target = getServletName() != null ? "servlet " + getServletName() :
                    "url " + getUrlPattern();
    return "filter-mapping " + getFilterName() + " -> " + target + " " + getDispatchers();
  }

  private final Element _element;
}
