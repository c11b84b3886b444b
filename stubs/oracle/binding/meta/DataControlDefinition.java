// Stand-in for the model layer's data-control metadata API: a data control (a palette root).
package oracle.binding.meta;

import java.util.List;

/**
 * A data control: its top-level collections and methods.
 */
public interface DataControlDefinition extends NamedDefinition {

    /**
     * @return the class that implements the data control at run time (declared {@code class})
     */
    String getImplementationClass();

    /**
     * @return the top-level collections, in declaration order; never null
     */
    List<AccessorDefinition> getAccessorDefinitions();

    /**
     * @return the methods, in declaration order; never null
     */
    List<OperationDefinition> getOperationDefinitions();

    /**
     * Finds a definition by its path below the data control.
     * @param path names separated by "/" or ".", e.g. "Departments/Employees/FirstName"
     * @return the definition, or null
     */
    NamedDefinition findDefinition(String path);
}
