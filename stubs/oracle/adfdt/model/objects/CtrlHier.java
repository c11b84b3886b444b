// Stand-in for the model layer's objects: a tree or table binding (the rows of an iterator).
package oracle.adfdt.model.objects;

import java.util.ArrayList;
import java.util.List;

import oracle.binding.meta.AccessorDefinition;
import oracle.binding.meta.AttributeDefinition;

import org.w3c.dom.Element;

/**
 * A {@code tree} or {@code table} binding: the rows of its iterator's collection, showing the
 * attributes {@link #getAttributeNames()}.
 */
public class CtrlHier extends ControlBinding {

    CtrlHier(PageDefinition pageDefinition, Element element) {
        super(pageDefinition, element);
    }

    /**
     * @return the definition of the collection whose rows the binding shows, or null
     */
    public AccessorDefinition getAccessorDefinition() {
        IteratorBinding it = getIteratorBinding();
        return it != null ? it.getAccessorDefinition() : null;
    }

    /**
     * @param attrName an attribute name
     * @return the definition of that attribute of the rows, when the binding shows it; else null
     */
    public AttributeDefinition getAttributeDefinition(String attrName) {
        AccessorDefinition collection = getAccessorDefinition();
        if (collection == null || !getAttributeNames().contains(attrName)) {
            return null;
        }
        return collection.findAttributeDefinition(attrName);
    }

    /**
     * @return the definitions of the attributes the binding shows, in binding order (unresolved
     * names are left out)
     */
    public List<AttributeDefinition> getAttributeDefinitions() {
        List<AttributeDefinition> defs = new ArrayList<AttributeDefinition>();
        AccessorDefinition collection = getAccessorDefinition();
        if (collection != null) {
            for (String name : getAttributeNames()) {
                AttributeDefinition def = collection.findAttributeDefinition(name);
                if (def != null) {
                    defs.add(def);
                }
            }
        }
        return defs;
    }
}
