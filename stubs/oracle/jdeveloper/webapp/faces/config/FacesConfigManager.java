// Stand-in for the IDE's faces configuration manager: finds a project's faces-config.xml and its merged view.
package oracle.jdeveloper.webapp.faces.config;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.ide.Context;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.jdeveloper.faces.model.FacesConfig;
import oracle.jdeveloper.faces.model.JDevFacesConfig;
import oracle.jdeveloper.faces.model.managedBean.ManagedBean;
import oracle.jdeveloper.model.J2eeSettings;
import oracle.jdeveloper.xml.j2ee.war.WebAppNode;

import org.w3c.dom.Element;

/**
 * The faces configurations of a project: its own &lt;HTML root&gt;/WEB-INF/faces-config.xml, and a
 * read-only merged one adding the files web.xml names in its javax.faces.CONFIG_FILES parameter.
 */
public final class FacesConfigManager
{
  public static final String CONFIG_FILES_PARAM = "javax.faces.CONFIG_FILES";

  /** The project's faces-config.xml (for the project of ideContext). */
  public static FacesConfig findOrCreate(Context ideContext)
  {
    return _configFor(ideContext, _facesConfigURL(ideContext.getProject()));
  }

  /** The project's faces-config.xml merged with the CONFIG_FILES of its web.xml; read-only. */
  public static FacesConfig getMergedFacesConfig(Context ideContext)
  {
    Project project = ideContext.getProject();
    List<FacesConfig> configs = new ArrayList<FacesConfig>();
    URL main = _facesConfigURL(project);
    configs.add(_configFor(ideContext, main));
    for (URL url : _configFileURLs(project))
    {
      if (!url.toString().equals(main.toString()) && _isFile(url))
        configs.add(_configFor(ideContext, url));
    }
    return new MergedFacesConfig(configs);
  }

  private static JDevFacesConfig _configFor(Context ideContext, URL url)
  {
    Context fileContext = new Context(ideContext.getWorkspace(), ideContext.getProject(), new Node(url));
    return new JDevFacesConfig(JDevXmlContext.getXmlContext(fileContext));
  }

  private static URL _facesConfigURL(Project project)
  {
    try
    {
      return new URL(J2eeSettings.getInstance(project).getHtmlRootDirectory(), "WEB-INF/faces-config.xml");
    }
    catch (MalformedURLException e)
    {
      throw new IllegalStateException(e);
    }
  }

  private static List<URL> _configFileURLs(Project project)
  {
    List<URL> urls = new ArrayList<URL>();
    if (!WebAppNode.getWebXmlFile(project).isFile())
      return urls;
    try
    {
      Element root = WebAppNode.findOrCreateIn(project).getWebApp().getElement();
      for (org.w3c.dom.Node n = root.getFirstChild(); n != null; n = n.getNextSibling())
      {
        if (n.getNodeType() != org.w3c.dom.Node.ELEMENT_NODE || !"context-param".equals(n.getLocalName()))
          continue;
        String name = _childText((Element)n, "param-name");
        if (!CONFIG_FILES_PARAM.equals(name))
          continue;
        String value = _childText((Element)n, "param-value");
        if (value == null)
          continue;
        URL htmlRoot = J2eeSettings.getInstance(project).getHtmlRootDirectory();
        for (String path : value.split(","))
        {
          String p = path.trim();
          if (p.startsWith("/"))
            p = p.substring(1);
          if (!p.isEmpty())
            urls.add(new URL(htmlRoot, p));
        }
      }
    }
    catch (IOException e)
    {
      // an unreadable web.xml names no further files
    }
    return urls;
  }

  private static String _childText(Element parent, String localName)
  {
    for (org.w3c.dom.Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
    {
      if (n.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE && localName.equals(n.getLocalName()))
        return n.getTextContent().trim();
    }
    return null;
  }

  private static boolean _isFile(URL url)
  {
    try
    {
      return new File(url.toURI()).isFile();
    }
    catch (Exception e)
    {
      return false;
    }
  }

  /** The beans of several configurations, in order; read-only. */
  private static final class MergedFacesConfig implements FacesConfig
  {
    MergedFacesConfig(List<FacesConfig> configs)
    {
      _configs = configs;
    }

    public List<ManagedBean> getManagedBeans()
    {
      List<ManagedBean> beans = new ArrayList<ManagedBean>();
      for (FacesConfig config : _configs)
        beans.addAll(config.getManagedBeans());
      return Collections.unmodifiableList(beans);
    }

    public ManagedBean findManagedBean(String name)
    {
      for (FacesConfig config : _configs)
      {
        ManagedBean bean = config.findManagedBean(name);
        if (bean != null)
          return bean;
      }
      return null;
    }

    public void startTransaction(String name)
    {
      throw new UnsupportedOperationException("The merged faces configuration is read-only");
    }

    public void commitTransaction()
    {
      throw new UnsupportedOperationException("The merged faces configuration is read-only");
    }

    private final List<FacesConfig> _configs;
  }
}
