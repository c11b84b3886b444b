// Stand-in for the model layer's data-control metadata API: a method of a data control or a
// built-in operation of a collection.
package oracle.binding.meta;

import java.util.List;

public interface OperationDefinition extends NamedDefinition {

    /** @return true for a built-in operation of a collection (e.g. Next), false for a method */
    boolean isBuiltInOperation();

    List<VariableDefinition> getParameters();
}
