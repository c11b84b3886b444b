// Stand-in for the IDE's web.xml model: a live view of one <servlet> element.
package oracle.jdeveloper.xml.j2ee.war;

import org.w3c.dom.Element;

/** A &lt;servlet&gt; of web.xml: servlet-name and servlet-class, read from the DOM element. */
public final class Servlet
{
  Servlet(Element element)
  {
    _element = element;
  }

  public String getServletName()
  {
    return WebXml.childText(_element, "servlet-name");
  }

  public String getServletClass()
  {
    return WebXml.childText(_element, "servlet-class");
  }

  public Element getElement()
  {
    return _element;
  }

  @Override
  public boolean equals(Object o)
  {
    return o instanceof Servlet && ((Servlet)o)._element == _element;
  }

  @Override
  public int hashCode()
  {
    return System.identityHashCode(_element);
  }

  @Override
  public String toString()
  {
    return "servlet " + getServletName() + " (" + getServletClass() + ")";
  }

  private final Element _element;
}
