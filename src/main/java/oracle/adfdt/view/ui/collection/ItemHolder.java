/*
 * An ordered, observable list of items with parent links. setItems, move and delete all build a
 * copy, change it, then pass it to setItems. setItems adopts the list, points each element's
 * parent at this holder and fires "items" with the old copy and the new list. Subclasses define
 * commit, group and ungroup.
 */
package oracle.adfdt.view.ui.collection;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class ItemHolder {

    public static final String PROPERTY_ITEMS = "items";
    public static final int MOVE_UP = 0;
    public static final int MOVE_TOP = 1;
    public static final int MOVE_DOWN = 2;
    public static final int MOVE_BOTTOM = 3;
    /**
     * Set only when a holder's setItems adopts this object.
     */
    private ItemHolder _parent;
    private List _items;

    public abstract void commit() throws Exception;

    public abstract Item group(Item[] items);

    public abstract void ungroup(Item group);

    public ItemHolder getParent() {
        return _parent;
    }

    public List getItems() {
        // Created lazily. The returned list is live, so editing it directly skips parent links and
        // events.
        if (_items == null) {
            _items = new ArrayList();
        }
        return _items;
    }

    public void setItems(List list) {
        // Compared by identity. The shared immutable empty list is swapped for a modifiable one so
        // later changes work.
        if (list == Collections.EMPTY_LIST) {
            list = new ArrayList();
        }
        // The old contents are copied because getItems hands out the live list. An old list with
        // equal contents fires no event, so a move that changes nothing stays silent.
        List oldList = clone(_items);
        _items = list;
        int count = _items == null ? 0 : _items.size();
        // Every element must be an ItemHolder, otherwise the cast fails.
        for (int i = 0; i < count; i++) {
            ((ItemHolder)_items.get(i))._setParent(this);
        }
        firePropertyChange(PROPERTY_ITEMS, oldList, _items);
    }

    /**
     * Every element of toMove must be present (checkItems can confirm this), or indexOf gives -1
     * and subList fails. An unknown type changes nothing.
     */
    public void move(Item[] toMove, int type) {
        List items = clone(getItems());
        List moving = Arrays.asList(toMove);
        int index = -1;
        switch (type) {
        case MOVE_UP:
            // In order. With [A,B,C,D], moving [A,C] up skips A (nothing above it) and gives
            // [A,C,B,D].
            for (int i = 0; i < toMove.length; i++) {
                index = items.indexOf(toMove[i]);
                // Ignore if already at the top, or held there below other moved items only
                if (!moving.containsAll(items.subList(0, index))) {
                    items.remove(index);
                    items.add(index - 1, toMove[i]);
                }
            }
            setItems(items);
            break;
        case MOVE_TOP:
            // Moved items end up first, in toMove order. With [A,B,C,D], moving [C,A] to the top
            // gives [C,A,B,D].
            for (int i = 0; i < toMove.length; i++) {
                items.remove(toMove[i]);
                items.add(i, toMove[i]);
            }
            setItems(items);
            break;
        case MOVE_DOWN:
            // Runs bottom-first so a lower moved item steps down before the one above it checks
            // what lies below.
            for (int i = toMove.length - 1; i >= 0; i--) {
                index = items.indexOf(toMove[i]);
                // Ignore if already at the bottom, or held there above other moved items only
                if (!moving.containsAll(items.subList(index + 1, items.size()))) {
                    items.remove(index);
                    items.add(index + 1, toMove[i]);
                }
            }
            setItems(items);
            break;
        case MOVE_BOTTOM:
            // Moved items are appended in toMove order.
            for (int i = 0; i < toMove.length; i++) {
                items.remove(toMove[i]);
                items.add(toMove[i]);
            }
            setItems(items);
            break;
        }
    }

    public void delete(Item[] items) {
        List toDelete = Arrays.asList(items);
        List newChildren = clone(getItems());
        // Every occurrence is removed, and items not in the list are ignored.
        newChildren.removeAll(toDelete);
        setItems(newChildren);
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        _support.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        _support.removePropertyChangeListener(l);
    }

    protected void firePropertyChange(String name, Object old, Object newValue) {
        _support.firePropertyChange(name, old, newValue);
    }

    List clone(List oldList) {
        // A shallow copy that keeps null as null, so setItems can report a null old list.
        if (oldList == null) {
            return null;
        }

        ArrayList list = new ArrayList();
        list.addAll(oldList);
        return list;
    }

    /**
     * True when every given item is present, so an empty array gives true.
     */
    boolean checkItems(Item[] toCheck) {
        List items = getItems();
        for (int i = 0; i < toCheck.length; i++) {
            if (!items.contains(toCheck[i])) {
                return false;
            }
        }
        return true;
    }

    private void _setParent(ItemHolder parent) {
        _parent = parent;
    }

    private PropertyChangeSupport _support = new PropertyChangeSupport(this);
}
