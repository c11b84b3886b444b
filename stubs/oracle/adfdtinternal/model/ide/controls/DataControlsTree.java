// Stand-in for the model layer's data-controls palette: the palette tree control.
package oracle.adfdtinternal.model.ide.controls;

import javax.swing.JTree;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import oracle.adfdt.model.objects.DataControl;
import oracle.ide.model.Project;

/**
 * A tree showing the data-controls palette (give it an {@code EditorDataControlsTreeModel}); one
 * item can be selected.
 */
public class DataControlsTree extends JTree {

    public DataControlsTree() {
        super((javax.swing.tree.TreeModel)null);
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        setRootVisible(true);
    }

    /** @return the selected palette item, or null when nothing (or the root) is selected */
    public DataControlTreeNode getSelectedNode() {
        TreePath path = getSelectionPath();
        Object o = path != null ? path.getLastPathComponent() : null;
        return o instanceof DataControlTreeNode ? (DataControlTreeNode)o : null;
    }

    /** @return the palette item (a Transferable) of a path like "HRService/Employees/FirstName", or null */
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
