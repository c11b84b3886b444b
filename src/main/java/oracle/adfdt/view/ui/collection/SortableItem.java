/*
 * Extends Item with a sort property string and a sortable flag. Each setter reports changes
 * through firePropertyChange under the public property names, so an ItemPanel bound to the item
 * refreshes.
 */
package oracle.adfdt.view.ui.collection;

public abstract class SortableItem extends Item {
    public static final String PROPERTY_SORT_PROPERTY = "sortProperty";
    public static final String PROPERTY_SORTABLE = "sortable";

    public SortableItem() {
        super();
    }

    public String getSortProperty() {
        return _sortProperty;
    }

    /**
     * An event is fired when the old value is null or differs; for example "a" to "a" fires none,
     * and null to anything fires one.
     */
    public void setSortProperty(String sortProperty) {
        String old = _sortProperty;
        _sortProperty = sortProperty;
        if ((old == null) || !old.equals(sortProperty)) {
            firePropertyChange(PROPERTY_SORT_PROPERTY, old, _sortProperty);
        }
    }

    public boolean isSortable() {
        return _sortable;
    }

    /**
     * firePropertyChange is called on every call, with the old flag boxed as an Object.
     */
    public void setSortable(boolean sortable) {
        Object old = _sortable;
        _sortable = sortable;
        firePropertyChange(PROPERTY_SORTABLE, old, sortable);
    }

    private String _sortProperty;
    private boolean _sortable;
}
