// Stand-in for the model layer's data-control metadata API: a definition with a name.
package oracle.binding.meta;

/**
 * A definition with a name (unique among its siblings) and a full name (the path from its data
 * control, dot-separated, e.g. {@code HRService.Departments.Employees}).
 */
public interface NamedDefinition extends Definition {

    /**
     * @return the simple name, e.g. "FirstName"
     */
    String getName();

    /**
     * @return the dot-separated path from the data control, e.g. "HRService.Employees.FirstName"
     */
    String getFullName();
}
