// Stand-in for the IDE's page-editor XML context: an XmlContext tied to the IDE context (workspace,
// project, node) of its file.
package oracle.bali.xml.gui.jdev;

import oracle.bali.xml.gui.jdev.selection.XmlSelectionElement;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.XmlView;
import oracle.ide.Context;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;

/**
 * The XML context of a model opened in the IDE (every {@link XmlModel} has one). It remembers the
 * workspace and project of the last IDE context it was looked up with, for {@link #createContext()}.
 */
public class JDevXmlContext extends XmlContext {

    public JDevXmlContext(XmlModel model) {
        super(model);
    }

    /** @return the XML context of the model of {@code ideContext.getNode()}, or null without a node. */
    public static JDevXmlContext getXmlContext(Context ideContext) {
        if (ideContext == null || ideContext.getNode() == null || ideContext.getNode().getURL() == null) {
            return null;
        }
        XmlModel model = XmlModel.forURL(ideContext.getNode().getURL());
        JDevXmlContext context = (JDevXmlContext)model.getContext();
        synchronized (context) {
            if (ideContext.getProject() != null) context._project = ideContext.getProject();
            if (ideContext.getWorkspace() != null) context._workspace = ideContext.getWorkspace();
        }
        return context;
    }

    /**
     * @return a new IDE context: workspace, project, the node of this model, and (when a view is
     *         active) an element wrapping the view's selection.
     */
    public Context createContext() {
        Project project;
        Workspace workspace;
        synchronized (this) {
            project = _project;
            workspace = _workspace;
        }
        if (project == null) project = Project.findProject(getModel().getURL());
        Context context = new Context(workspace, project, new Node(getModel().getURL()));
        XmlView view = getActiveView();
        if (view != null) context.setElement(new XmlSelectionElement());
        return context;
    }

    private Project _project;
    private Workspace _workspace;
}
