// Stand-in for the model layer's data-control registry: reads the project's data-controls file
// (src/DataControls.dcx) into the definitions the palette shows.
package oracle.adfdtinternal.model.dcx;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.binding.meta.AccessorDefinition;
import oracle.binding.meta.AttributeDefinition;
import oracle.binding.meta.DataControlDefinition;
import oracle.binding.meta.Definition;
import oracle.binding.meta.NamedDefinition;
import oracle.binding.meta.OperationDefinition;
import oracle.binding.meta.VariableDefinition;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * The data controls declared in one data-controls file (format: see
 * {@code oracle.adfdt.model.objects.DataControl}), read again when the file changed on disk.
 */
public final class DataControlsFile {

    /** Path of the data-controls file below a project's base directory. */
    public static final String PATH = "src/DataControls.dcx";

    private DataControlsFile(long stamp, Map<String, DataControlDefinition> controls) {
        _stamp = stamp;
        _controls = controls;
    }

    /** @return the data controls of a project's file by name, in file order; empty when it is missing */
    public static Map<String, DataControlDefinition> read(File baseDirectory) {
        File file = new File(baseDirectory, PATH);
        synchronized (_CACHE) {
            DataControlsFile cached = _CACHE.get(file);
            long stamp = file.exists() ? file.lastModified() : -1L;
            if (cached == null || cached._stamp != stamp) {
                cached = new DataControlsFile(stamp, _parse(file));
                _CACHE.put(file, cached);
            }
            return cached._controls;
        }
    }

    private static Map<String, DataControlDefinition> _parse(File file) {
        Map<String, DataControlDefinition> controls = new LinkedHashMap<String, DataControlDefinition>();
        if (!file.isFile()) {
            return Collections.unmodifiableMap(controls);
        }
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document doc = factory.newDocumentBuilder().parse(file);
            for (Element dc : _children(doc.getDocumentElement(), "dataControl")) {
                DataControlImpl impl = new DataControlImpl(dc);
                controls.put(impl.getName(), impl);
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read data controls file " + file + ": " + e.getMessage(), e);
        }
        return Collections.unmodifiableMap(controls);
    }

    static List<Element> _children(Element parent, String localName) {
        List<Element> result = new ArrayList<Element>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                String name = n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
                if (localName.equals(name)) {
                    result.add((Element)n);
                }
            }
        }
        return result;
    }

    /** Base of every definition read from the file: name, parent and the element's attributes. */
    abstract static class BaseImpl implements NamedDefinition {
        BaseImpl(Element element, BaseImpl parent) {
            _parent = parent;
            NamedNodeMap attrs = element.getAttributes();
            for (int i = 0; i < attrs.getLength(); i++) {
                Node a = attrs.item(i);
                _properties.put(a.getNodeName(), a.getNodeValue());
            }
            _name = element.getAttribute("name");
        }

        public String getName() {
            return _name;
        }

        public String getFullName() {
            return _parent == null ? _name : _parent.getFullName() + "." + _name;
        }

        public Definition getDefinitionParent() {
            return _parent;
        }

        public Object getProperty(String name) {
            String value = _properties.get(name);
            if ("readOnly".equals(name)) {
                return Boolean.valueOf(value);
            }
            return value;
        }

        boolean _flag(String name) {
            return "true".equals(_properties.get(name));
        }

        @Override
        public String toString() {
            return getFullName();
        }

        private final String _name;
        private final BaseImpl _parent;
        private final Map<String, String> _properties = new HashMap<String, String>();
    }

    static final class DataControlImpl extends BaseImpl implements DataControlDefinition {
        DataControlImpl(Element e) {
            super(e, null);
            for (Element c : _children(e, "collection")) {
                _accessors.add(new AccessorImpl(c, this));
            }
            for (Element m : _children(e, "method")) {
                _operations.add(new OperationImpl(m, this, false));
            }
        }

        public List<AccessorDefinition> getAccessorDefinitions() {
            return Collections.unmodifiableList(_accessors);
        }

        public List<OperationDefinition> getOperationDefinitions() {
            return Collections.unmodifiableList(_operations);
        }

        public NamedDefinition findDefinition(String path) {
            if (path == null || path.length() == 0) {
                return this;
            }
            NamedDefinition current = this;
            for (String step : path.split("[./]")) {
                if (step.length() == 0) {
                    continue;
                }
                current = _child(current, step);
                if (current == null) {
                    return null;
                }
            }
            return current;
        }

        private static NamedDefinition _child(NamedDefinition parent, String name) {
            List<NamedDefinition> children = new ArrayList<NamedDefinition>();
            if (parent instanceof DataControlDefinition) {
                children.addAll(((DataControlDefinition)parent).getAccessorDefinitions());
                children.addAll(((DataControlDefinition)parent).getOperationDefinitions());
            } else if (parent instanceof AccessorDefinition) {
                children.addAll(((AccessorDefinition)parent).getAttributeDefinitions());
                children.addAll(((AccessorDefinition)parent).getAccessorDefinitions());
                children.addAll(((AccessorDefinition)parent).getOperationDefinitions());
            } else if (parent instanceof OperationDefinition) {
                children.addAll(((OperationDefinition)parent).getParameters());
            }
            for (NamedDefinition child : children) {
                if (name.equals(child.getName())) {
                    return child;
                }
            }
            return null;
        }

        private final List<AccessorDefinition> _accessors = new ArrayList<AccessorDefinition>();
        private final List<OperationDefinition> _operations = new ArrayList<OperationDefinition>();
    }

    static final class AccessorImpl extends BaseImpl implements AccessorDefinition {
        AccessorImpl(Element e, BaseImpl parent) {
            super(e, parent);
            for (Element a : _children(e, "attribute")) {
                _attributes.add(new AttributeImpl(a, this));
            }
            for (Element c : _children(e, "collection")) {
                _accessors.add(new AccessorImpl(c, this));
            }
            for (Element o : _children(e, "operation")) {
                _operations.add(new OperationImpl(o, this, true));
            }
            for (Element m : _children(e, "method")) {
                _operations.add(new OperationImpl(m, this, false));
            }
        }

        public boolean isReadOnly() {
            return _flag("readOnly");
        }

        public List<AttributeDefinition> getAttributeDefinitions() {
            return Collections.unmodifiableList(_attributes);
        }

        public AttributeDefinition findAttributeDefinition(String name) {
            for (AttributeDefinition a : _attributes) {
                if (a.getName().equals(name)) {
                    return a;
                }
            }
            return null;
        }

        public List<AccessorDefinition> getAccessorDefinitions() {
            return Collections.unmodifiableList(_accessors);
        }

        public List<OperationDefinition> getOperationDefinitions() {
            return Collections.unmodifiableList(_operations);
        }

        private final List<AttributeDefinition> _attributes = new ArrayList<AttributeDefinition>();
        private final List<AccessorDefinition> _accessors = new ArrayList<AccessorDefinition>();
        private final List<OperationDefinition> _operations = new ArrayList<OperationDefinition>();
    }

    static class VariableImpl extends BaseImpl implements VariableDefinition {
        VariableImpl(Element e, BaseImpl parent) {
            super(e, parent);
        }
    }

    static final class AttributeImpl extends VariableImpl implements AttributeDefinition {
        AttributeImpl(Element e, BaseImpl parent) {
            super(e, parent);
        }

        public boolean isReadOnly() {
            return _flag("readOnly");
        }
    }

    static final class OperationImpl extends BaseImpl implements OperationDefinition {
        OperationImpl(Element e, BaseImpl parent, boolean builtIn) {
            super(e, parent);
            _builtIn = builtIn;
            for (Element p : _children(e, "parameter")) {
                _parameters.add(new VariableImpl(p, this));
            }
        }

        public boolean isBuiltInOperation() {
            return _builtIn;
        }

        public List<VariableDefinition> getParameters() {
            return Collections.unmodifiableList(_parameters);
        }

        private final boolean _builtIn;
        private final List<VariableDefinition> _parameters = new ArrayList<VariableDefinition>();
    }

    private final long _stamp;
    private final Map<String, DataControlDefinition> _controls;

    private static final Map<File, DataControlsFile> _CACHE = new HashMap<File, DataControlsFile>();
}
