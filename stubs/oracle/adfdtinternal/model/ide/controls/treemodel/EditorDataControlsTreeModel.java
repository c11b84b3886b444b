// Stand-in for the model layer's data-controls palette: the tree model of the palette shown in
// editors (a root label over the data controls of the open projects).
package oracle.adfdtinternal.model.ide.controls.treemodel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import oracle.adfdt.model.objects.DataControl;
import oracle.adfdtinternal.model.ide.controls.DataControlTreeNode;
import oracle.ide.model.Project;

/**
 * The palette as a tree model: the root (a String, "Data Controls") holds one
 * {@link DataControlTreeNode} per data control; below them the nodes' own children.
 */
public class EditorDataControlsTreeModel implements TreeModel {

    /** The root's label. */
    public static final String ROOT = "Data Controls";

    /** The data controls of every open project. */
    public EditorDataControlsTreeModel() {
        this(Project.getOpenProjects());
    }

    public EditorDataControlsTreeModel(List<Project> projects) {
        List<DataControlTreeNode> roots = new ArrayList<DataControlTreeNode>();
        for (Project project : projects) {
            for (DataControl dc : DataControl.findAll(project)) {
                roots.add(new DataControlTreeNode(dc, dc.getDefinition(), null));
            }
        }
        _dataControls = Collections.unmodifiableList(roots);
    }

    public Object getRoot() {
        return ROOT;
    }

    public Object getChild(Object parent, int index) {
        return _children(parent).get(index);
    }

    public int getChildCount(Object parent) {
        return _children(parent).size();
    }

    public boolean isLeaf(Object node) {
        return node != ROOT && _children(node).isEmpty();
    }

    public void valueForPathChanged(TreePath path, Object newValue) {
        // The palette is read only.
    }

    public int getIndexOfChild(Object parent, Object child) {
        return _children(parent).indexOf(child);
    }

    public void addTreeModelListener(TreeModelListener l) {
        _listeners.add(TreeModelListener.class, l);
    }

    public void removeTreeModelListener(TreeModelListener l) {
        _listeners.remove(TreeModelListener.class, l);
    }

    private List<DataControlTreeNode> _children(Object parent) {
        if (parent == ROOT) {
            return _dataControls;
        }
        if (parent instanceof DataControlTreeNode) {
            return ((DataControlTreeNode)parent).getChildren();
        }
        return Collections.emptyList();
    }

    private final List<DataControlTreeNode> _dataControls;
    private final EventListenerList _listeners = new EventListenerList();
}
