package oracle.adfdt.view.ui.collection;

import java.util.List;

/**
 * The root of a collection edited by the collection panels: an ordered list of items, some of
 * which may be groups holding further items. Subclasses say how a new item is made
 * ({@link #newItem()}); the panels' New button calls {@link #createItem()}.
 */
public abstract class Collection extends ItemHolder {

    /**
     * Creates a new item and appends it to the end of this collection. Listeners receive the
     * PROPERTY_ITEMS change, and the item's parent is this collection.
     *
     * @return the new item.
     */
    public Item createItem() {
        Item item = newItem();
        List items = clone(getItems());
        items.add(item);
        setItems(items);
        return item;
    }

    /**
     * Creates a new item, not yet added to the collection.
     *
     * @return the new item, never null.
     */
    protected abstract Item newItem();
}
