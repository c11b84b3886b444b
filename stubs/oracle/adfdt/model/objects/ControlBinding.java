// Stand-in for the model layer's objects: a control binding of a page definition.
package oracle.adfdt.model.objects;

import java.util.ArrayList;
import java.util.List;

import oracle.adfdt.transaction.FetchingTask;
import oracle.adfdtinternal.model.xml.ModelFiles;
import oracle.binding.meta.AccessorDefinition;
import oracle.binding.meta.NamedDefinition;

import org.w3c.dom.Element;

/** An entry of a page definition's {@code bindings} (see {@link PageDefinition}). */
public class ControlBinding extends BaseElementObject {

    public static final String ATTRIBUTE_VALUES = "attributeValues";
    public static final String TREE = "tree";
    public static final String TABLE = "table";
    public static final String ACTION = "action";
    public static final String METHOD_ACTION = "methodAction";

    ControlBinding(PageDefinition pageDefinition, Element element) {
        super(pageDefinition.getTransactionManager());
        _pageDefinition = pageDefinition;
        _element = element;
    }

    @Override
    public Element getElement() {
        return _element;
    }

    public PageDefinition getPageDefinition() {
        return _pageDefinition;
    }

    /** @return the binding type: the element's name, e.g. "attributeValues" */
    public String getBindingType() {
        return ModelFiles.name(_element);
    }

    /** @return the id of the iterator the binding uses, or null (a data control's method) */
    public String getIteratorBindingName() {
        return getPropertyValue("iterator");
    }

    /** Points the binding at another iterator, in a transaction of the file. */
    public void setIteratorBindingName(String iteratorId) {
        setPropertyValue("iterator", iteratorId);
    }

    /** @return the iterator the binding uses, or null */
    public IteratorBinding getIteratorBinding() {
        String id = getIteratorBindingName();
        return id != null ? _pageDefinition.findIteratorBinding(id) : null;
    }

    /** @return the attribute of an attribute binding, the row attributes of a tree; none for actions */
    @SuppressWarnings("unchecked")
    public List<String> getAttributeNames() {
        return (List<String>)getTransactionManager().fetchUnderReadLock(new FetchingTask() {
            public Object run() {
                List<String> names = new ArrayList<String>();
                String single = ModelFiles.attr(_element, "attribute");
                if (single != null) {
                    names.add(single);
                }
                for (Element a : ModelFiles.children(_element, "attribute")) {
                    names.add(a.getAttribute("name"));
                }
                return names;
            }
        });
    }

    /** Sets the attributes the binding shows (one for an attribute binding), in a transaction. */
    public void setAttributeNames(final List<String> names) {
        getTransactionManager().runInTransaction("Set attributes of " + getId(), new FetchingTask() {
            public Object run() {
                if (ATTRIBUTE_VALUES.equals(getBindingType())) {
                    ModelFiles.setAttr(_element, "attribute", names.isEmpty() ? null : names.get(0));
                    return null;
                }
                for (Element a : ModelFiles.children(_element, "attribute")) {
                    ModelFiles.remove(a);
                }
                for (String name : names) {
                    ModelFiles.append(_element, "attribute").setAttribute("name", name);
                }
                return null;
            }
        });
    }

    /** @return the data control the binding uses (named, or through its iterator), or null */
    public DataControl getDataControl() {
        String name = getPropertyValue("dataControl");
        if (name == null) {
            IteratorBinding it = getIteratorBinding();
            name = it != null ? it.getDataControlName() : null;
        }
        return name != null ? DataControl.find(_pageDefinition.getProject(), name) : null;
    }

    /** @return the attribute, collection, operation or method the binding is bound to, or null */
    public NamedDefinition getDefinition() {
        String type = getBindingType();
        IteratorBinding it = getIteratorBinding();
        AccessorDefinition collection = it != null ? it.getAccessorDefinition() : null;
        if (ATTRIBUTE_VALUES.equals(type)) {
            List<String> names = getAttributeNames();
            return collection != null && !names.isEmpty() ? collection.findAttributeDefinition(names.get(0)) : null;
        }
        if (ACTION.equals(type) || METHOD_ACTION.equals(type)) {
            String name = getPropertyValue(ACTION.equals(type) ? "operation" : "method");
            if (collection != null) {
                return _named(collection.getOperationDefinitions(), name);
            }
            DataControl dc = getDataControl();
            return dc != null ? _named(dc.getDefinition().getOperationDefinitions(), name) : null;
        }
        return collection;
    }

    /** @return the title of the binding's editor dialog */
    public String getCustomDialogTitle() {
        String kind;
        String type = getBindingType();
        if (ATTRIBUTE_VALUES.equals(type)) {
            kind = "Attribute";
        } else if (TREE.equals(type) || TABLE.equals(type)) {
            kind = "Tree";
        } else if (ACTION.equals(type)) {
            kind = "Action";
        } else if (METHOD_ACTION.equals(type)) {
            kind = "Method";
        } else {
            kind = type;
        }
        return "Edit " + kind + " Binding '" + getId() + "'";
    }

    private static NamedDefinition _named(List<? extends NamedDefinition> defs, String name) {
        for (NamedDefinition d : defs) {
            if (d.getName().equals(name)) {
                return d;
            }
        }
        return null;
    }

    private final PageDefinition _pageDefinition;
    private final Element _element;
}
