// Stand-in for the component library plug-in that hands this project its creators, page-editor
// context and binding-removal listener: its page editor, whose opening hook registers the binding
// environment for the page.
package componentlib;

import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import oracle.adfdt.view.common.binding.utils.JDevRegistrationUtils;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.ide.Context;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.jdeveloper.jsp.libraries.JspLibrary;
import oracle.jdeveloper.jsp.utils.JSPTagUtils;

import org.w3c.dom.Element;

/**
 * The component library's editor of one page (opened once). Opening it creates the library's
 * design-time context, registers the binding environment with it
 * ({@link JDevRegistrationUtils#registerADFEnvironment}) and adds a {@link LibBindingRemovalListener}.
 */
public final class PageEditor {

    public static synchronized PageEditor open(Project project, URL pageUrl) {
        String key = pageUrl.toString();
        PageEditor editor = _EDITORS.get(key);
        if (editor == null) {
            Context ideContext = new Context(_workspace(project), project, new Node(pageUrl));
            editor = new PageEditor(JDevXmlContext.getXmlContext(ideContext));
            _EDITORS.put(key, editor);
        }
        return editor;
    }

    /** @return the design-time context of the page, the one the binding environment was registered with */
    public LibDesignTimeContext getDesignTimeContext() {
        return _dtContext;
    }

    /** @return the page's XML context (its data transfer plugins and operations) */
    public JDevXmlContext getXmlContext() {
        return _xmlContext;
    }

    /** @return the page's model */
    public XmlModel getModel() {
        return _xmlContext.getModel();
    }

    /** @return the first element of the page whose (unqualified) id attribute is id, or null */
    public Element findElementById(String id) {
        XmlModel model = getModel();
        model.acquireReadLock();
        try {
            Element root = model.getDocument() == null ? null : model.getDocument().getDocumentElement();
            return root == null ? null : _find(root, id);
        } finally {
            model.releaseReadLock();
        }
    }

    static {
        // The library's tag library: a drop on a page without its namespace adds it to the project.
        JSPTagUtils.registerJspLibrary(new JspLibrary(ComponentLib.NAMESPACE, "Component Library Runtime"));
    }

    private PageEditor(JDevXmlContext xmlContext) {
        _xmlContext = xmlContext;
        _dtContext = new LibDesignTimeContext(xmlContext);
        JDevRegistrationUtils.registerADFEnvironment(_dtContext);
        xmlContext.getModel().addModelListener(new LibBindingRemovalListener());
    }

    private static Element _find(Element element, String id) {
        if (id.equals(element.getAttributeNS(null, "id"))) {
            return element;
        }
        for (org.w3c.dom.Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
                Element found = _find((Element)child, id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The workspace of a project: one per project, in the folder that holds the project. */
    private static Workspace _workspace(Project project) {
        Workspace workspace = _WORKSPACES.get(project);
        if (workspace == null) {
            File parent = project.getBaseDirectory().getParentFile();
            URL url = project.getURL();
            try {
                if (parent != null) {
                    url = parent.toURI().toURL();
                }
            } catch (java.net.MalformedURLException e) {
                // keep the project's own URL
            }
            workspace = new Workspace(url);
            workspace.addProject(project);
            _WORKSPACES.put(project, workspace);
        }
        return workspace;
    }

    private final JDevXmlContext _xmlContext;
    private final LibDesignTimeContext _dtContext;

    private static final Map<String, PageEditor> _EDITORS = new HashMap<String, PageEditor>();
    private static final Map<Project, Workspace> _WORKSPACES = new HashMap<Project, Workspace>();
}
