/*
 * Presents an ItemHolder and the items nested under it as a Swing tree model: each ItemHolder node
 * has its items as children, and anything else is a leaf. The model adds itself as a property
 * listener on the root and, recursively, on every holder among the items, then turns their changes
 * into tree events for its own listeners. A change to a holder's item list is reported as a
 * structure change of the whole tree from the root, and listening then moves from the old items to
 * the new ones. Any other property change is reported as a node change along the path to the
 * source.
 */
package oracle.adfdt.view.ui.collection;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import oracle.bali.share.event.ListenerManager;

class CollectionTreeModel implements TreeModel, PropertyChangeListener {
  private ItemHolder _itemHolder;    
  private ListenerManager _listeners;
  
  public CollectionTreeModel(ItemHolder itemHolder) {
    this._itemHolder = itemHolder;
    _addListeners(_itemHolder, this);
  }

  public ItemHolder getItemHolder() {
    return _itemHolder;
  }
  
  public Object getRoot() {
    return _itemHolder;
  }
  
  /**
   * Each lookup reads the holder's current item list; the index must be in range or the list
   * throws.
   */
  public Object getChild(Object parent, int index) {
    if(parent instanceof ItemHolder) {
      return((ItemHolder)parent).getItems().get(index);
    } else {
      return null;
    }
  }
  
  public int getChildCount(Object parent) {
    if(parent instanceof ItemHolder) {
      return((ItemHolder)parent).getItems().size();
    } else {
      return 0;
    }    
  }
  
  public boolean isLeaf(Object node) {
    if(node instanceof ItemHolder) {
      return((ItemHolder)node).getItems().size() == 0;
    } else {
      return true;
    }
  }
  
  public void valueForPathChanged(TreePath path, Object newValue) {
    // Edits are not written back through this model; every call throws.
    throw new IllegalStateException("valueForPathChanged not supported");
  }

  public int getIndexOfChild(Object parent, Object child) {
    if(parent instanceof ItemHolder) {
      // Uses the list's indexOf, so an equal item matches; a child that is not present gives -1.
      return((ItemHolder)parent).getItems().indexOf(child);
    } else {
      return -1;
    }
  }
  
  public void addTreeModelListener(TreeModelListener l) {
    // The listener manager is made on first registration; until then _fireEvent returns without
    // doing anything.
    if( _listeners == null )
      _listeners = new ListenerManager();
    _listeners.addListener(l);
  }

  public void removeTreeModelListener(TreeModelListener l) {
    if( _listeners != null )
      _listeners.removeListener(l);
  }

  public void propertyChange(PropertyChangeEvent e) {
    String name = e.getPropertyName();
    if( ItemHolder.PROPERTY_ITEMS.equals(name)) {
      // Even when the change came from a nested holder, the path is the root alone, so listeners
      // rebuild the whole tree.
      TreePath path = new TreePath(new Object[]{getRoot()});
      _fireEvent(path, true);
      // stop listening for events on the old nodes, listen instead to the new ones.
      List oldValue = (List)e.getOldValue();
      _removeListeners(oldValue, this);
      List newValue = (List)e.getNewValue();
      _addListeners(newValue, this);
    } else {
      ItemHolder source = (ItemHolder) e.getSource();
      // construct a long tree path for this item all the way up to the root.
      ArrayList list = new java.util.ArrayList();
      // Walks up through getParent and inserts each holder at the front, so for an item inside a
      // group the path is root, group, item. The event source must be an ItemHolder or the cast
      // throws.
      while(source != null) {
        list.add(0, source); 
        source = source.getParent();
      }
      TreePath path = new TreePath(list.toArray());
      _fireEvent(path, false);
    }
  }
  
  private void _addListeners(ItemHolder holder, PropertyChangeListener l) {
    holder.addPropertyChangeListener(l);
    // Recurses into the items, so every holder below this one is covered; a null item list ends
    // the recursion.
    _addListeners(holder.getItems(), l);
  }
  
  private void _removeListeners(ItemHolder holder, PropertyChangeListener l){
    holder.removePropertyChangeListener(l);
    _removeListeners(holder.getItems(), l);
  }
  
  private void _addListeners(List list, PropertyChangeListener l) {
    if(list == null) {
      return;
    }
    Iterator i = list.iterator();
    while(i.hasNext()) {
      // Each element of the list must be an ItemHolder or the cast throws.
      ItemHolder ch = (ItemHolder) i.next();
      _addListeners(ch, l);
    }
  }
  
  private void _removeListeners(List list, PropertyChangeListener l) {
    if(list == null) {
      return;
    }
    Iterator i = list.iterator();
    while(i.hasNext()) {
      ItemHolder ch = (ItemHolder) i.next();
      _removeListeners(ch, l);
    }    
  }
  
  private void _fireEvent(TreePath path, boolean structureChange) {
    if( _listeners == null ) 
      return;
    TreeModelEvent treeEvent = new TreeModelEvent(this, path);
    // notify listeners that a tree node changed:
    Enumeration en = _listeners.getListeners();
    if( en == null )
      return;
    while( en.hasMoreElements() ) {
      TreeModelListener l = (TreeModelListener)en.nextElement();
      if(structureChange) {
        l.treeStructureChanged(treeEvent);
      } else {
        l.treeNodesChanged(treeEvent);
      }
    }
  }  
}
