// Stand-in for the model layer's data-controls palette: the palette tree control.
package oracle.adfdtinternal.model.ide.controls;

import javax.swing.JTree;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import oracle.adfdt.model.objects.DataControl;
import oracle.ide.model.Project;

/**
 * A tree showing the data-controls palette (give it an
 * {@code EditorDataControlsTreeModel}); one item can be selected.
 * <p>
 * {@link #findNode(Project, String)} finds a palette item by its path, for code that drags one
 * without a tree: {@code DataControlsTree.findNode(project, "HRService/Employees/FirstName")} is the
 * attribute FirstName of the collection Employees of the data control HRService. The node is the
 * Transferable to drop.
 */
public class DataControlsTree extends JTree {

    public DataControlsTree() {
        super((javax.swing.tree.TreeModel)null);
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        setRootVisible(true);
    }

    /**
     * @return the selected palette item, or null when nothing (or the root) is selected
     */
    public DataControlTreeNode getSelectedNode() {
        TreePath path = getSelectionPath();
        Object o = path != null ? path.getLastPathComponent() : null;
        return o instanceof DataControlTreeNode ? (DataControlTreeNode)o : null;
    }

    /**
     * Finds a palette item by its path.
     * @param project the project whose data controls to search
     * @param path names from the data control down, separated by "/", e.g.
     * "HRService/Departments/Employees/FirstName"
     * @return the item, or null when there is none
     */
    public static DataControlTreeNode findNode(Project project, String path) {
        String[] names = path.split("/");
        DataControl dc = DataControl.find(project, names[0]);
        if (dc == null) {
            return null;
        }
        DataControlTreeNode node = new DataControlTreeNode(dc, dc.getDefinition(), null);
        for (int i = 1; i < names.length && node != null; i++) {
            node = node.getChild(names[i]);
        }
        return node;
    }
}
