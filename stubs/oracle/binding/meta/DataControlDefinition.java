// Stand-in for the model layer's data-control metadata API: a data control (a palette root).
package oracle.binding.meta;

import java.util.List;

public interface DataControlDefinition extends NamedDefinition {

    List<AccessorDefinition> getAccessorDefinitions();

    List<OperationDefinition> getOperationDefinitions();

    /** @param path names separated by "/" or ".", e.g. "Departments/Employees/FirstName"; null if none */
    NamedDefinition findDefinition(String path);
}
