// Stand-in for the IDE's workspace (application): a node holding projects.
package oracle.ide.model;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A workspace: holds the projects it was given. */
public class Workspace extends Node {

    public Workspace(URL url) {
        super(url);
    }

    public void addProject(Project project) {
        if (!_projects.contains(project)) {
            _projects.add(project);
        }
    }

    public List<Project> getProjects() {
        return Collections.unmodifiableList(_projects);
    }

    private final List<Project> _projects = new ArrayList<>();
}
