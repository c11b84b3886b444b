// Stand-in for the model layer's data-control metadata API: an attribute of a collection's rows.
package oracle.binding.meta;

public interface AttributeDefinition extends VariableDefinition {

    /** @return true when declared {@code readOnly="true"} */
    boolean isReadOnly();
}
