// Stand-in for the IDE's web.xml model: the <web-app> root, with live lists of filters, mappings and servlets.
package oracle.jdeveloper.xml.j2ee.war;

import oracle.javatools.xml.bind.ElementList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The &lt;web-app&gt; element of a web.xml held by a WebAppNode; lists are live views of the DOM,
 * and new elements go in the deployment descriptor's element order.
 */
public final class WebApp
{
  WebApp(Element root)
  {
    _root = root;
  }

  /** The &lt;filter&gt; elements. */
  public ElementList<Filter> getFilters()
  {
    return WebXml.topLevelList(_root, "filter", new WebXml.Wrapper<Filter>()
      {
        Filter wrap(Element element)
        {
          return new Filter(element);
        }

        Element unwrap(Filter item)
        {
          return item.getElement();
        }
      });
  }

  /** The filter named name, or null. */
  public Filter findFilter(String name)
  {
    for (Filter filter : getFilters())
    {
      if (name.equals(filter.getFilterName()))
        return filter;
    }
    return null;
  }

  /** Adds &lt;filter&gt; with the given name and class; returns it. */
  public Filter addFilter(String name, String filterClass)
  {
    Document doc = _root.getOwnerDocument();
    Element el = WebXml.createElement(doc, "filter");
    el.appendChild(WebXml.createTextElement(doc, "filter-name", name));
    el.appendChild(WebXml.createTextElement(doc, "filter-class", filterClass));
    Filter filter = new Filter(el);
    getFilters().add(filter);
    return filter;
  }

  /** All &lt;filter-mapping&gt; elements. */
  public ElementList<FilterMapping> getFilterMappings()
  {
    return _filterMappings(null);
  }

  /** The &lt;filter-mapping&gt; elements of the filter named filterName, live. */
  public ElementList<FilterMapping> findFilterMappings(String filterName)
  {
    return _filterMappings(filterName);
  }

  /** Adds a mapping of the filter to a servlet (by servlet name); returns it. */
  public FilterMapping addFilterMappingServletName(String filterName, String servletName)
  {
    return _addFilterMapping(filterName, "servlet-name", servletName);
  }

  /** Adds a mapping of the filter to a URL pattern; returns it. */
  public FilterMapping addFilterMappingUrlPattern(String filterName, String urlPattern)
  {
    return _addFilterMapping(filterName, "url-pattern", urlPattern);
  }

  /** The &lt;servlet&gt; elements. */
  public ElementList<Servlet> getServlets()
  {
    return WebXml.topLevelList(_root, "servlet", new WebXml.Wrapper<Servlet>()
      {
        Servlet wrap(Element element)
        {
          return new Servlet(element);
        }

        Element unwrap(Servlet item)
        {
          return item.getElement();
        }
      });
  }

  public Element getElement()
  {
    return _root;
  }

  private ElementList<FilterMapping> _filterMappings(final String filterName)
  {
    return WebXml.topLevelList(_root, "filter-mapping", new WebXml.Wrapper<FilterMapping>()
      {
        FilterMapping wrap(Element element)
        {
          return new FilterMapping(element);
        }

        Element unwrap(FilterMapping item)
        {
          return item.getElement();
        }

        boolean accept(Element element)
        {
          return filterName == null ||
                 filterName.equals(WebXml.childText(element, "filter-name"));
        }
      });
  }

  private FilterMapping _addFilterMapping(String filterName, String targetElement, String target)
  {
    Document doc = _root.getOwnerDocument();
    Element el = WebXml.createElement(doc, "filter-mapping");
    el.appendChild(WebXml.createTextElement(doc, "filter-name", filterName));
    el.appendChild(WebXml.createTextElement(doc, targetElement, target));
    FilterMapping mapping = new FilterMapping(el);
    // appended after the last mapping of any filter
    getFilterMappings().add(mapping);
    return mapping;
  }

  private final Element _root;
}
