/*
 * A bean-style item with three string properties (label value, value and component), each firing a
 * property change through the inherited support when set. Because it extends ItemHolder, an item
 * can itself hold child items. Subclasses supply copying and syncing from another item.
 */
package oracle.adfdt.view.ui.collection;

public abstract class Item extends ItemHolder {

    /**
     * Property names carried in the change events, for listeners to match on.
     */
    public static final String PROPERTY_ITEM_LABEL_VALUE = "itemLabelValue";
    public static final String PROPERTY_VALUE = "value";
    public static final String PROPERTY_COMPONENT = "component";
    private String _value;
    private String _itemValue;
    private String _component;

    public String getItemLabelValue() {
        return _value;
    }

    public void setItemLabelValue(String value) {
        String old = _value;
        _value = value;
        // The same check guards all three setters. A null old value always reaches the support, so
        // setting null over null still sends an event.
        if (old == null || !old.equals(value)) {
            firePropertyChange(PROPERTY_ITEM_LABEL_VALUE, old, _value);
        }
    }

    public String getValue() {
        return _itemValue;
    }

    public void setValue(String value) {
        String old = _itemValue;
        _itemValue = value;
        if (old == null || !old.equals(value)) {
            firePropertyChange(PROPERTY_VALUE, old, _itemValue);
        }
    }

    public String getComponent() {
        return _component;
    }

    public void setComponent(String component) {
        String old = _component;
        _component = component;
        if (old == null || !old.equals(component)) {
            firePropertyChange(PROPERTY_COMPONENT, old, _component);
        }
    }

    public abstract Item cloneItem();

    public abstract void sync(Item item);

}
