// Stand-in for the IDE extension API: the registry that loads the extension manifests on the class path,
// runs their hooks and starts their addins.
package javax.ide.extension;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ide.util.MetaClass;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.ide.Addin;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The extension registry: a static instance filled by {@link #load(ClassLoader)}, which loads the
 * manifests the loader sees (format: the top of the project's META-INF/extension.xml) in three
 * passes: hook handlers, hook elements fed to them, addins. Problems are logged, kept for
 * {@link #describe()}, and loading goes on.
 */
public final class ExtensionRegistry
{
  /** The registry instance. */
  public static ExtensionRegistry getExtensionRegistry()
  {
    // This stub hands out one static instance created in this class, whereas the JSR 198 registry
    // is an abstract service that the IDE supplies through its service lookup.
    return _INSTANCE;
  }

  private ExtensionRegistry()
  {
  }

  /** Loads the manifests of the context class loader (else this class's). */
  public List<Extension> load()
  {
    return load(_defaultClassLoader());
  }

  /** Loads the manifests the loader sees that were not loaded before. @return those extensions */
  public synchronized List<Extension> load(ClassLoader loader)
  {
    return loadManifests(loader, findManifests(loader));
  }

  /** Loads the given manifests (those not loaded before), with loader for the classes they name. */
  public synchronized List<Extension> loadManifests(ClassLoader loader, List<URL> manifestURLs)
  {
    _loadAttempted = true;

    // Pass 1: read manifests, register hook handlers.
    List<Manifest> manifests = new ArrayList<Manifest>();
    for (URL url : manifestURLs)
    {
      if (!_loadedManifests.add(url.toString()))
        continue;
      Manifest manifest = _readManifest(url, loader);
      if (manifest != null)
      {
        manifests.add(manifest);
        _registerHookHandlers(manifest);
      }
    }

    // Pass 2: feed hook elements to their handlers.
    for (Manifest manifest : manifests)
    {
      _processHookElements(manifest);
    }

    // Pass 3: create and initialize addins.
    for (Manifest manifest : manifests)
    {
      _initializeAddins(manifest);
    }

    List<Extension> loaded = new ArrayList<Extension>();
    for (Manifest manifest : manifests)
      loaded.add(manifest.extension);
    return loaded;
  }

  /** The handler registered for the hook element name, or null; loads first if nothing was. */
  public synchronized ExtensionHook getHook(ElementName hookElementName)
  {
    _ensureLoaded();
    return _hooks.get(hookElementName);
  }

  /** The loaded extensions, in load order. */
  public synchronized List<Extension> getExtensions()
  {
    return Collections.unmodifiableList(new ArrayList<Extension>(_extensions));
  }

  /** A printable summary of the loaded extensions (hooks declared and used, addins) and errors. */
  public synchronized String describe()
  {
    StringBuilder sb = new StringBuilder();
    for (Extension ext : _extensions)
    {
      sb.append("Extension ").append(ext.getID());
      sb.append(" \"").append(ext.getName()).append('"');
      if (ext.getOwner() != null)
        sb.append(" (").append(ext.getOwner()).append(')');
      sb.append("\n  manifest: ").append(ext.getManifestURL());
      if (!ext.getDeclaredHooks().isEmpty())
      {
        sb.append("\n  declares hooks:");
        for (ElementName name : ext.getDeclaredHooks())
        {
          ExtensionHook hook = _hooks.get(name);
          sb.append("\n    ").append(name).append(" -> ")
            .append(hook != null ? hook.getClass().getName() : "(not created)");
        }
      }
      if (!ext.getHookElements().isEmpty())
      {
        sb.append("\n  uses hooks:");
        for (ElementName name : ext.getHookElements())
          sb.append("\n    ").append(name);
      }
      if (!ext.getAddinClassNames().isEmpty())
      {
        sb.append("\n  addins:");
        for (String cls : ext.getAddinClassNames())
          sb.append("\n    ").append(cls);
      }
      sb.append('\n');
    }
    if (!_errors.isEmpty())
    {
      sb.append("Load errors:\n");
      for (String err : _errors)
        sb.append("  ").append(err).append('\n');
    }
    return sb.toString();
  }

  /**
   * The extension.xml and extension-*.xml files of every META-INF folder the loader reports
   * (directory or jar): extension.xml files first, then by file name, then by URL.
   */
  public static List<URL> findManifests(ClassLoader loader)
  {
    Set<String> found = new LinkedHashSet<String>();
    try
    {
      for (String folder : new String[] { "META-INF", "META-INF/" })
      {
        Enumeration<URL> roots = loader.getResources(folder);
        while (roots.hasMoreElements())
          _listManifests(roots.nextElement(), found);
      }
      Enumeration<URL> direct = loader.getResources(_MANIFEST_DIR + _MANIFEST_NAME);
      while (direct.hasMoreElements())
        found.add(direct.nextElement().toString());
    }
    catch (IOException e)
    {
      _LOGGER.log(Level.WARNING, "Cannot list META-INF folders: " + e, e);
    }

    List<String> sorted = new ArrayList<String>(found);
    sorted.sort((a, b) -> {
      String fa = a.substring(a.lastIndexOf('/') + 1);
      String fb = b.substring(b.lastIndexOf('/') + 1);
      boolean ma = fa.equals(_MANIFEST_NAME);
      boolean mb = fb.equals(_MANIFEST_NAME);
      if (ma != mb)
        return ma ? -1 : 1;
      int c = fa.compareTo(fb);
      return c != 0 ? c : a.compareTo(b);
    });
    List<URL> urls = new ArrayList<URL>();
    for (String s : sorted)
    {
      try
      {
        urls.add(new URL(s));
      }
      catch (MalformedURLException e)
      {
        _LOGGER.warning("Bad manifest URL " + s);
      }
    }
    return urls;
  }

  private static void _listManifests(URL folder, Set<String> found)
  {
    try
    {
      if ("file".equals(folder.getProtocol()))
      {
        File dir = new File(URLDecoder.decode(folder.getPath(), StandardCharsets.UTF_8));
        String[] names = dir.list();
        if (names == null)
          return;
        for (String name : names)
        {
          File f = new File(dir, name);
          if (_isManifestName(name) && f.isFile())
            found.add(f.toURI().toURL().toString());
        }
      }
      else if ("jar".equals(folder.getProtocol()))
      {
        URLConnection conn = folder.openConnection();
        conn.setUseCaches(false);
        if (!(conn instanceof JarURLConnection))
          return;
        JarURLConnection jarConn = (JarURLConnection)conn;
        String jarFileURL = jarConn.getJarFileURL().toString();
        try (JarFile jar = jarConn.getJarFile())
        {
          Enumeration<JarEntry> entries = jar.entries();
          while (entries.hasMoreElements())
          {
            String entry = entries.nextElement().getName();
            if (entry.startsWith(_MANIFEST_DIR) &&
                entry.indexOf('/', _MANIFEST_DIR.length()) < 0 &&
                _isManifestName(entry.substring(_MANIFEST_DIR.length())))
            {
              found.add("jar:" + jarFileURL + "!/" + entry);
            }
          }
        }
      }
    }
    catch (IOException e)
    {
      _LOGGER.log(Level.WARNING, "Cannot list " + folder + ": " + e, e);
    }
  }

  private static boolean _isManifestName(String name)
  {
    return name.equals(_MANIFEST_NAME) ||
           (name.startsWith("extension-") && name.endsWith(".xml") && name.length() > 14);
  }

  private void _ensureLoaded()
  {
    if (!_loadAttempted)
      load(_defaultClassLoader());
  }

  private static ClassLoader _defaultClassLoader()
  {
    ClassLoader loader = Thread.currentThread().getContextClassLoader();
    return loader != null ? loader : ExtensionRegistry.class.getClassLoader();
  }

  // ---- pass 1 ----

  private Manifest _readManifest(URL url, ClassLoader loader)
  {
    Document doc;
    try (InputStream in = _open(url))
    {
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      dbf.setNamespaceAware(true);
      dbf.setExpandEntityReferences(false);
      dbf.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
      DocumentBuilder db = dbf.newDocumentBuilder();
      doc = db.parse(in, url.toString());
    }
    catch (Exception e)
    {
      _error("Cannot read manifest " + url + ": " + e, e);
      return null;
    }

    Element root = doc.getDocumentElement();
    String ns = root.getNamespaceURI();
    if (!"extension".equals(_localName(root)))
    {
      _error("Manifest " + url + " has no <extension> root element", null);
      return null;
    }
    String id = root.getAttribute("id").trim();
    if (id.isEmpty())
    {
      _error("Manifest " + url + " has no extension id", null);
      return null;
    }
    for (Extension other : _extensions)
    {
      if (other.getID().equals(id))
      {
        _error("Extension " + id + " of " + url + " is already loaded from " +
               other.getManifestURL() + "; skipped", null);
        return null;
      }
    }

    ResourceBundle bundle = null;
    String bundleName = root.getAttribute("resource-bundle").trim();
    if (!bundleName.isEmpty())
    {
      try
      {
        bundle = ResourceBundle.getBundle(bundleName, Locale.getDefault(), loader);
      }
      catch (MissingResourceException e)
      {
        _error("Extension " + id + ": resource bundle " + bundleName + " not found", null);
      }
    }

    Extension ext = new Extension(id, url, loader, bundle);
    Manifest manifest = new Manifest(ext, root, ns);
    Element name = manifest.child(root, "name");
    if (name != null)
      ext.setName(ext.resolve(name.getTextContent().trim()));
    Element owner = manifest.child(root, "owner");
    if (owner != null)
      ext.setOwner(ext.resolve(owner.getTextContent().trim()));
    _extensions.add(ext);
    return manifest;
  }

  private void _registerHookHandlers(Manifest manifest)
  {
    Extension ext = manifest.extension;
    Element hooks = manifest.child(manifest.root, "hooks");
    if (hooks == null)
      return;
    for (Element el : _childElements(hooks))
    {
      if (!manifest.isManifestElement(el, "custom-hook"))
        continue;
      String local = ext.resolve(el.getAttribute("element").trim());
      String namespace = ext.resolve(el.getAttribute("namespace").trim());
      String handler = ext.resolve(el.getAttribute("handler").trim());
      if (local.isEmpty() || handler.isEmpty())
      {
        _error("Extension " + ext.getID() + ": custom-hook needs element and handler attributes",
               null);
        continue;
      }
      ElementName name = new ElementName(namespace, local);
      if (_hooks.containsKey(name))
      {
        _error("Extension " + ext.getID() + ": hook " + name + " already has a handler; " +
               handler + " ignored", null);
        continue;
      }
      try
      {
        Object instance = new MetaClass(manifest.extension.getClassLoader(), handler).newInstance();
        if (!(instance instanceof ExtensionHook))
        {
          _error("Extension " + ext.getID() + ": hook handler " + handler +
                 " is not an ExtensionHook", null);
          continue;
        }
        _hooks.put(name, (ExtensionHook)instance);
        ext.addDeclaredHook(name);
      }
      catch (Exception | LinkageError e)
      {
        _error("Extension " + ext.getID() + ": cannot create hook handler " + handler + ": " + e,
               e);
      }
    }
  }

  // ---- pass 2 ----

  private void _processHookElements(Manifest manifest)
  {
    Extension ext = manifest.extension;
    Element hooks = manifest.child(manifest.root, "hooks");
    if (hooks == null)
      return;
    for (Element el : _childElements(hooks))
    {
      if (manifest.isManifestElement(el, "custom-hook"))
        continue;
      ElementName name = new ElementName(el.getNamespaceURI(), _localName(el));
      ExtensionHook hook = _hooks.get(name);
      if (hook == null)
      {
        _error("Extension " + ext.getID() + ": no hook handler for element " + name, null);
        continue;
      }
      try
      {
        _visit(el, hook, ext);
        ext.addHookElement(name);
      }
      catch (RuntimeException | LinkageError e)
      {
        _error("Extension " + ext.getID() + ": hook " + name + " failed: " + e, e);
      }
    }
  }

  private static void _visit(Element element, ElementVisitor visitor, Extension ext)
  {
    VisitContext context = new VisitContext(ext, element);
    visitor.start(context);
    for (Element child : _childElements(element))
    {
      ElementVisitor childVisitor =
        context.childVisitors.get(new ElementName(child.getNamespaceURI(), _localName(child)));
      if (childVisitor != null)
        _visit(child, childVisitor, ext);
    }
    visitor.end(context);
  }

  // ---- pass 3 ----

  private void _initializeAddins(Manifest manifest)
  {
    Extension ext = manifest.extension;
    Element addins = manifest.child(manifest.root, "addins");
    if (addins == null)
      return;
    for (Element el : _childElements(addins))
    {
      if (!manifest.isManifestElement(el, "addin"))
        continue;
      String className = el.getAttribute("class").trim();
      if (className.isEmpty())
        className = el.getTextContent().trim();
      className = ext.resolve(className);
      if (className.isEmpty())
        continue;
      ext.addAddinClassName(className);
      try
      {
        Object instance = new MetaClass(ext.getClassLoader(), className).newInstance();
        if (!(instance instanceof Addin))
        {
          _error("Extension " + ext.getID() + ": addin " + className + " is not an Addin", null);
          continue;
        }
        ((Addin)instance).initialize();
      }
      catch (Exception | LinkageError e)
      {
        _error("Extension " + ext.getID() + ": addin " + className + " failed: " + e, e);
      }
    }
  }

  // ---- helpers ----

  private void _error(String message, Throwable t)
  {
    _errors.add(message);
    _LOGGER.warning(message);
    if (t != null)
      _LOGGER.log(Level.FINE, message, t);
  }

  private static InputStream _open(URL url) throws IOException
  {
    URLConnection conn = url.openConnection();
    conn.setUseCaches(false);
    return conn.getInputStream();
  }

  private static String _localName(Node node)
  {
    return node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
  }

  private static List<Element> _childElements(Element parent)
  {
    List<Element> list = new ArrayList<Element>();
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
    {
      if (n.getNodeType() == Node.ELEMENT_NODE)
        list.add((Element)n);
    }
    return list;
  }

  /** A manifest being loaded: its extension and DOM. */
  private static final class Manifest
  {
    Manifest(Extension extension, Element root, String namespace)
    {
      this.extension = extension;
      this.root = root;
      this.namespace = namespace;
    }

    /** Manifest elements share the namespace of the root element (normally none). */
    boolean isManifestElement(Element el, String localName)
    {
      String ns = el.getNamespaceURI();
      return localName.equals(_localName(el)) &&
             (namespace == null ? ns == null : namespace.equals(ns));
    }

    Element child(Element parent, String localName)
    {
      for (Element el : _childElements(parent))
      {
        if (isManifestElement(el, localName))
          return el;
      }
      return null;
    }

    final Extension extension;
    final Element root;
    final String namespace;
  }

  /** The start and end context of one visited element. */
  private static final class VisitContext implements ElementStartContext, ElementEndContext
  {
    VisitContext(Extension extension, Element element)
    {
      _extension = extension;
      _element = element;
    }

    public Extension getExtension()
    {
      return _extension;
    }

    public ElementName getElementName()
    {
      return new ElementName(_element.getNamespaceURI(), _localName(_element));
    }

    public String getAttributeValue(String localName)
    {
      if (!_element.hasAttributeNS(null, localName))
        return null;
      return _extension.resolve(_element.getAttributeNS(null, localName));
    }

    public ClassLoader getClassLoader()
    {
      return _extension.getClassLoader();
    }

    public void registerChildVisitor(ElementName childName, ElementVisitor visitor)
    {
      childVisitors.put(childName, visitor);
    }

    public String getText()
    {
      return _extension.resolve(_element.getTextContent().trim());
    }

    final Map<ElementName, ElementVisitor> childVisitors = new HashMap<ElementName, ElementVisitor>();
    private final Extension _extension;
    private final Element _element;
  }

  private boolean _loadAttempted;
  private final Set<String> _loadedManifests = new LinkedHashSet<String>();
  private final List<Extension> _extensions = new ArrayList<Extension>();
  private final Map<ElementName, ExtensionHook> _hooks = new LinkedHashMap<ElementName, ExtensionHook>();
  private final List<String> _errors = new ArrayList<String>();

  private static final String _MANIFEST_DIR = "META-INF/";
  private static final String _MANIFEST_NAME = "extension.xml";
  private static final Logger _LOGGER = Logger.getLogger(ExtensionRegistry.class.getName());
  private static final ExtensionRegistry _INSTANCE = new ExtensionRegistry();
}
