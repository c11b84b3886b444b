// Stand-in for the model layer's data-control metadata API: a collection of rows.
package oracle.binding.meta;

import java.util.List;

/**
 * A collection of rows: its attributes, its detail collections and its operations.
 */
public interface AccessorDefinition extends NamedDefinition {

    /**
     * @return true, the stand-in's accessors always return collections
     */
    boolean isCollection();

    /**
     * @return true when the collection's rows cannot be updated (declared {@code readOnly="true"})
     */
    boolean isReadOnly();

    /**
     * @return the attributes, in declaration order; never null
     */
    List<AttributeDefinition> getAttributeDefinitions();

    /**
     * @param name an attribute name
     * @return the attribute, or null
     */
    AttributeDefinition findAttributeDefinition(String name);

    /**
     * @return the detail collections, in declaration order; never null
     */
    List<AccessorDefinition> getAccessorDefinitions();

    /**
     * @return the operations on the collection (e.g. Next, Previous), in declaration order; never null
     */
    List<OperationDefinition> getOperationDefinitions();
}
