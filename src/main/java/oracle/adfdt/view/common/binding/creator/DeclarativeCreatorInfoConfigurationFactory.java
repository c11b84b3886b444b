package oracle.adfdt.view.common.binding.creator;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.ide.ExtensionRegistry;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads the creators of a creator configuration document. The document is read from the
 * directory of the declaring extension when an extension id is given (the
 * {@code declarative-extension-factory} element of a manifest), otherwise from the class path
 * (the {@code declarative-factory} element). It is read once, on the first request for creators.
 * <p>
 * The document has no namespace:
 * <pre>
 * &lt;creators&gt;
 *   &lt;creator name="lib.inputText" class="componentlib.InputTextCreator" rank="1.0"&gt;
 *     &lt;bindings-type name="attribute"/&gt;                 (one or more)
 *     &lt;description&gt;Input Text w/ Label&lt;/description&gt;
 *     &lt;element namespace="..." local-name="inputText"/&gt;
 *     &lt;representative namespace="..." local-name="..."/&gt;  (optional)
 *     &lt;property name="readOnly" value="false"/&gt;         (any number)
 *     &lt;presentation type="list"&gt;                        (optional)
 *       &lt;property name="header" value="Choose a layout"/&gt;
 *       &lt;variation description="..." help-text="..." image="componentlib/blank.png"&gt;
 *         &lt;property name="columns" value="2"/&gt;
 *         &lt;variation .../&gt;                             (children, any depth)
 *       &lt;/variation&gt;
 *     &lt;/presentation&gt;
 *   &lt;/creator&gt;
 * &lt;/creators&gt;
 * </pre>
 * The class a creator names must extend {@link CreatorInfo} (normally
 * {@code PresentableCreatorInfo}) and have a public no-arg constructor. A creator without a
 * name, a class or an element is skipped and logged; so is one whose class cannot be created.
 * Presentations are built by {@code XmlBasedCreatorPresentationRegistry} when first asked for.
 */
public class DeclarativeCreatorInfoConfigurationFactory implements CreatorInfoConfigurationFactory {

    /**
     * @param extensionId the id of the extension whose directory holds the document, or null to
     *  read the document from the class path
     * @param path the path of the document, relative to the extension directory or to the class
     *  path root
     */
    public DeclarativeCreatorInfoConfigurationFactory(String extensionId, String path) {
        _extensionId = extensionId;
        _path = path != null ? path.trim() : null;
    }

    /**
     * @return the id of the extension whose directory holds the document, or null for the class
     *  path.
     */
    public String getExtensionId() {
        return _extensionId;
    }

    /**
     * @return the path of the configuration document.
     */
    public String getPath() {
        return _path;
    }

    /**
     * Reads the document on the first call; later calls return the same creators.
     * @return the creators the document declares, in document order; never null, empty if the
     *  document cannot be read
     */
    public synchronized Collection<CreatorInfo> getCreatorInfos() {
        if (_creators == null) {
            _creators = Collections.unmodifiableList(_readCreators());
        }
        return _creators;
    }

    /**
     * Two factories reading the same document are equal, so a document registered twice is read
     * once.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DeclarativeCreatorInfoConfigurationFactory)) {
            return false;
        }
        DeclarativeCreatorInfoConfigurationFactory other = (DeclarativeCreatorInfoConfigurationFactory)obj;
        return _equal(_extensionId, other._extensionId) && _equal(_path, other._path);
    }

    @Override
    public int hashCode() {
        return (_extensionId == null ? 0 : _extensionId.hashCode()) * 31 + (_path == null ? 0 : _path.hashCode());
    }

    @Override
    public String toString() {
        return (_extensionId != null ? _extensionId + ":" : "classpath:") + _path;
    }

    /**
     * Opens the document: from the extension's system directory, with the path appended as given
     * (as {@code JDevDesignTimeContext.getStreamForExtensionResource} does), or from the class path.
     * @return the stream, or null if there is no such document
     */
    protected InputStream openStream() throws IOException {
        if (_path == null || _path.length() == 0) {
            return null;
        }
        if (_extensionId != null) {
            URL systemDirectory = ExtensionRegistry.getOracleRegistry().getSystemDirectory(_extensionId);
            if (systemDirectory == null) {
                return null;
            }
            return new FileInputStream(systemDirectory.getPath() + _path);
        }
        // Class loaders take resource names without a leading slash.
        String resource = _path.startsWith("/") ? _path.substring(1) : _path;
        InputStream in = null;
        ClassLoader contextLoader = Thread.currentThread().getContextClassLoader();
        if (contextLoader != null) {
            in = contextLoader.getResourceAsStream(resource);
        }
        if (in == null) {
            in = DeclarativeCreatorInfoConfigurationFactory.class.getClassLoader().getResourceAsStream(resource);
        }
        return in;
    }

    private List<CreatorInfo> _readCreators() {
        List<CreatorInfo> creators = new ArrayList<CreatorInfo>();
        Document document;
        try {
            InputStream in = openStream();
            if (in == null) {
                _LOGGER.log(Level.SEVERE, "Creator configuration not found: " + this);
                return creators;
            }
            try {
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                dbf.setNamespaceAware(true);
                DocumentBuilder builder = dbf.newDocumentBuilder();
                document = builder.parse(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            _LOGGER.log(Level.SEVERE, "Cannot read creator configuration " + this + ": " + e.getMessage(), e);
            return creators;
        }

        Element root = document.getDocumentElement();
        for (Element creatorElement : _getChildElements(root, _CREATOR)) {
            CreatorInfo creator = _createCreator(creatorElement);
            if (creator != null) {
                creators.add(creator);
            }
        }
        return creators;
    }

    /**
     * Creates and configures one creator, or returns null (and logs why) if it cannot be made.
     */
    private CreatorInfo _createCreator(Element creatorElement) {
        String name = _getAttribute(creatorElement, "name");
        String className = _getAttribute(creatorElement, "class");
        if (name == null || className == null) {
            _LOGGER.log(Level.WARNING, "Creator without name or class skipped in " + this);
            return null;
        }

        Element element = _getChildElement(creatorElement, _ELEMENT);
        String localName = element != null ? _getAttribute(element, "local-name") : null;
        if (localName == null) {
            _LOGGER.log(Level.WARNING, "Creator " + name + " declares no element and is skipped (" + this + ")");
            return null;
        }
        String namespace = _getAttribute(element, "namespace");

        String representativeNamespace = null;
        String representativeLocalName = null;
        Element representative = _getChildElement(creatorElement, _REPRESENTATIVE);
        if (representative != null) {
            representativeNamespace = _getAttribute(representative, "namespace");
            representativeLocalName = _getAttribute(representative, "local-name");
        }

        float rank = _DEFAULT_RANK;
        String rankText = _getAttribute(creatorElement, "rank");
        if (rankText != null) {
            try {
                rank = Float.parseFloat(rankText);
            } catch (NumberFormatException nfe) {
                _LOGGER.log(Level.WARNING, "Creator " + name + " has an invalid rank \"" + rankText + "\"; " +
                            _DEFAULT_RANK + " is used");
            }
        }

        Set<String> bindingsTypeNames = new LinkedHashSet<String>();
        for (Element bindingsType : _getChildElements(creatorElement, _BINDINGS_TYPE)) {
            String typeName = _getAttribute(bindingsType, "name");
            if (typeName != null) {
                bindingsTypeNames.add(typeName);
            }
        }
        if (bindingsTypeNames.isEmpty()) {
            _LOGGER.log(Level.WARNING, "Creator " + name + " declares no bindings type and is never offered");
        }

        Element descriptionElement = _getChildElement(creatorElement, _DESCRIPTION);
        // Without a description the name is shown.
        String description = descriptionElement != null ? descriptionElement.getTextContent().trim() : name;

        Map<String, String> properties = getProperties(creatorElement);
        Element presentation = _getChildElement(creatorElement, _PRESENTATION);

        CreatorInfo creator;
        try {
            Class<?> creatorClass = _loadClass(className);
            if (!CreatorInfo.class.isAssignableFrom(creatorClass)) {
                _LOGGER.log(Level.SEVERE, "Creator class " + className + " of " + name + " does not extend " +
                            CreatorInfo.class.getName());
                return null;
            }
            creator = (CreatorInfo)creatorClass.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            _LOGGER.log(Level.SEVERE, "Cannot create creator " + name + " (" + className + "): " + e, e);
            return null;
        } catch (LinkageError le) {
            _LOGGER.log(Level.SEVERE, "Cannot load creator " + name + " (" + className + "): " + le, le);
            return null;
        }

        creator.configure(name, bindingsTypeNames, description, rank, namespace, localName, representativeNamespace,
                          representativeLocalName, properties, presentation);
        return creator;
    }

    /**
     * Reads the {@code property} children of a configuration element. The value comes from the
     * {@code value} attribute, or from the element text when that attribute is missing.
     * @param parent a creator, presentation or variation element
     * @return the properties in document order; a later property with the same name wins
     */
    public static Map<String, String> getProperties(Element parent) {
        Map<String, String> properties = new LinkedHashMap<String, String>();
        for (Element property : _getChildElements(parent, _PROPERTY)) {
            String propertyName = _getAttribute(property, "name");
            if (propertyName != null) {
                String value = property.hasAttribute("value") ? property.getAttribute("value") :
                               property.getTextContent().trim();
                properties.put(propertyName, value);
            }
        }
        return properties;
    }

    /**
     * Loads a class through the context class loader, falling back to the loader of this class.
     */
    private static Class<?> _loadClass(String className) throws ClassNotFoundException {
        ClassLoader contextLoader = Thread.currentThread().getContextClassLoader();
        if (contextLoader != null) {
            try {
                return Class.forName(className, true, contextLoader);
            } catch (ClassNotFoundException cnfe) {
                // try the loader of this class below
            }
        }
        return Class.forName(className, true, DeclarativeCreatorInfoConfigurationFactory.class.getClassLoader());
    }

    /**
     * @return the trimmed attribute value, or null if the attribute is missing or empty.
     */
    private static String _getAttribute(Element element, String name) {
        if (!element.hasAttribute(name)) {
            return null;
        }
        String value = element.getAttribute(name).trim();
        return value.length() == 0 ? null : value;
    }

    private static Element _getChildElement(Element parent, String localName) {
        List<Element> children = _getChildElements(parent, localName);
        return children.isEmpty() ? null : children.get(0);
    }

    /**
     * Child elements are matched by local name; the configuration has no namespace.
     */
    private static List<Element> _getChildElements(Element parent, String localName) {
        List<Element> elements = new ArrayList<Element>();
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                String childName = child.getLocalName() != null ? child.getLocalName() : child.getNodeName();
                if (localName.equals(childName)) {
                    elements.add((Element)child);
                }
            }
        }
        return elements;
    }

    private static boolean _equal(String s1, String s2) {
        return s1 == null ? s2 == null : s1.equals(s2);
    }

    private final String _extensionId;
    private final String _path;
    private List<CreatorInfo> _creators;

    private static final String _CREATOR = "creator";
    private static final String _BINDINGS_TYPE = "bindings-type";
    private static final String _DESCRIPTION = "description";
    private static final String _ELEMENT = "element";
    private static final String _REPRESENTATIVE = "representative";
    private static final String _PROPERTY = "property";
    private static final String _PRESENTATION = "presentation";

    /**
     * Rank of a creator whose configuration gives none.
     */
    private static final float _DEFAULT_RANK = 1.0f;

    private static final Logger _LOGGER = Logger.getLogger(DeclarativeCreatorInfoConfigurationFactory.class.getName());
}
