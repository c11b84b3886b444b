// Stand-in for the model layer's data-control metadata API: an attribute of a collection's rows.
package oracle.binding.meta;

/**
 * An attribute of a collection's rows.
 */
public interface AttributeDefinition extends VariableDefinition {

    /**
     * @return true when the attribute cannot be updated (declared {@code readOnly="true"})
     */
    boolean isReadOnly();

    /**
     * @return true when the attribute is (part of) the row key (declared {@code key="true"})
     */
    boolean isKey();
}
