// Stand-in for the model layer's data-control metadata API: a method of a data control or a
// built-in operation of a collection.
package oracle.binding.meta;

import java.util.List;

/**
 * A method (declared on a data control) or a built-in operation (declared on a collection, acting
 * on its current row, e.g. Next).
 */
public interface OperationDefinition extends NamedDefinition {

    /**
     * @return true for an operation of a collection, false for a method of a data control
     */
    boolean isBuiltInOperation();

    /**
     * @return the return type, e.g. "void"
     */
    String getReturnJavaTypeString();

    /**
     * @return the parameters, in order; never null
     */
    List<VariableDefinition> getParameters();
}
