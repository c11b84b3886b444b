// Stand-in for the model layer's data-control metadata API: a definition with a name.
package oracle.binding.meta;

public interface NamedDefinition extends Definition {

    String getName();

    /** @return the dot-separated path from the data control, e.g. "HRService.Employees.FirstName" */
    String getFullName();
}
