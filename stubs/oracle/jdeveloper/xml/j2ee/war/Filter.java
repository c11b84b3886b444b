// Stand-in for the IDE's web.xml model: a live view of one <filter> element.
package oracle.jdeveloper.xml.j2ee.war;

import org.w3c.dom.Element;

/** A &lt;filter&gt; of web.xml: filter-name and filter-class, read from the DOM element. */
public final class Filter
{
  Filter(Element element)
  {
    _element = element;
  }

  public String getFilterName()
  {
    return WebXml.childText(_element, "filter-name");
  }

  public String getFilterClass()
  {
    return WebXml.childText(_element, "filter-class");
  }

  public Element getElement()
  {
    return _element;
  }

  @Override
  public boolean equals(Object o)
  {
    return o instanceof Filter && ((Filter)o)._element == _element;
  }

  @Override
  public int hashCode()
  {
    return System.identityHashCode(_element);
  }

  @Override
  public String toString()
  {
    return "filter " + getFilterName() + " (" + getFilterClass() + ")";
  }

  private final Element _element;
}
