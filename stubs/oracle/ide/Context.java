// Stand-in for the IDE's context: the workspace, project, node and selected element an action runs on.
package oracle.ide;

import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;

/**
 * Where an IDE action runs: a workspace, a project, a node (document) and optionally the element
 * selected in the node's view.
 */
public class Context {

    public Context(Workspace workspace, Project project, Node node) {
        _workspace = workspace;
        _project = project;
        _node = node;
    }

    public Workspace getWorkspace() {
        return _workspace;
    }

    public Project getProject() {
        return _project;
    }

    public Node getNode() {
        return _node;
    }

    /** @return the selected element, or null. */
    public Element getElement() {
        return _element;
    }

    public void setElement(Element element) {
        _element = element;
    }

    private final Workspace _workspace;
    private final Project _project;
    private final Node _node;
    private Element _element;
}
