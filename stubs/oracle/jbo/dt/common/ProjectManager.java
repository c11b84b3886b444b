// Stand-in for the model layer's project manager: sets up client projects for the model's
// run time.
package oracle.jbo.dt.common;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.jdeveloper.model.JProjectLibraries;

/** Project set-up of the model layer. */
public final class ProjectManager {

    /** The libraries a web client of the model needs at run time. */
    public static final List<String> MODEL_WEB_CLIENT_LIBRARIES =
        Collections.unmodifiableList(Arrays.asList("ADF Model Runtime", "ADF Web Runtime"));

    /** Adds {@link #MODEL_WEB_CLIENT_LIBRARIES} to every project of the workspace. */
    public static void configureModelWebClient(Workspace workspace) {
        if (workspace == null) {
            throw new IllegalArgumentException("No workspace to configure");
        }
        for (Project project : workspace.getProjects()) {
            JProjectLibraries libraries = JProjectLibraries.getInstance(project);
            for (String name : MODEL_WEB_CLIENT_LIBRARIES) {
                libraries.addLibrary(name);
            }
        }
    }
}
