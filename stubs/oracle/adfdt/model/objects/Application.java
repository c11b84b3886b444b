// Stand-in for the model layer's objects: the application file (DataBindings.cpx) of a project,
// holding the page map and the page-definition usages.
package oracle.adfdt.model.objects;

import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.adfdt.transaction.FetchingTask;
import oracle.adfdtinternal.model.ide.navigator.nodes.CpxNode;
import oracle.adfdtinternal.model.ide.objects.NodeObject;
import oracle.adfdtinternal.model.xml.ModelFiles;
import oracle.bali.xml.model.XmlModel;
import oracle.ide.model.Project;

import org.w3c.dom.Element;

/**
 * The application file of a project: {@code src/view/DataBindings.cpx} (or the same file inside a
 * jar, read only). Format (no namespace):
 * <pre>
 * &lt;application id="DataBindings" package="view"&gt;
 *   &lt;pageMap&gt;
 *     &lt;page path="/browse.jspx" usageId="view_browsePageDef"/&gt;      page path (from the HTML root) -&gt; usage id
 *   &lt;/pageMap&gt;
 *   &lt;pageDefinitionUsages&gt;
 *     &lt;page id="view_browsePageDef" path="view.pageDefs.browsePageDef"/&gt;  usage id -&gt; page definition
 *   &lt;/pageDefinitionUsages&gt;
 *   &lt;dataControlUsages&gt;
 *     &lt;dataControl id="HRService" path="DataControls.dcx"/&gt;          data controls the pages use
 *   &lt;/dataControlUsages&gt;
 * &lt;/application&gt;
 * </pre>
 * A page definition's path is dot-separated below the source root that holds the application
 * ({@code src/} or the jar's root): {@code view.pageDefs.browsePageDef} is
 * {@code src/view/pageDefs/browsePageDef.xml}. A new application file is written by its first edit.
 */
public class Application extends BaseElementObject {

    /** File name of an application file. */
    public static final String FILE_NAME = "DataBindings.cpx";

    /** Package (folder below the source root) of a project's application file. */
    public static final String DEFAULT_PACKAGE = "view";

    /** @param packageName the file's package below its source root, e.g. "view" */
    public Application(Project project, XmlModel model, String packageName) {
        super(ModelFiles.manager(model));
        _project = project;
        _model = model;
        _packageName = packageName;
    }

    public Project getProject() {
        return _project;
    }

    public URL getURL() {
        return _model.getURL();
    }

    /** @return true when the application file lies inside a jar (its objects are then only read) */
    public boolean isInLibrary() {
        return "jar".equals(getURL().getProtocol());
    }

    public String getPackageName() {
        return _packageName;
    }

    /** @return the URL of the source root that holds the application file and its page definitions */
    public URL getSourceRootURL() {
        String url = getURL().toString();
        String suffix = _packageName.replace('.', '/') + "/" + FILE_NAME;
        try {
            return new URL(url.substring(0, url.length() - suffix.length()));
        } catch (java.net.MalformedURLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** @return true when the file exists (on disk, or in the model before its first save) */
    public boolean exists() {
        return getElement() != null;
    }

    @Override
    public Element getElement() {
        return ModelFiles.root(_model);
    }

    @Override
    public String getId() {
        String id = super.getId();
        return id != null ? id : "DataBindings";
    }

    /** @return a {@link NodeObject} whose node is the application file's {@link CpxNode} */
    public Object getNodeObjectAsObject() {
        return new NodeObject(new CpxNode(getURL(), this));
    }

    /** @return the usage id the page map names for a page path (e.g. "/browse.jspx"), or null */
    public String findPageMapEntry(final String pagePath) {
        if (pagePath == null) {
            return null;
        }
        return (String)getTransactionManager().fetchUnderReadLock(new FetchingTask() {
            public Object run() {
                Element entry = _pageMapEntry(pagePath);
                return entry != null ? ModelFiles.attr(entry, "usageId") : null;
            }
        });
    }

    /** @return the page map: page path -&gt; usage id, in file order */
    @SuppressWarnings("unchecked")
    public Map<String, String> getPageMap() {
        return (Map<String, String>)getTransactionManager().fetchUnderReadLock(new FetchingTask() {
            public Object run() {
                Map<String, String> map = new LinkedHashMap<String, String>();
                for (Element e : ModelFiles.children(ModelFiles.child(getElement(), "pageMap"), "page")) {
                    map.put(e.getAttribute("path"), e.getAttribute("usageId"));
                }
                return map;
            }
        });
    }

    /** Maps a page to a page-definition usage, replacing an earlier entry of the page. */
    public void setPageMapEntry(final String pagePath, final String usageId) {
        if (usageId.equals(findPageMapEntry(pagePath))) {
            return;
        }
        _write("Map page " + pagePath, new FetchingTask() {
            public Object run() {
                Element entry = _pageMapEntry(pagePath);
                if (entry == null) {
                    entry = ModelFiles.append(ModelFiles.ensureChild(getElement(), "pageMap"), "page");
                    entry.setAttribute("path", pagePath);
                }
                entry.setAttribute("usageId", usageId);
                return null;
            }
        });
    }

    public void removePageMapEntry(final String pagePath) {
        if (findPageMapEntry(pagePath) == null) {
            return;
        }
        _write("Unmap page " + pagePath, new FetchingTask() {
            public Object run() {
                Element entry = _pageMapEntry(pagePath);
                ModelFiles.remove(entry);
                return null;
            }
        });
    }

    @SuppressWarnings("unchecked")
    public List<PageDefinitionUsage> getPageDefinitionUsages() {
        return (List<PageDefinitionUsage>)getTransactionManager().fetchUnderReadLock(new FetchingTask() {
            public Object run() {
                List<PageDefinitionUsage> usages = new ArrayList<PageDefinitionUsage>();
                for (Element e : _usageElements()) {
                    usages.add(new PageDefinitionUsage(Application.this, e));
                }
                return usages;
            }
        });
    }

    public PageDefinitionUsage findPageDefinitionUsage(final String id) {
        if (id == null) {
            return null;
        }
        return (PageDefinitionUsage)getTransactionManager().fetchUnderReadLock(new FetchingTask() {
            public Object run() {
                for (Element e : _usageElements()) {
                    if (id.equals(e.getAttribute("id"))) {
                        return new PageDefinitionUsage(Application.this, e);
                    }
                }
                return null;
            }
        });
    }

    /** @param pagePath a page path from the HTML root (or "/" + the entry, for a page in a jar) */
    public PageDefinitionUsage getPageDefinitionUsageForURI(String pagePath) {
        return findPageDefinitionUsage(findPageMapEntry(pagePath));
    }

    /** @param path the page definition's dot-separated path, e.g. "view.pageDefs.mainPageDef" */
    public PageDefinitionUsage addPageDefinitionUsage(final String id, final String path) {
        if (findPageDefinitionUsage(id) != null) {
            throw new IllegalArgumentException("Usage id in use: " + id);
        }
        return (PageDefinitionUsage)_write("Add page definition usage " + id, new FetchingTask() {
            public Object run() {
                Element e = ModelFiles.append(ModelFiles.ensureChild(getElement(), "pageDefinitionUsages"), "page");
                e.setAttribute("id", id);
                e.setAttribute("path", path);
                return new PageDefinitionUsage(Application.this, e);
            }
        });
    }

    /** Removes a page-definition usage and the page-map entries naming it. */
    public void removePageDefinitionUsage(final PageDefinitionUsage usage) {
        _write("Remove page definition usage " + usage.getId(), new FetchingTask() {
            public Object run() {
                Element e = usage.getElement();
                if (e.getParentNode() != null) {
                    ModelFiles.remove(e);
                }
                for (Element entry : ModelFiles.children(ModelFiles.child(getElement(), "pageMap"), "page")) {
                    if (usage.getId().equals(entry.getAttribute("usageId"))) {
                        ModelFiles.remove(entry);
                    }
                }
                return null;
            }
        });
    }

    /** @return the ids of the data controls the application uses, in file order */
    @SuppressWarnings("unchecked")
    public List<String> getDataControlUsages() {
        return (List<String>)getTransactionManager().fetchUnderReadLock(new FetchingTask() {
            public Object run() {
                List<String> ids = new ArrayList<String>();
                for (Element e : ModelFiles.children(ModelFiles.child(getElement(), "dataControlUsages"), "dataControl")) {
                    ids.add(e.getAttribute("id"));
                }
                return ids;
            }
        });
    }

    /**
     * Records that the application uses a data control (path: the data-controls file, relative to
     * the source root). @return false when it was recorded already
     */
    public boolean addDataControlUsage(final String id, final String path) {
        if (getDataControlUsages().contains(id)) {
            return false;
        }
        _write("Add data control usage " + id, new FetchingTask() {
            public Object run() {
                Element e = ModelFiles.append(ModelFiles.ensureChild(getElement(), "dataControlUsages"), "dataControl");
                e.setAttribute("id", id);
                e.setAttribute("path", path);
                return null;
            }
        });
        return true;
    }

    private Element _pageMapEntry(String pagePath) {
        for (Element e : ModelFiles.children(ModelFiles.child(getElement(), "pageMap"), "page")) {
            if (pagePath.equals(e.getAttribute("path"))) {
                return e;
            }
        }
        return null;
    }

    private List<Element> _usageElements() {
        return ModelFiles.children(ModelFiles.child(getElement(), "pageDefinitionUsages"), "page");
    }

    /** Runs an edit in a transaction of the file, creating the document element of a new file. */
    private Object _write(String name, final FetchingTask task) {
        if (isInLibrary()) {
            throw new IllegalStateException("The application inside a library is read only: " + getURL());
        }
        return getTransactionManager().runInTransaction(name, new FetchingTask() {
            public Object run() {
                if (getElement() == null) {
                    Element root = ModelFiles.ensureRoot(_model, "application");
                    root.setAttribute("id", FILE_NAME.substring(0, FILE_NAME.indexOf('.')));
                    root.setAttribute("package", _packageName);
                }
                return task.run();
            }
        });
    }

    private final Project _project;
    private final XmlModel _model;
    private final String _packageName;
}
