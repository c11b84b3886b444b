/*
 * A tree table whose tree column can be edited by an outside TableCellEditor. Given a proxy, the
 * tree column's default editor wraps it. The proxy's component is placed in a panel indented to
 * the node's position. Editing is allowed only on key events, null events and unmodified clicks at
 * or right of the node's left edge. Value, listeners, stop and cancel are forwarded to the proxy.
 * Without a proxy, the stock JFastTreeTable editor is used. After a proxy edit stops, the row
 * selection is restored on the event queue.
 */
package oracle.adfdt.view.ui.collection;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

import oracle.ide.controls.JFastTreeTable;
import oracle.ide.controls.TreeTableModel;

class EditableFastTreeTable extends JFastTreeTable {

    public EditableFastTreeTable(
            TreeTableModel treeTableModel,
            TableCellEditor proxy) {
        super(treeTableModel);

        if (proxy != null) {
            // The editor is registered for the TreeTableModel column class, which is the tree
            // column.
            setDefaultEditor(TreeTableModel.class,
                             new EditableTreeTableCellEditor(proxy));
        } else {
            setDefaultEditor(TreeTableModel.class,
                             new JFastTreeTable.TreeTableCellEditor(this));
        }

    }

    private int _getTreeColumn() {
        // treeColumnModelIndex is a model index, and it is converted so hit-testing still works
        // after columns are reordered.
        return convertColumnIndexToView(treeColumnModelIndex);
    }

    private void _resetSelection() {
        // Runs later so it sees the selection after editing has finished. It only acts when no row
        // is selected, reselecting the lead row, and does nothing if the lead is -1.
        SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    if (getSelectedRow() == -1) {
                        int lead =
                        getSelectionModel().getLeadSelectionIndex();
                        if (lead != -1) {
                            getSelectionModel().setSelectionInterval(lead,
                                                                     lead);
                        }
                    }
                }
            });
    }

    public void paint(Graphics g) {
        // Every repaint goes through the superclass's unoptimized painting path.
        super.paintUnoptimized(g);
    }

    private class EditableTreeTableCellEditor extends TreeTableCellEditor {

        private TableCellEditor _proxy;

        public EditableTreeTableCellEditor(TableCellEditor proxy) {
            super(EditableFastTreeTable.this);
            _proxy = proxy;
        }

        public Component getTableCellEditorComponent(JTable table,
                                                     final Object value,
                                                     boolean isSelected,
                                                     int r, int c) {

            final Component comp =
            _proxy.getTableCellEditorComponent(table, value, isSelected, r,
                                               c);
            // The panel forwards requestFocus and hasFocus to the proxy's component, so focus
            // handled through the panel reaches the real editor.
            JPanel panel = new JPanel(new BorderLayout()) {

                    public void requestFocus() {
                        comp.requestFocus();
                    }

                    public boolean hasFocus() {
                        return comp.hasFocus();
                    }
                };
            Rectangle bounds = tree.getRowBounds(r);
            panel.add(BorderLayout.CENTER, comp);
            // The left inset is the node's x offset plus 2. A node starting at x 40 gives a
            // 42-pixel inset, which lines the editor up with the node.
            panel.setBorder(BorderFactory.createEmptyBorder(0, bounds.x + 2,
                                                            0, 0));
            return panel;
        }

        /**
         * Overridden to determine when a cell is editable. A
         * <code>MouseEvent</code> with a modifier key pressed, a popup
         * trigger, or a point over the icon part of the node returns false;
         * a <code>KeyEvent</code> or a null event returns true.
         */
        public boolean isCellEditable(EventObject anEvent) {

            // Result is not used; called for its side effects only
            super.isCellEditable(anEvent);

            if (anEvent instanceof MouseEvent) {
                MouseEvent me = (MouseEvent)anEvent;

                // Don't edit if a modifier key is pressed or on a popup trigger
                if (me.isAltDown() || me.isControlDown() || me.isMetaDown() ||
                    me.isPopupTrigger() || me.isShiftDown()) {
                    return false;
                }

                // Don't edit if the click is over the icon
                Rectangle cellRect =
                getCellRect(0, _getTreeColumn(), true);
                int x = me.getX() - cellRect.x;
                int y = me.getY();
                int row = tree.getClosestRowForLocation(x, y);
                if (row != -1) {
                    Rectangle bounds = tree.getRowBounds(row);
                    if (x >= bounds.x) { // Click was past icon, allow editing
                        return true;
                    }
                }
            } else if (anEvent instanceof KeyEvent) {
                return true;
            } else if (anEvent == null) {
                return true;
            }

            // Other event types, and clicks left of the node or with no closest row, do not start
            // editing.
            return false;
        }

        /**
         * Value and listener calls go to the proxy, so the table follows the proxy's own stop and
         * cancel events.
         */
        public Object getCellEditorValue() {
            return _proxy.getCellEditorValue();
        }

        public void addCellEditorListener(CellEditorListener l) {
            _proxy.addCellEditorListener(l);
        }

        public void removeCellEditorListener(CellEditorListener l) {
            _proxy.removeCellEditorListener(l);
        }

        public boolean stopCellEditing() {
            boolean b = _proxy.stopCellEditing();
            // Restore the row selection after editing
            _resetSelection();
            return b;
        }

        public void cancelCellEditing() {
            _proxy.cancelCellEditing();
        }

        public boolean shouldSelectCell(EventObject o) {
            // Always true, so a click that starts editing also selects the row.
            return true;
        }
    }
}
