package oracle.adfdt.view.ui.collection;

/**
 * An event describing a change in the collection.
 */
public class CollectionChangeEvent extends java.util.EventObject {

    /**
     * Enum describing the possible change types.
     */
    public enum ChangeType {
        
        /**
         * Indicates an item has been added.
         */
        ADD_ITEM,
        
        /**
         * Indicates one or more items have been deleted.
         */
        DELETE_ITEMS,
        
        /**
         * Indicates an item has been moved up within a collection or group.
         */
        MOVE_ITEMS_UP,
        
        /**
         * Indicates an item has been moved down within a collection or group.
         */
        MOVE_ITEMS_DOWN,
        
        /**
         * Indicates an item has been moved to the top of a collection or group.
         */
        MOVE_ITEMS_TOP,
        
        /**
         * Indicates an item has been moved to the bottom of a collection or group.
         */
        MOVE_ITEMS_BOTTOM,
        
        /**
         * Indicates items have been grouped.
         */
        GROUP_ITEMS,
        
        /**
         * Indicates items have been ungrouped.
         */
        UNGROUP_ITEMS,
        
        /**
         * Indicates an item has changed.
         */
        ITEM_CHANGE
    }

    /**
     * The collection is held as the EventObject source rather than in a field.
     */
    private final ChangeType _change;
    private final ItemHolder _parent;
    private final java.util.List<Item> _items;

    /**
     * Creates a new collection event.
     * 
     * @param collection collection the event was caused by.
     * @param change the change type.
     * @param parent the parent of the items affected by the change.
     * @param items list of items affected by the event.
     */
    public CollectionChangeEvent(Collection collection, 
                                 ChangeType change, 
                                 ItemHolder parent, 
                                 java.util.List<Item> items) {
        // EventObject rejects a null source, so collection must not be null.
        super(collection);
        _change = change;
        _parent = parent;
        // The list is stored as passed. The panel passes a singleton list or an array-backed list.
        _items = items;
    }

    /**
     * Retrieves the collection associated with the change.
     * 
     * @return the collection associated with the change.
     */
    public Collection getCollection() {
        // Safe to cast because the only constructor takes a Collection as the source.
        return (Collection)getSource();
    }

    /**
     * Retrieves the description of the change.
     * @return the change type.
     */
    public ChangeType getChangeType() {
        return _change;
    }

    /**
     * Retrieves the parent of the items affected by the change.
     * 
     * @return the parent which contains the items affected by the change.
     */
    public ItemHolder getParent() {
        return _parent;
    }

    /**
     * Retrieves the list of Items affected by the change. For example, if items have been regrouped,
     * the list will contain the items that were regrouped.
     * 
     * @return an immutable list of all the items involved in the change.
     */
    public java.util.List<Item> getAffectedItems() {
        // This is a read-only view of the stored list, not a copy.
        return java.util.Collections.unmodifiableList(_items);
    }

    /**
     * Retrieves the first affected item or null if there are none.  As a common use case is that
     * one item is affected, this may be useful apart from or instead of getAffectedItems.
     * 
     * @return the first item in getAffectedItems, or null if this list is empty.
     */
    public Item getFirstAffectedItem() {
        // items must be non-null, because it is dereferenced here.
        if (_items.isEmpty())
            return null;
        return _items.get(0);
    }
}
