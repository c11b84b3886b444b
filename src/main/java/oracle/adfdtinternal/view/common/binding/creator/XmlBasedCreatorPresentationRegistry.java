package oracle.adfdtinternal.view.common.binding.creator;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;

import oracle.adfdt.view.common.binding.creator.DeclarativeCreatorInfoConfigurationFactory;
import oracle.adfdt.view.common.binding.creator.presentation.CreatorPresentation;
import oracle.adfdt.view.common.binding.creator.presentation.CreatorPresentationFactory;
import oracle.adfdt.view.common.binding.creator.presentation.PresentationVariation;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Builds creator presentations from the {@code presentation} element of a creator configuration,
 * with the factory registered for the element's {@code type}. The built-in types ("list",
 * "master-detail") are registered by the view databinding addin.
 * <pre>
 * &lt;presentation type="list"&gt;
 *   &lt;property name="header" value="..."/&gt;
 *   &lt;variation description="..." help-text="..." image="path/on/classpath.png"&gt;
 *     &lt;property name="..." value="..."/&gt;
 *     &lt;variation .../&gt;
 *   &lt;/variation&gt;
 * &lt;/presentation&gt;
 * </pre>
 */
public final class XmlBasedCreatorPresentationRegistry
{
  /**
   * Registers the factory of a presentation type; a later registration of the same type replaces
   * the earlier one.
   * @param type the type name used in configurations
   * @param factory the factory building presentations of that type
   */
  public static void registerBuiltInType(String type, CreatorPresentationFactory factory)
  {
    if (type == null || factory == null)
    {
      throw new IllegalArgumentException("A presentation type needs a name and a factory");
    }
    _FACTORIES.put(type, factory);
  }

  /**
   * @return the registered presentation type names
   */
  public static java.util.Set<String> getRegisteredTypes()
  {
    return java.util.Collections.unmodifiableSet(_FACTORIES.keySet());
  }

  /**
   * @param type a presentation type name
   * @return true if a factory is registered for the type
   */
  public static boolean isRegisteredType(String type)
  {
    return type != null && _FACTORIES.containsKey(type);
  }

  /**
   * @param type a presentation type name
   * @return the factory registered for the type, or null
   */
  private static CreatorPresentationFactory _getFactory(String type)
  {
    return type == null ? null : _FACTORIES.get(type);
  }

  /**
   * @param presentation a presentation element of a creator configuration
   * @return its type name, or null if it has none
   */
  public static String getType(Element presentation)
  {
    if (presentation == null || !presentation.hasAttribute("type"))
    {
      return null;
    }
    return presentation.getAttribute("type").trim();
  }

  /**
   * Builds a presentation from its configuration element.
   * @param presentation the presentation element of a creator configuration
   * @param loader the class loader through which variation images are found
   * @return the new presentation, or null if its type is not registered
   */
  public static CreatorPresentation<?> buildCreatorPresentation(Element presentation, ClassLoader loader)
  {
    String type = getType(presentation);
    CreatorPresentationFactory factory = _getFactory(type);
    if (factory == null)
    {
      _LOGGER.log(Level.WARNING, "No creator presentation registered for type " + type);
      return null;
    }
    Map<String, String> properties =
      DeclarativeCreatorInfoConfigurationFactory.getProperties(presentation);
    List<PresentationVariation> rootVariations = _buildVariations(presentation, loader);
    return factory.buildCreatorPresentation(properties, rootVariations);
  }

  private static List<PresentationVariation> _buildVariations(Element parent, ClassLoader loader)
  {
    List<PresentationVariation> variations = new ArrayList<PresentationVariation>();
    for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling())
    {
      if (child.getNodeType() != Node.ELEMENT_NODE)
        continue;

      String childName = child.getLocalName() != null ? child.getLocalName() : child.getNodeName();
      if (!_VARIATION.equals(childName))
        continue;

      Element variation = (Element)child;
      variations.add(new PresentationVariation(_getAttribute(variation, "description"),
                                               _getAttribute(variation, "help-text"),
                                               _loadImage(_getAttribute(variation, "image"), loader),
                                               DeclarativeCreatorInfoConfigurationFactory.getProperties(variation),
                                               _buildVariations(variation, loader)));
    }
    return variations;
  }

  /**
   * Images are class path resources; one that cannot be found gives no image.
   */
  private static ImageIcon _loadImage(String path, ClassLoader loader)
  {
    if (path == null)
      return null;

    String resource = path.startsWith("/") ? path.substring(1) : path;
    URL url = loader != null ? loader.getResource(resource) : null;
    if (url == null)
    {
      url = XmlBasedCreatorPresentationRegistry.class.getClassLoader().getResource(resource);
    }
    if (url == null)
    {
      _LOGGER.log(Level.WARNING, "Variation image not found: " + path);
      return null;
    }
    return new ImageIcon(url);
  }

  private static String _getAttribute(Element element, String name)
  {
    return element.hasAttribute(name) ? element.getAttribute(name) : null;
  }

  private XmlBasedCreatorPresentationRegistry()
  {
  }

  private static final String _VARIATION = "variation";

  private static final Map<String, CreatorPresentationFactory> _FACTORIES =
    new ConcurrentHashMap<String, CreatorPresentationFactory>();

  private static final Logger _LOGGER =
    Logger.getLogger(XmlBasedCreatorPresentationRegistry.class.getName());
}
