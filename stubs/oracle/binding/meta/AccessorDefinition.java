// Stand-in for the model layer's data-control metadata API: a collection of rows.
package oracle.binding.meta;

import java.util.List;

/** A collection of rows: its attributes, its detail collections and its operations (in file order). */
public interface AccessorDefinition extends NamedDefinition {

    /** @return true when declared {@code readOnly="true"} */
    boolean isReadOnly();

    List<AttributeDefinition> getAttributeDefinitions();

    /** @return the attribute of that name, or null */
    AttributeDefinition findAttributeDefinition(String name);

    List<AccessorDefinition> getAccessorDefinitions();

    /** @return the operations on the collection (e.g. Next, Previous) */
    List<OperationDefinition> getOperationDefinitions();
}
