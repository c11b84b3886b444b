/*
 * Draws tree rows for Items using the decorator's display value, with no icons and a 2-pixel left
 * inset. When a JTable was supplied and the decorator has a table renderer for the item label
 * column, that renderer draws the row instead, so the tree cell looks like the table's cells. Any
 * value that is not an Item is drawn by the default tree renderer unchanged.
 */
package oracle.adfdt.view.ui.collection;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultTreeCellRenderer;

class ItemTreeCellRenderer extends DefaultTreeCellRenderer {
    private CollectionPanelDecorator _decorator;
    private JTable _table;

    public ItemTreeCellRenderer(CollectionPanelDecorator decorator,
                                JTable table) {
        super();
        setLeafIcon(null);
        setOpenIcon(null);
        setClosedIcon(null);
        setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
        _decorator = decorator;
        _table = table;
    }

    /**
     * When delegating, the tree row is passed as the table row with column 0, and the expanded and
     * leaf flags are not passed on.
     */
    public Component getTreeCellRendererComponent(JTree tree, Object value,
                                                  boolean sel,
                                                  boolean expanded,
                                                  boolean leaf, int row,
                                                  boolean hasFocus) {
        
        if (value instanceof Item) {
            Item item = (Item)value;
            if ((_table != null) && (_decorator.getTableCellRenderer(CollectionPanelDecorator.INDEX_ITEM_LABEL_VALUE) != null)) {
                TableCellRenderer tcr = _decorator.getTableCellRenderer(CollectionPanelDecorator.INDEX_ITEM_LABEL_VALUE);
                value = _decorator.getItemDisplayValue(item);
                return tcr.getTableCellRendererComponent(_table, value, sel,
                                                         hasFocus, row, 0);
            }
            // Without a table renderer, the display value replaces the item so that the default
            // renderer shows that text.
            value = _decorator.getItemDisplayValue(item);
            return super.getTreeCellRendererComponent(tree, value, sel,
                                                      expanded, leaf, row,
                                                      hasFocus);
        } else if (value instanceof Collection) {
        }
        return super.getTreeCellRendererComponent(tree, value, sel, expanded,
                                                  leaf, row, hasFocus);
    }
}
