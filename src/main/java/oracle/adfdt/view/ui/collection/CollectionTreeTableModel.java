/*
 * Adds table columns to the collection tree model. The decorator supplies the column count,
 * headers and display values, and it performs each write; every write is then reported as an
 * ITEM_CHANGE through the panel.
 */
package oracle.adfdt.view.ui.collection;

import java.util.Collections;

import oracle.ide.controls.TreeTableModel;

class CollectionTreeTableModel 
extends CollectionTreeModel 
implements TreeTableModel  {

  private String[] _names;
  private AbstractCollectionPanel _colPanel;
  private CollectionPanelDecorator _decorator;
  
  public CollectionTreeTableModel(ItemHolder itemHolder, AbstractCollectionPanel colPanel,
                                  CollectionPanelDecorator decorator) {
    super(itemHolder);
    _colPanel = colPanel;
    _decorator = decorator;
  }

  public int getColumnCount() {
    return _decorator.getColumnCount(getItemHolder());
  }

  public String getColumnName(int column) {
    // Headers are read once, on the first call, and cached along with the column count at that
    // moment.
    if(_names == null) {
      _names = new String[getColumnCount()];
      for(int i = 0;i < _names.length; i++) {
        _names[i] = _decorator.getColumnHeader(getItemHolder(), i);
      }
    }
    return _names[column];
  }
  
  public Class getColumnClass(int column) {
    return(column == 0)?TreeTableModel.class:Object.class;
  }
  
  public Object getValueAt(Object node, int column) {
    if(!(node instanceof Item)) {
      return null;
    }
    Item item = (Item) node;
    return _decorator.getDisplayValue(item, column);
  }
  
  public boolean isCellEditable(Object node, int column) {
    if(node instanceof Item) {
      // Column 0 is editable for every Item, whatever the decorator says; the root holder is not
      // an Item, so it is never editable.
      if(column == 0) {
        return true;
      }
      return _decorator.isCellEditable((Item)node, column);
    }
    return false;
  }
  
  public void setValueAt(Object aValue, Object node, int column) {
    if(!(node instanceof Item)) {
      return;
    }
    Item item = (Item) node;
    // The decorator turns the value into a string, with null becoming an empty string, before it
    // sets it on the item.
    _decorator.setItemValue(item, column, aValue);
    _colPanel.__fireChangeEvent(CollectionChangeEvent.ChangeType.ITEM_CHANGE, null, Collections.singletonList(item));
  }
}
