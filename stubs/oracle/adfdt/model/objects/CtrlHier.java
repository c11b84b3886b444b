// Stand-in for the model layer's objects: a tree or table binding (the rows of an iterator).
package oracle.adfdt.model.objects;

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

    /** @return the definition of the collection whose rows the binding shows, or null */
    public AccessorDefinition getAccessorDefinition() {
        IteratorBinding it = getIteratorBinding();
        return it != null ? it.getAccessorDefinition() : null;
    }

    /** @return the definition of that attribute of the rows, when the binding shows it; else null */
    public AttributeDefinition getAttributeDefinition(String attrName) {
        AccessorDefinition collection = getAccessorDefinition();
        if (collection == null || !getAttributeNames().contains(attrName)) {
            return null;
        }
        return collection.findAttributeDefinition(attrName);
    }
}
