/*
 * A list renderer that keeps the default text for each value and adds an icon from the decorator,
 * chosen for the renderer's current item and that value. setItem swaps the item, so one renderer
 * can serve successive items.
 */
package oracle.adfdt.view.ui.collection;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class ItemListCellRenderer extends DefaultListCellRenderer {

    private Item _item;
    private CollectionPanelDecorator _decorator;

    public ItemListCellRenderer(
            Item item,
            CollectionPanelDecorator decorator) {
        _item = item;
        _decorator = decorator;
    }

    public void setItem(Item item) {
        _item = item;
    }

    public Item getItem() {
        return _item;
    }

    public CollectionPanelDecorator getDecorator() {
        return _decorator;
    }

    public Component getListCellRendererComponent(JList list, Object value,
                                                  int index,
                                                  boolean isSelected,
                                                  boolean cellHasFocus) {
        // Set after the superclass call, which clears the icon of a value that is not an Icon.
        Component c = super.getListCellRendererComponent(list, value, index,
                                                         isSelected, cellHasFocus);
        // The icon depends on both _item and the row's value, so the same value can show different
        // icons for different items.
        setIcon(_decorator.getComponentIcon(_item, value));
        return c;
    }
}
