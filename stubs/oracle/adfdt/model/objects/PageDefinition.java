// Stand-in for the model layer's objects: a page definition file (the bindings of one page).
package oracle.adfdt.model.objects;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import oracle.adfdt.transaction.FetchingTask;
import oracle.adfdtinternal.model.xml.ModelFiles;
import oracle.bali.xml.model.XmlModel;
import oracle.ide.model.Project;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * The page definition of one page: {@code src/view/pageDefs/&lt;page&gt;PageDef.xml}, named by a
 * usage of the application (see {@link Application}). Format (no namespace):
 * <pre>
 * &lt;pageDefinition id="browsePageDef" package="view.pageDefs"&gt;
 *   &lt;executables&gt;
 *     &lt;iterator id="EmployeesIterator" dataControl="HRService" binds="Employees"
 *               [master="DepartmentsIterator"] [refreshExpression="#{...}"]/&gt;
 *         binds: the collection's path in the data control ("Departments.Employees" for a detail,
 *         whose master iterator is named by master)
 *     &lt;searchRegion id="EmployeesQuery" binds="EmployeesIterator"/&gt;     binds: an iterator id
 *   &lt;/executables&gt;
 *   &lt;bindings&gt;
 *     &lt;attributeValues id="FirstName" iterator="EmployeesIterator" attribute="FirstName"/&gt;
 *     &lt;tree id="Employees" iterator="EmployeesIterator"&gt;          (also &lt;table&gt;)
 *       &lt;attribute name="EmployeeId"/&gt; ...
 *     &lt;/tree&gt;
 *     &lt;action id="Next" iterator="EmployeesIterator" operation="Next"/&gt;
 *     &lt;methodAction id="raiseSalary" dataControl="HRService" [iterator="..."] method="raiseSalary"/&gt;
 *   &lt;/bindings&gt;
 * &lt;/pageDefinition&gt;
 * </pre>
 * Ids are unique over executables and bindings. A new page definition file is written by its
 * first edit, so creating one and rolling back its token leaves no file.
 */
public class PageDefinition extends BaseElementObject {

    /** Removal scope: also remove the iterator the object used (and its master...) once unused. */
    public static final int REMOVE_UNUSED_ITERATOR = 2;

    /** @param path the dot-separated path, e.g. "view.pageDefs.browsePageDef" */
    public PageDefinition(Project project, XmlModel model, String path) {
        super(ModelFiles.manager(model));
        _project = project;
        _model = model;
        _path = path;
    }

    public Project getProject() {
        return _project;
    }

    public URL getURL() {
        return _model.getURL();
    }

    public String getPath() {
        return _path;
    }

    /** @return true when the page definition exists (on disk, or in the model before its first save) */
    public boolean exists() {
        return getElement() != null;
    }

    /** @return true when the file lies inside a jar (it is then only read) */
    public boolean isInLibrary() {
        return "jar".equals(getURL().getProtocol());
    }

    @Override
    public Element getElement() {
        return ModelFiles.root(_model);
    }

    @Override
    public String getId() {
        return _path.substring(_path.lastIndexOf('.') + 1);
    }

    /** @return the executables (iterators, search regions), in file order */
    @SuppressWarnings("unchecked")
    public List<Executable> getExecutables() {
        return (List<Executable>)_read(new FetchingTask() {
            public Object run() {
                List<Executable> result = new ArrayList<Executable>();
                for (Element e : _executableElements()) {
                    result.add((Executable)_wrap(e));
                }
                return result;
            }
        });
    }

    /** @return the control bindings, in file order */
    @SuppressWarnings("unchecked")
    public List<ControlBinding> getControlBindings() {
        return (List<ControlBinding>)_read(new FetchingTask() {
            public Object run() {
                List<ControlBinding> result = new ArrayList<ControlBinding>();
                for (Element e : _bindingElements()) {
                    result.add((ControlBinding)_wrap(e));
                }
                return result;
            }
        });
    }

    /** @return the executable or control binding with that id, or null */
    public BaseElementObject get(final String id) {
        return (BaseElementObject)_read(new FetchingTask() {
            public Object run() {
                Element e = _find(id);
                return e != null ? _wrap(e) : null;
            }
        });
    }

    public ControlBinding findControlBinding(String id) {
        BaseElementObject o = get(id);
        return o instanceof ControlBinding ? (ControlBinding)o : null;
    }

    public Executable findExecutable(String id) {
        BaseElementObject o = get(id);
        return o instanceof Executable ? (Executable)o : null;
    }

    public IteratorBinding findIteratorBinding(String id) {
        BaseElementObject o = get(id);
        return o instanceof IteratorBinding ? (IteratorBinding)o : null;
    }

    /** @return the first iterator over that collection path (e.g. "Departments.Employees"), or null */
    public IteratorBinding findIteratorBinding(String dataControl, String binds) {
        for (Executable ex : getExecutables()) {
            if (ex instanceof IteratorBinding) {
                IteratorBinding it = (IteratorBinding)ex;
                if (dataControl.equals(it.getDataControlName()) && binds.equals(it.getBinds())) {
                    return it;
                }
            }
        }
        return null;
    }

    public boolean containsId(String id) {
        return get(id) != null;
    }

    /** @return baseId when unused, else baseId followed by the first number that gives an unused id */
    public String generateUniqueId(String baseId) {
        String id = baseId;
        for (int i = 1; containsId(id); i++) {
            id = baseId + i;
        }
        return id;
    }

    /**
     * @return true when another object names the executable in its {@code iterator} or {@code master},
     * or a search region binds it (refresh expressions do not count)
     */
    public boolean isExecutableRefererenced(final Executable executable) {
        final String id = executable.getId();
        return (Boolean)_read(new FetchingTask() {
            public Object run() {
                return _isReferenced(id);
            }
        });
    }

    /** Adds an iterator over a collection; masterIteratorId is null unless it is a detail. */
    public IteratorBinding createIteratorBinding(final String id, final String dataControl, final String binds,
                                                 final String masterIteratorId) {
        return (IteratorBinding)_create("Create iterator " + id, id, "executables", "iterator", new Attrs() {
            void set(Element e) {
                e.setAttribute("dataControl", dataControl);
                e.setAttribute("binds", binds);
                ModelFiles.setAttr(e, "master", masterIteratorId);
            }
        });
    }

    public SearchRegion createSearchRegion(final String id, final String iteratorId) {
        return (SearchRegion)_create("Create search region " + id, id, "executables", "searchRegion", new Attrs() {
            void set(Element e) {
                e.setAttribute("binds", iteratorId);
            }
        });
    }

    public ControlBinding createAttributeValuesBinding(final String id, final String iteratorId,
                                                       final String attribute) {
        return (ControlBinding)_create("Create attribute binding " + id, id, "bindings", ControlBinding.ATTRIBUTE_VALUES,
                                       new Attrs() {
            void set(Element e) {
                e.setAttribute("iterator", iteratorId);
                e.setAttribute("attribute", attribute);
            }
        });
    }

    /** Adds a binding to the rows of an iterator; type is "tree" or "table". */
    public CtrlHier createTreeBinding(String type, final String id, final String iteratorId,
                                      final List<String> attributes) {
        if (!ControlBinding.TREE.equals(type) && !ControlBinding.TABLE.equals(type)) {
            throw new IllegalArgumentException(type);
        }
        return (CtrlHier)_create("Create " + type + " binding " + id, id, "bindings", type, new Attrs() {
            void set(Element e) {
                e.setAttribute("iterator", iteratorId);
                for (String name : attributes) {
                    ModelFiles.append(e, "attribute").setAttribute("name", name);
                }
            }
        });
    }

    public ControlBinding createActionBinding(final String id, final String iteratorId, final String operation) {
        return (ControlBinding)_create("Create action binding " + id, id, "bindings", ControlBinding.ACTION, new Attrs() {
            void set(Element e) {
                e.setAttribute("iterator", iteratorId);
                e.setAttribute("operation", operation);
            }
        });
    }

    /** Adds a binding to a method of a data control (iteratorId null) or of a collection. */
    public ControlBinding createMethodActionBinding(final String id, final String dataControl,
                                                    final String iteratorId, final String method) {
        return (ControlBinding)_create("Create method binding " + id, id, "bindings", ControlBinding.METHOD_ACTION, new Attrs() {
            void set(Element e) {
                e.setAttribute("dataControl", dataControl);
                ModelFiles.setAttr(e, "iterator", iteratorId);
                e.setAttribute("method", method);
            }
        });
    }

    /**
     * @param scope {@link #REMOVE_UNUSED_ITERATOR}, or any other value to remove only the binding
     * @param removeDependents also remove the objects whose attributes name the binding's id
     */
    public void removeControlBinding(final ControlBinding binding, final int scope, final boolean removeDependents) {
        _remove("Remove binding " + binding.getId(), binding, scope, removeDependents);
    }

    /** Removes an executable (an iterator even when still used); see {@link #REMOVE_UNUSED_ITERATOR}. */
    public void removeExecutable(Executable executable, int scope) {
        _remove("Remove executable " + executable.getId(), executable, scope, false);
    }

    /** Removes an iterator binding, and then its master iterator when nothing uses that any more. */
    public void removeIteratorBinding(IteratorBinding iterator) {
        _remove("Remove iterator " + iterator.getId(), iterator, REMOVE_UNUSED_ITERATOR, false);
    }

    // ----- implementation

    private abstract static class Attrs {
        abstract void set(Element e);
    }

    Object _read(FetchingTask task) {
        return getTransactionManager().fetchUnderReadLock(task);
    }

    Object _write(String name, final FetchingTask task) {
        if (isInLibrary()) {
            throw new IllegalStateException("The page definition inside a library is read only: " + getURL());
        }
        return getTransactionManager().runInTransaction(name, new FetchingTask() {
            public Object run() {
                if (getElement() == null) {
                    Element root = ModelFiles.ensureRoot(_model, "pageDefinition");
                    root.setAttribute("id", getId());
                    int dot = _path.lastIndexOf('.');
                    if (dot > 0) {
                        root.setAttribute("package", _path.substring(0, dot));
                    }
                    ModelFiles.ensureChild(root, "executables");
                    ModelFiles.ensureChild(root, "bindings");
                }
                return task.run();
            }
        });
    }

    private BaseElementObject _create(String txnName, final String id, final String section, final String type,
                                      final Attrs attrs) {
        if (id == null || containsId(id)) {
            throw new IllegalArgumentException("Id missing or in use: " + id);
        }
        return (BaseElementObject)_write(txnName, new FetchingTask() {
            public Object run() {
                Element e = ModelFiles.append(ModelFiles.ensureChild(getElement(), section), type);
                e.setAttribute("id", id);
                attrs.set(e);
                return _wrap(e);
            }
        });
    }

    private void _remove(String txnName, final BaseElementObject object, final int scope,
                         final boolean removeDependents) {
        final String id = object.getId();
        _write(txnName, new FetchingTask() {
            public Object run() {
                Element e = _find(id);
                if (e == null) {
                    return null;
                }
                // The iterators the object uses are the candidates for an unused-iterator removal.
                List<String> used = new ArrayList<String>();
                _addIf(used, ModelFiles.attr(e, "iterator"));
                _addIf(used, ModelFiles.attr(e, "master"));
                if ("searchRegion".equals(ModelFiles.name(e))) {
                    _addIf(used, ModelFiles.attr(e, "binds"));
                }
                ModelFiles.remove(e);
                if (removeDependents) {
                    for (Element other : _allElements()) {
                        if (_names(other, id) && other.getParentNode() != null) {
                            ModelFiles.remove(other);
                        }
                    }
                }
                if (scope == REMOVE_UNUSED_ITERATOR) {
                    for (String iteratorId : used) {
                        _removeIfUnused(iteratorId);
                    }
                }
                return null;
            }
        });
    }

    private void _removeIfUnused(String iteratorId) {
        Element it = _find(iteratorId);
        if (it == null || !"iterator".equals(ModelFiles.name(it)) || _isReferenced(iteratorId)) {
            return;
        }
        String master = ModelFiles.attr(it, "master");
        ModelFiles.remove(it);
        if (master != null) {
            _removeIfUnused(master);
        }
    }

    private static void _addIf(List<String> list, String value) {
        if (value != null) {
            list.add(value);
        }
    }

    private static boolean _names(Element e, String id) {
        NamedNodeMap attrs = e.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            Node a = attrs.item(i);
            if (!"id".equals(a.getNodeName()) && id.equals(a.getNodeValue())) {
                return true;
            }
        }
        return false;
    }

    boolean _isReferenced(String id) {
        for (Element e : _allElements()) {
            if (id.equals(e.getAttribute("id"))) {
                continue;
            }
            if (id.equals(ModelFiles.attr(e, "iterator")) || id.equals(ModelFiles.attr(e, "master"))) {
                return true;
            }
            if ("searchRegion".equals(ModelFiles.name(e)) && id.equals(ModelFiles.attr(e, "binds"))) {
                return true;
            }
        }
        return false;
    }

    List<Element> _executableElements() {
        return ModelFiles.children(ModelFiles.child(getElement(), "executables"), null);
    }

    List<Element> _bindingElements() {
        return ModelFiles.children(ModelFiles.child(getElement(), "bindings"), null);
    }

    private List<Element> _allElements() {
        List<Element> all = new ArrayList<Element>(_executableElements());
        all.addAll(_bindingElements());
        return all;
    }

    private Element _find(String id) {
        if (id == null) {
            return null;
        }
        for (Element e : _allElements()) {
            if (id.equals(e.getAttribute("id"))) {
                return e;
            }
        }
        return null;
    }

    private BaseElementObject _wrap(Element e) {
        String name = ModelFiles.name(e);
        if ("executables".equals(ModelFiles.name(e.getParentNode()))) {
            if ("iterator".equals(name)) {
                return new IteratorBinding(this, e);
            }
            if ("searchRegion".equals(name)) {
                return new SearchRegion(this, e);
            }
            return new Executable(this, e);
        }
        if (ControlBinding.TREE.equals(name) || ControlBinding.TABLE.equals(name)) {
            return new CtrlHier(this, e);
        }
        return new ControlBinding(this, e);
    }

    private final Project _project;
    private final XmlModel _model;
    private final String _path;
}
