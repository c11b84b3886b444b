/*
 * Edits a table cell with a combo box whose choices are rebuilt for each row being edited. For the
 * edited row it finds the Item node through the JFastTreeTable's tree and asks the decorator which
 * components that item can use. It loads those into a new model and then lets DefaultCellEditor
 * return the editor. Subclasses can adjust the box through configureComboBox.
 */
package oracle.adfdt.view.ui.collection;

import java.awt.Component;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.tree.TreePath;

import oracle.ide.controls.JFastTreeTable;

public class ComponentTableCellEditor extends DefaultCellEditor {

    private JComboBox _comboBox;
    private CollectionPanelDecorator _decorator;

    public ComponentTableCellEditor(CollectionPanelDecorator decorator) {
        super(new JComboBox());

        _decorator = decorator;
        // getComponent returns the combo box passed to the superclass, kept here so its model can
        // be swapped for each edit.
        _comboBox = (JComboBox)getComponent();
        // Requests focus when the box is added to the table, so keyboard input goes to it as soon
        // as editing starts.
        _comboBox.addAncestorListener(new AncestorListener() {

                public void ancestorAdded(AncestorEvent event) {
                    _comboBox.requestFocusInWindow();
                }

                public void ancestorRemoved(AncestorEvent event) {
                }

                public void ancestorMoved(AncestorEvent event) {
                }
            });
        setClickCountToStart(1);
    }

    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected, int row,
                                                 int column) {

        // item is null when the table is not a JFastTreeTable or the row's node is not an Item,
        // and that null is passed on to the decorator.
        Item item = _getItem(table, row);
        List components = _decorator.getAvailableComponents(item);

        // A new model on each call means the choices always match the item being edited, in the
        // order of the decorator's list.
        _comboBox.setModel(new DefaultComboBoxModel(components.toArray()));
        configureComboBox(_comboBox, item);

        return super.getTableCellEditorComponent(table, value, isSelected, row,
                                                 column);
    }

    /**
     * No-op hook, called after the model is set, so an override sees the row's choices and item.
     */
    public void configureComboBox(JComboBox box, Item item) {
    }

    private Item _getItem(JTable table, int row) {
        if (table instanceof JFastTreeTable) {
            JFastTreeTable tt = (JFastTreeTable)table;
            // The table row maps directly to the tree row, because the tree table shows one tree
            // node per row.
            TreePath treePath = tt.getTree().getPathForRow(row);
            Object o = treePath.getLastPathComponent();
            if (o instanceof Item) {
                return(Item)o;
            }
        }
        return null;
    }
}
