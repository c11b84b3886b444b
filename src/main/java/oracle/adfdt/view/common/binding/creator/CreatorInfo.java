package oracle.adfdt.view.common.binding.creator;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import oracle.adfdt.view.common.binding.creator.v2.BinderParams;
import oracle.adfdt.view.common.binding.creator.v2.BinderResult;
import oracle.adfdt.view.common.binding.creator.v2.CreatorParams;
import oracle.adfdt.view.common.binding.creator.v2.CreatorResult;
import oracle.adfdt.view.common.binding.provider.BindingsType;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A creator: builds a bound component (a document fragment) for one or more bindings types, and
 * rebinds existing elements. What a creator is (name, bindings types, description, rank, the
 * element it makes, properties) comes from its configuration, which
 * {@link DeclarativeCreatorInfoConfigurationFactory} reads and hands in through
 * {@link #configure}. What it does comes from the subclass the configuration names: it overrides
 * {@link #supportsCreate}, {@link #create}, {@link #supportsRebind} and {@link #bind}, and has a
 * public no-arg constructor.
 */
public abstract class CreatorInfo {

    /**
     * Subclasses need a public no-arg constructor; the configuration is handed in afterwards.
     */
    protected CreatorInfo() {
    }

    /**
     * Returns whether this creator can create its component under the given parent.
     * @param insertParent the node the component would be inserted into
     * @return true if creation is supported there
     */
    public abstract boolean supportsCreate(Node insertParent);

    /**
     * Builds the component. The model provider in the parameters has already configured the
     * model; the result's fragment is inserted into the page by the caller.
     * @param params the creation parameters; their additional properties may be empty
     * @return the created fragment and, optionally, where to insert it
     * @throws CancelCreationException to cancel the creation
     */
    public abstract CreatorResult create(CreatorParams params);

    /**
     * Returns whether this creator can rebind the given element.
     * @param insertParent the parent of the element, or null when it is not known
     * @param root the element to rebind
     * @return true if the element could be rebound
     */
    public abstract boolean supportsRebind(Node insertParent, Element root);

    /**
     * Rebinds the element of the parameters in place.
     * @param params the binding parameters
     * @return the outcome; {@link BinderResult.Result#FAILED} cancels the rebind
     * @throws CancelCreationException to cancel the rebind
     */
    public abstract BinderResult bind(BinderParams params);

    /**
     * @return the stable name (id) of this creator.
     */
    public String getName() {
        return _name;
    }

    /**
     * @param bindingsType a bindings type
     * @return true if this creator is declared for the bindings type.
     */
    public boolean supportsBindingsType(BindingsType bindingsType) {
        return bindingsType != null && _bindingsTypeNames.contains(bindingsType.getName());
    }

    /**
     * @return the description shown to the user, for example in menus and the component gallery.
     */
    public String getDescription() {
        return _description;
    }

    /**
     * @return the suitability rank; creators with a higher rank are offered first.
     */
    public float getRank() {
        return _rank;
    }

    /**
     * Returns a configured property, such as "readOnly", "ignore", "creatorIcon",
     * "confirmRebinding", "exclusive" or "widgetType".
     * @param key the property name
     * @return the value, or null if the property is not configured.
     */
    public String getPropertyValue(String key) {
        return _properties.get(key);
    }

    /**
     * @return all configured properties, never null.
     */
    public Map<String, String> getProperties() {
        return _properties;
    }

    /**
     * @return the namespace of the element this creator makes.
     */
    public String getNamespace() {
        return _namespace;
    }

    /**
     * @return the local name of the element this creator makes.
     */
    public String getLocalName() {
        return _localName;
    }

    /**
     * @return the namespace of the element that represents the created component (its icon and
     *  insertion checks), or the element's own namespace if none is configured.
     */
    public String getRepresentativeNamespace() {
        return _representativeLocalName != null ? _representativeNamespace : _namespace;
    }

    /**
     * @return the local name of the representative element, or the element's own local name if
     *  none is configured.
     */
    public String getRepresentativeLocalName() {
        return _representativeLocalName != null ? _representativeLocalName : _localName;
    }

    @Override
    public String toString() {
        return _name;
    }

    /**
     * Returns the presentation element of the configuration, read by {@code PresentableCreatorInfo}.
     * @return the configured presentation, or null if none is declared
     */
    protected Element getPresentationConfiguration() {
        return _presentation;
    }

    /**
     * Hands in the configuration. Called once by the factory that creates this creator, before the
     * creator is handed out.
     */
    void configure(String name, Set<String> bindingsTypeNames, String description, float rank,
                   String namespace, String localName,
                   String representativeNamespace, String representativeLocalName,
                   Map<String, String> properties, Element presentation) {
        _name = name;
        _bindingsTypeNames = Collections.unmodifiableSet(new LinkedHashSet<String>(bindingsTypeNames));
        _description = description;
        _rank = rank;
        _namespace = namespace;
        _localName = localName;
        _representativeNamespace = representativeNamespace;
        _representativeLocalName = representativeLocalName;
        _properties = Collections.unmodifiableMap(new LinkedHashMap<String, String>(properties));
        _presentation = presentation;
    }

    private String _name;
    private Set<String> _bindingsTypeNames = Collections.emptySet();
    private String _description;
    private float _rank;
    private String _namespace;
    private String _localName;
    private String _representativeNamespace;
    private String _representativeLocalName;
    private Map<String, String> _properties = Collections.emptyMap();
    private Element _presentation;
}
