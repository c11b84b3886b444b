// Stand-in for the IDE extension API: one loaded extension manifest and what it declared.
package javax.ide.extension;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** An extension read from a manifest by ExtensionRegistry, with what it declared (for reports). */
public final class Extension
{
  Extension(String id, URL manifestURL, ClassLoader classLoader, ResourceBundle bundle)
  {
    _id = id;
    _manifestURL = manifestURL;
    _classLoader = classLoader;
    _bundle = bundle;
  }

  /** The id attribute of the manifest's extension element. */
  public String getID()
  {
    return _id;
  }

  /** The &lt;name&gt; of the manifest, ${KEY} resolved; the id when none is given. */
  public String getName()
  {
    return _name != null ? _name : _id;
  }

  /** The &lt;owner&gt; of the manifest, ${KEY} resolved; null when none is given. */
  public String getOwner()
  {
    return _owner;
  }

  /** The manifest file. */
  public URL getManifestURL()
  {
    return _manifestURL;
  }

  public ClassLoader getClassLoader()
  {
    return _classLoader;
  }

  /** Element names of the hook handlers this manifest declared (custom-hook). */
  public List<ElementName> getDeclaredHooks()
  {
    return Collections.unmodifiableList(_declaredHooks);
  }

  /** Names of the hook elements this manifest used, in manifest order, each once per use. */
  public List<ElementName> getHookElements()
  {
    return Collections.unmodifiableList(_hookElements);
  }

  /** Class names of the addins this manifest declared. */
  public List<String> getAddinClassNames()
  {
    return Collections.unmodifiableList(_addinClassNames);
  }

  /**
   * Replaces every ${KEY} in text by the value of KEY in the manifest's resource bundle; a
   * reference to a missing key (or with no bundle) is left as written.
   */
  public String resolve(String text)
  {
    if (text == null || text.indexOf("${") < 0)
      return text;
    Matcher m = _KEY_REFERENCE.matcher(text);
    StringBuffer sb = new StringBuffer();
    while (m.find())
    {
      String value = m.group(0);
      if (_bundle != null)
      {
        try
        {
          value = _bundle.getString(m.group(1).trim());
        }
        catch (MissingResourceException e)
        {
          // left as written
        }
      }
      m.appendReplacement(sb, Matcher.quoteReplacement(value));
    }
    m.appendTail(sb);
    return sb.toString();
  }

  @Override
  public String toString()
  {
    return _id;
  }

  void setName(String name)
  {
    _name = name;
  }

  void setOwner(String owner)
  {
    _owner = owner;
  }

  void addDeclaredHook(ElementName name)
  {
    _declaredHooks.add(name);
  }

  void addHookElement(ElementName name)
  {
    _hookElements.add(name);
  }

  void addAddinClassName(String className)
  {
    _addinClassNames.add(className);
  }

  private final String _id;
  private final URL _manifestURL;
  private final ClassLoader _classLoader;
  private final ResourceBundle _bundle;
  private String _name;
  private String _owner;
  private final List<ElementName> _declaredHooks = new ArrayList<ElementName>();
  private final List<ElementName> _hookElements = new ArrayList<ElementName>();
  private final List<String> _addinClassNames = new ArrayList<String>();

  private static final Pattern _KEY_REFERENCE = Pattern.compile("\\$\\{([^}]+)\\}");
}
