// Stand-in for the model layer's objects: an iterator over a collection of a data control.
package oracle.adfdt.model.objects;

import oracle.binding.meta.AccessorDefinition;
import oracle.binding.meta.NamedDefinition;

import org.w3c.dom.Element;

/**
 * An {@code iterator} executable: it iterates the collection {@link #getBinds()} (a path such as
 * "Departments.Employees") of the data control {@link #getDataControlName()}.
 */
public class IteratorBinding extends Executable {

    IteratorBinding(PageDefinition pageDefinition, Element element) {
        super(pageDefinition, element);
    }

    public String getDataControlName() {
        return getPropertyValue("dataControl");
    }

    /** @return the data control, or null when the project has none of that name */
    public DataControl getDataControl() {
        return DataControl.find(getPageDefinition().getProject(), getDataControlName());
    }

    /** @return the definition of the iterated collection, or null when it cannot be resolved */
    public AccessorDefinition getAccessorDefinition() {
        DataControl dc = getDataControl();
        if (dc == null || getBinds() == null) {
            return null;
        }
        NamedDefinition def = dc.findDefinition(getBinds());
        return def instanceof AccessorDefinition ? (AccessorDefinition)def : null;
    }

    /** @return the expression that makes the iterator refresh (e.g. after a search), or null */
    public String getImplicitRefreshExpression() {
        return getPropertyValue("refreshExpression");
    }

    /** Sets or (for null) removes the implicit refresh expression, in a transaction of the file. */
    public void setImplicitRefreshExpression(String expression) {
        setPropertyValue("refreshExpression", expression);
    }
}
