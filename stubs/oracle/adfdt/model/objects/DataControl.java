// Stand-in for the model layer's objects: a data control of the project's data-controls file
// (src/DataControls.dcx), the source of the data-controls palette.
package oracle.adfdt.model.objects;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.adfdtinternal.model.dcx.DataControlsFile;
import oracle.adfdtinternal.model.ide.managers.ApplicationManager;
import oracle.adfdtinternal.model.xml.ModelFiles;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.binding.meta.DataControlDefinition;
import oracle.binding.meta.NamedDefinition;
import oracle.ide.Context;
import oracle.ide.model.Project;
import oracle.jdeveloper.model.JProjectLibraries;

/**
 * A data control declared in a project's {@code src/DataControls.dcx}. Format (no namespace):
 * <pre>
 * &lt;dataControls&gt;
 *   &lt;dataControl name="HRService" class="sample.HRService" libraries="HR Service Runtime"&gt;
 *     &lt;collection name="Employees"&gt;                        a collection (palette: table)
 *       &lt;attribute name="EmployeeId" type="java.lang.Integer" key="true"/&gt;   (palette: text)
 *       &lt;attribute name="HireDate" type="java.util.Date" readOnly="true"/&gt;
 *       &lt;operation name="Next"/&gt;                         built-in operation of the collection
 *       &lt;method name="raiseSalary" returnType="void"&gt;      method of the collection
 *         &lt;parameter name="percent" type="java.lang.Integer"/&gt;
 *       &lt;/method&gt;
 *     &lt;/collection&gt;
 *     &lt;collection name="Departments"&gt; ...
 *       &lt;collection name="Employees"&gt; ... &lt;/collection&gt;  detail collection (master-detail)
 *     &lt;/collection&gt;
 *     &lt;method name="commit" returnType="void"/&gt;            method of the data control
 *   &lt;/dataControl&gt;
 * &lt;/dataControls&gt;
 * </pre>
 * Palette paths name a definition by the names from the data control down, separated by "/", e.g.
 * {@code HRService/Departments/Employees/FirstName}.
 */
public class DataControl {

    /** Path of the data-controls file relative to the source root, as an application records it. */
    public static final String DCX_PATH = "DataControls.dcx";

    DataControl(Project project, DataControlDefinition definition) {
        _project = project;
        _definition = definition;
    }

    /** @return the data controls of the project's data-controls file, in file order */
    public static List<DataControl> findAll(Project project) {
        List<DataControl> result = new ArrayList<DataControl>();
        if (project == null) {
            return result;
        }
        for (DataControlDefinition def : DataControlsFile.read(project.getBaseDirectory()).values()) {
            result.add(new DataControl(project, def));
        }
        return Collections.unmodifiableList(result);
    }

    public static DataControl find(Project project, String name) {
        if (project == null || name == null) {
            return null;
        }
        DataControlDefinition def = DataControlsFile.read(project.getBaseDirectory()).get(name);
        return def != null ? new DataControl(project, def) : null;
    }

    public String getName() {
        return _definition.getName();
    }

    /** @return the data control's definition (root of its palette tree) */
    public DataControlDefinition getDefinition() {
        return _definition;
    }

    /** @param path a path below the data control, names separated by "/" or "." */
    public NamedDefinition findDefinition(String path) {
        return _definition.findDefinition(path);
    }

    /** @return the definition's dot-separated path below the data control ("" for the control itself) */
    public String getPathOf(NamedDefinition definition) {
        String full = definition.getFullName();
        String prefix = getName() + ".";
        return full.startsWith(prefix) ? full.substring(prefix.length()) : "";
    }

    /** @return the libraries the data control needs at run time (its comma-separated {@code libraries}) */
    public List<String> getLibraries() {
        List<String> names = new ArrayList<String>();
        Object value = _definition.getProperty("libraries");
        if (value != null) {
            for (String name : ((String)value).split(",")) {
                if (name.trim().length() > 0) {
                    names.add(name.trim());
                }
            }
        }
        return names;
    }

    /**
     * Adds the data control's libraries to the project and records its usage in the project's
     * application (joining the transaction token of the context's page, when it has one).
     */
    public void configureClientProject(Context context, Project project) {
        JProjectLibraries libraries = JProjectLibraries.getInstance(project);
        for (String name : getLibraries()) {
            libraries.addLibrary(name);
        }
        Application app = ApplicationManager.findOrCreateApplication(project);
        if (context != null && context.getNode() != null) {
            JDevXmlContext pageContext = JDevXmlContext.getXmlContext(context);
            if (pageContext != null) {
                ModelFiles.join(ModelFiles.model(app.getURL()), pageContext.getTransactionToken());
            }
        }
        app.addDataControlUsage(getName(), DCX_PATH);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DataControl && ((DataControl)o)._project == _project &&
            ((DataControl)o).getName().equals(getName());
    }

    @Override
    public int hashCode() {
        return getName().hashCode();
    }

    @Override
    public String toString() {
        return getName();
    }

    private final Project _project;
    private final DataControlDefinition _definition;
}
