// Stand-in for the component library plug-in that hands this project its creators, page-editor
// context and binding-removal listener: the base of the creator classes its configuration names.
package componentlib;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.adfdt.ADFDesignTimeContext;
import oracle.adfdt.view.common.binding.creator.CancelCreationException;
import oracle.adfdt.view.common.binding.creator.presentation.PresentableCreatorInfo;
import oracle.adfdt.view.common.binding.creator.v2.BinderParams;
import oracle.adfdt.view.common.binding.creator.v2.BinderResult;
import oracle.adfdt.view.common.binding.creator.v2.CreatorParams;
import oracle.adfdt.view.common.binding.creator.v2.CreatorResult;
import oracle.adfdt.view.common.binding.provider.ModelProvider;
import oracle.adfdtinternal.model.ide.binding.DataControlModelProvider;
import oracle.binding.meta.AccessorDefinition;
import oracle.binding.meta.AttributeDefinition;
import oracle.binding.meta.NamedDefinition;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * A creator of the component library (configured by creators.xml). Create: writes the fragment
 * bound by EL to the binding the model provider made, and puts the additional properties (the
 * gallery's variation) on it as attributes. Rebind: renames the page-binding references in an
 * element of its own kind (and its children) to the new binding.
 */
public abstract class LibCreator extends PresentableCreatorInfo {

    /** @return the text of the fragment bound to the binding, in the prefix {@link ComponentLib#PREFIX} */
    protected abstract String buildFragment(Build build);

    /** Whether the component must be placed inside a form (it takes input or submits). */
    protected boolean requiresForm() {
        return true;
    }

    /** @return the additional properties that steer {@link #buildFragment} instead of being attributes */
    protected Set<String> structuralProperties() {
        return Collections.emptySet();
    }

    /** Binds an element of this creator's kind that names no binding yet. @return true when bound */
    protected boolean bindUnboundElement(Element element, String bindingId) {
        return false;
    }

    @Override
    public boolean supportsCreate(Node parent) {
        if (parent == null || parent.getNodeType() != Node.ELEMENT_NODE) {
            return false;
        }
        return !requiresForm() || findForm(parent) != null;
    }

    @Override
    public CreatorResult create(CreatorParams params) {
        ADFDesignTimeContext ctx = params.getDesignTimeContext();
        ModelProvider provider = params.getModelProvider();
        Map<String, String> properties = _stringProperties(params.getAdditionalProperties());
        Build build = new Build(ctx, provider, bindingId(provider), properties, _depth(params.getParent()) + 1);

        DocumentFragment fragment = ctx.parseDocumentFragment(ComponentLib.NAMESPACES, buildFragment(build));
        Element root = firstElement(fragment);
        if (root == null) {
            throw new CancelCreationException("The component could not be created.");
        }
        Set<String> structural = structuralProperties();
        for (Map.Entry<String, String> property : properties.entrySet()) {
            String name = property.getKey();
            if (!structural.contains(name) && _isAttributeName(name) && property.getValue() != null) {
                root.setAttributeNS(null, name, property.getValue());
            }
        }
        // No insertion location: the fragment goes where it was dropped.
        return new CreatorResult(fragment, null);
    }

    @Override
    public boolean supportsRebind(Node parentOrNull, Element element) {
        return element != null && getLocalName() != null &&
            getLocalName().equals(element.getLocalName()) &&
            _equal(getNamespace(), element.getNamespaceURI());
    }

    @Override
    public BinderResult bind(BinderParams params) {
        Element element = params.getRoot();
        if (!supportsRebind(params.getParent(), element)) {
            return new BinderResult(BinderResult.Result.FAILED);
        }
        String bindingId = bindingId(params.getModelProvider());
        boolean changed = _renameBindings(element, bindingId);
        if (!changed) {
            changed = bindUnboundElement(element, bindingId);
        }
        return new BinderResult(changed ? BinderResult.Result.SUCCESS : BinderResult.Result.FAILED);
    }

    /** @return the id of the binding the model provider found or made; cancels when there is none */
    protected static String bindingId(ModelProvider provider) {
        String id = provider instanceof DataControlModelProvider ?
            ((DataControlModelProvider)provider).getBindingId() : null;
        if (id == null || id.length() == 0) {
            throw new CancelCreationException("The data control gave no binding to bind the component to.");
        }
        return id;
    }

    /** @return the names of the attributes of the dropped collection; empty when unknown */
    protected static List<String> attributeNames(ModelProvider provider) {
        if (provider instanceof DataControlModelProvider) {
            List<String> names = ((DataControlModelProvider)provider).getAttributeNames();
            if (names != null) {
                return names;
            }
        }
        return Collections.emptyList();
    }

    /** @return true when the data control declares that attribute of the dropped collection read-only */
    protected static boolean isReadOnlyAttribute(ModelProvider provider, String name) {
        if (provider instanceof DataControlModelProvider) {
            NamedDefinition definition = ((DataControlModelProvider)provider).getDefinition();
            if (definition instanceof AccessorDefinition) {
                AttributeDefinition attribute = ((AccessorDefinition)definition).findAttributeDefinition(name);
                return attribute != null && attribute.isReadOnly();
            }
        }
        return false;
    }

    /** @return the nearest ancestor-or-self form element (any namespace), or null */
    protected static Element findForm(Node node) {
        for (Node n = node; n != null; n = n.getParentNode()) {
            if (n.getNodeType() == Node.ELEMENT_NODE && "form".equals(_localName(n))) {
                return (Element)n;
            }
        }
        return null;
    }

    /** Appends {@code name="value"} (escaped, with a leading space) to a tag being written. */
    protected static StringBuilder attr(StringBuilder text, String name, String value) {
        text.append(' ').append(name).append("=\"");
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
            case '&': text.append("&amp;"); break;
            case '<': text.append("&lt;"); break;
            case '>': text.append("&gt;"); break;
            case '"': text.append("&quot;"); break;
            default: text.append(c);
            }
        }
        return text.append('"');
    }

    /** The first element child of a fragment. */
    protected static Element firstElement(Node parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                return (Element)n;
            }
        }
        return null;
    }

    /** What a fragment is built from: the model provider, the binding id, the properties, new ids. */
    protected static final class Build {

        Build(ADFDesignTimeContext ctx, ModelProvider provider, String bindingId, Map<String, String> properties,
              int depth) {
            _ctx = ctx;
            _provider = provider;
            _bindingId = bindingId;
            _properties = properties;
            _depth = depth;
        }

        public ModelProvider getModelProvider() {
            return _provider;
        }

        public String getBindingId() {
            return _bindingId;
        }

        /** A line break and the page's indentation for that level (0: the component's own tags). */
        public String nl(int level) {
            StringBuilder s = new StringBuilder("\n");
            for (int i = 0; i < 2 * (_depth + level); i++) {
                s.append(' ');
            }
            return s.toString();
        }

        /** An additional property, or null. */
        public String getProperty(String name) {
            return _properties.get(name);
        }

        /** Whether an additional property is "true". */
        public boolean isTrue(String name) {
            return "true".equalsIgnoreCase(_properties.get(name));
        }

        /** The EL naming a property of the binding, e.g. {@code #{bindings.X.inputValue}}. */
        public String el(String bindingProperty) {
            return ComponentLib.bindingExpression(_bindingId, bindingProperty);
        }

        /** @return an id (e.g. "inputText1") that neither the page nor this fragment uses */
        public String newId(String base) {
            String id = _ctx.generateUniqueIdForView(base);
            if (_used.add(id)) {
                return id;
            }
            if (_pageIds == null) {
                _pageIds = new HashSet<String>();
                Document page = _ctx.getViewDocument();
                if (page != null && page.getDocumentElement() != null) {
                    _collectIds(page.getDocumentElement(), _pageIds);
                }
            }
            int n = 1;
            while (_pageIds.contains(base + n) || _used.contains(base + n)) {
                n++;
            }
            id = base + n;
            _used.add(id);
            return id;
        }

        private final ADFDesignTimeContext _ctx;
        private final ModelProvider _provider;
        private final String _bindingId;
        private final Map<String, String> _properties;
        private final int _depth;
        private final Set<String> _used = new HashSet<String>();
        private Set<String> _pageIds;
    }

    /** Renames the page-binding references in an element and its descendants. @return true if any */
    private static boolean _renameBindings(Element element, String bindingId) {
        boolean found = false;
        NamedNodeMap attrs = element.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            Attr attr = (Attr)attrs.item(i);
            String value = attr.getValue();
            if (!ComponentLib.bindingIds(value).isEmpty()) {
                found = true;
                String renamed = ComponentLib.renameBindings(value, bindingId);
                if (!renamed.equals(value)) {
                    attr.setValue(renamed);
                }
            }
        }
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE && _renameBindings((Element)child, bindingId)) {
                found = true;
            }
        }
        return found;
    }

    /** The depth of a node below the document element (0 for the document element and above). */
    private static int _depth(Node node) {
        int depth = -1;
        for (Node n = node; n != null; n = n.getParentNode()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                depth++;
            }
        }
        return Math.max(depth, 0);
    }

    private static void _collectIds(Element element, Set<String> ids) {
        String id = element.getAttributeNS(null, "id");
        if (id != null && id.length() > 0) {
            ids.add(id);
        }
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                _collectIds((Element)child, ids);
            }
        }
    }

    /** The additional properties as strings; null gives an empty map. */
    private static Map<String, String> _stringProperties(Map<?, ?> properties) {
        Map<String, String> result = new LinkedHashMap<String, String>();
        if (properties != null) {
            for (Map.Entry<?, ?> e : properties.entrySet()) {
                if (e.getKey() != null) {
                    result.put(String.valueOf(e.getKey()), e.getValue() == null ? null : String.valueOf(e.getValue()));
                }
            }
        }
        return result;
    }

    private static boolean _isAttributeName(String name) {
        if (name.isEmpty() || !(Character.isLetter(name.charAt(0)) || name.charAt(0) == '_')) {
            return false;
        }
        for (int i = 1; i < name.length(); i++) {
            char c = name.charAt(i);
            if (!(Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.')) {
                return false;
            }
        }
        return true;
    }

    private static String _localName(Node node) {
        String local = node.getLocalName();
        if (local == null) {
            local = node.getNodeName();
            int colon = local.indexOf(':');
            if (colon >= 0) {
                local = local.substring(colon + 1);
            }
        }
        return local;
    }

    private static boolean _equal(String a, String b) {
        return a == null ? (b == null || b.isEmpty()) : a.equals(b);
    }
}
