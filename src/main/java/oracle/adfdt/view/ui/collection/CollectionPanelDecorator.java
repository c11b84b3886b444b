package oracle.adfdt.view.ui.collection;

import java.awt.Color;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import oracle.adfdt.view.ui.collection.resource.CollectionResourceConstants;

/**
 * Decorator for Collections editing. Clients should sub-class this class to
 * customize the appearance of smart items. 
 * 
 * The CollectionPanelDecorator also takes care of indicating which values in the 
 * collection are displayed in the item table, and how they should be represented 
 * as strings.
 */
public abstract class CollectionPanelDecorator {
  /**
   * Indicates the column label in the item table.
   * Used by {@link #getColumnHeader()}
   */
  public static final int INDEX_ITEM_LABEL_VALUE = 0;
  
  /**
   * Indicates the column value in the item table.
   * Used by {@link #getColumnHeader()}
   */
  public static final int INDEX_VALUE = 1;
  
  /**
   * Indicates the column that holds the target component in the item table.
   * Used by {@link #getColumnHeader()}
   */
  public static final int INDEX_COMPONENT = 2;

  /**
   * Matches the three INDEX_ constants 0 to 2. If an override of getColumnCount reports more
   * columns, the switches below give null for the extra indexes.
   */
  private static final int _COLUMN_COUNT = 3;

  /** 
   * Gets the object which represents the item label value in the item table. This should return an 
   * object that can be converted to a string as this is ultimately how it
   * will be displayed. Return the result of item.getItemLabelValue().
   * @param item The Item representing this row.
   * @return The value to display in the collection item table.
   * @see #getItemHeader()
   */
  public Object getItemDisplayValue(Item item) {
    return item.getItemLabelValue();
  }
  
  /** 
   * Gets the object which represents the value in the item table. This should return an 
   * object that can be converted to a string as this is ultimately how it
   * will be displayed. Return the result of item.getValue().
   * @param item The Item representing this row.
   * @return The value to display in the collection item table.
   * @see #getValueHeader()
   */ 
  public Object getValueDisplayValue(Item item) {
    return item.getValue();
  }

  
  /** 
   * Gets the object which represents the target component value in the item table. This should return an 
   * object that can be converted to a string as this is ultimately how it
   * will be displayed. Return the result of item.getComponent().
   * @param item The Item representing this row.
   * @return The value to display in the collection item table.
   * @see #getComponentHeader()
   */ 
  public Object getComponentDisplayValue(Item item) {
    return item.getComponent();
  }
  
  /**
   * Gets the string to show as header name for the item label name column.
   * @return String showing the header value.
   */
  public String getItemHeader(ItemHolder h) {
    // The default ignores h and gives the same header for every holder.
    return CollectionUtils.getTranslatedString(CollectionResourceConstants.DEFAULT_ITEM_HEADER);
  }
  
  /**
   * Gets the string to show as header name for the item value column.
   * @return String showing the header value.
   */
  public String getValueHeader(ItemHolder h) {
    return CollectionUtils.getTranslatedString(CollectionResourceConstants.DEFAULT_VALUE_HEADER);
  }
  
  /**
   * Gets the string to show as header name for the target component column.
   * @return String showing the header value.
   */
  public String getComponentHeader(ItemHolder h) {
    return CollectionUtils.getTranslatedString(CollectionResourceConstants.DEFAULT_COMPONENT_HEADER);
  }
  
  /**
   * Returns a label indicating what this item's label value represents for example
   * "Heading value".
   * @param item The Item for this row.
   * @return The label string.
   * @see #getItemLabelString()
   */
  public String getItemLabelValueLabelString(Item item) {
    return CollectionUtils.getTranslatedString(CollectionResourceConstants.ITEM_HEADER_VALUE_LABEL);
  }
  
  /**
   * Returns the label string to be used when displayed in a getComponent field.
   * @param item The Item for this row.
   * @return The label string.
   * @see #getComponentLabelString()
   */
  public String getItemLabelString(Item item) {
    return CollectionUtils.getTranslatedString(CollectionResourceConstants.ITEM_COMPONENT_VALUE);
  }
  
  /**
   * Returns the label string to be used when displayed in a getComponent field.
   * @param item The Item for this row.
   * @return The label string.
   * @see #getComponentLabelString()
   */
  public String getComponentLabelString(Item item) {
    return CollectionUtils.getTranslatedString(CollectionResourceConstants.ITEM_COMPONENT);
  }
  
  /** 
   * Gets the number of columns.
   * @param h The parent holder of these columns.
   * @return The number of columns in the item table.
   */
  public int getColumnCount(ItemHolder h) {
    return _COLUMN_COUNT;
  }
  
  /** 
   * Gets the string to show as header name for the given column index.
   * This method forwards to the dedicated header to {@link #getItemHeader()}, {@link #getValueHeader()}
   * {@link #getComponentHeader()} methods, depending 
   * on the given column; returns <code>null</code> for other columns.
   * @param h The collection which holds this Item
   * @param column internal column index.
   * @return String showing the header value.
   */
  public String getColumnHeader(ItemHolder h, int column) {
    // Any index other than 0, 1 or 2 gets a null header.
    switch(column) {
      case INDEX_ITEM_LABEL_VALUE:
        return getItemHeader(h);        
      case INDEX_VALUE:
        return getValueHeader(h);
      case INDEX_COMPONENT:
        return getComponentHeader(h);
    }
    return null;    
  }
  
  /** 
   * Gets the object which represents the value in the item table at the given column index
   * by calling {@link #getItemDisplayValue()} for column {@link #INDEX_ITEM_LABEL_VALUE},
   * {@link #getValueDisplayValue()} for column {@link #INDEX_VALUE}
   * and {@link #getComponentDisplayValue()} for column {@link #INDEX_COMPONENT}.
   * @param item The Item for this row.
   * @param column internal column index.
   * @return The value to display in the collection item table.
   * @see #getColumnHeader()
   */  
  public Object getDisplayValue(Item item, int column) {
    // Any index other than 0, 1 or 2 gets null, which the tree table shows as an empty cell.
    switch(column) {
      case INDEX_ITEM_LABEL_VALUE:
        return getItemDisplayValue(item);        
      case INDEX_VALUE:
        return getValueDisplayValue(item);
      case INDEX_COMPONENT:
        return getComponentDisplayValue(item);
    }
    return null;
  }
  
  /**
   * Returns true if the specified cell is editable. Returns the result of
   * {@link #isColumnEditable()}.
   * @param item The Item for this row.
   * @param column The internal column index.
   * @return True if the specified cell is editable, false otherwise.
   * @see #isColumnEditable()
   */
  public boolean isCellEditable(Item item, int column) {
    // The default ignores the item, so editability is the same for every row. Override this to
    // vary it per row.
    return isColumnEditable(column);
  }

  /**
   * Returns true if the specified column is editable.
   * The default implementation returns false for all columns.
   * @param column The internal column index.
   * @return True if the column is editable, false otherwise.
   * @see #isCellEditable()
   */
  public boolean isColumnEditable(int column) {
    return false;
  }

  /**
   * Returns a table cell editor for the specified column. This may be
   * overridden by subclasses to provide specific cell editors. The default
   * implementation returns a {@link ComponentTableCellEditor} for the column
   * that holds the getComponent value, and returns <code>null</code> for all
   * other columns.
   * The decorator should only create a new editor if 
   * {@link #isColumnEditable(int)} returns true for the column.
   * @param column The internal column index.
   * @return A table cell editor, or <code>null</code> if the column should not
   *   be editable.
   */
  public TableCellEditor getTableCellEditor(int column) {
    // Both tests must pass. By default no column is editable, so this returns null everywhere.
    // Columns 0 and 1 get null even when editable, so subclasses must supply editors for them.
    if(isColumnEditable(column) && column == INDEX_COMPONENT) {
      return new ComponentTableCellEditor(this);
    } 
    return null;
  }

  /**
   * Returns a table cell renderer for the specified column. This may be
   * overridden by subclasses to provide specific cell renderers. The default
   * implementation always returns <code>null</code> (indicating that the
   * default renderer should be used).
   * @param column The column index that requires a custom table cell renderer.
   * @return A table cell renderer, or <code>null</code> to indicate that the
   *   default renderer should be used.
   */
  public TableCellRenderer getTableCellRenderer(int column) {
    return null;
  }
  
  /**
   * Sets the given value at the specified column index. This method forwards
   * the values to {@link Item#setItemLabelValue()}, {@link Item#setValue()}. 
   * and {@link Item#setComponent()} depending on the column.
   * Note that all of these methods require a String, so <code>aValue.toString()</code>
   * is called; a <code>null</code> value is passed as an empty string.
   * @param aValue The new value for the specified column.
   * @param item The Item for this row.
   * @param column The internal column index.
   * @see Item#setItemLabelValue()
   * @see Item#setValue()
   * @see Item#setComponent()
   */
  public void setItemValue(Item item, int column, Object aValue) {
    // null is stored as "" and any other value by its toString(), e.g. Integer 7 becomes "7". For
    // an unknown column nothing is set.
    String value = aValue == null ? "" : aValue.toString();
    switch(column) {
      case INDEX_ITEM_LABEL_VALUE:
        item.setItemLabelValue(value);
        break;
      case INDEX_VALUE:
        item.setValue(value);
        break;
      // Last case, so it needs no break. A case added after it would need one above it.
      case INDEX_COMPONENT:
        item.setComponent(value);
    }
  }
  
  /**
   * Returns the label to show when this is displayed in a table.
   * @return The label to show when this is displayed in a table.
   */
  public String getTableLabelForString() {
    return CollectionUtils.getTranslatedString(CollectionResourceConstants.ITEMS_LABEL);
  }
  
  /**
   * Returns whether grouping is supported in this collection. This means that
   * smart items may be added in 2 levels (so you can nest items in an ItemHolder).
   * Will return <code>false</code> by default, meaning that added items will only
   * be added at the root level of the collection.
   * @return True if grouping is supported, false otherwise.
   */
  public boolean isGroupingSupported() {
    return false;
  }
  
  /**
   * Returns whether reordering of the items in the collection is supported.
   * This governs whether the up and down buttons are enabled.
   * @return True if reordering is supported in this collection, 
   *   false otherwise.
   */
  public boolean isReorderingSupported() {
    // Unlike grouping, new and edit, which default to false, reordering is on unless overridden.
    return true;
  }
  
  /**
   * Determines whether adding a new item should be supported.
   * This method is here so that the user can e.g. only programmatically add an item, or 
   * the item can be added once then reordered, but adding additional ones in the IDE should not be supported.
   * If false, the "New" button will not be shown.
   * @returns True if new item should be supported, false otherwise.
   */
  public boolean isNewSupported() {
    return false;
  }
  
  /**
   * Determines whether the user can toggle the sort property of an item. 
   * This method is here so that the user can e.g. only programmatically add an item, or 
   * the item can be sortable once then unsortable, but changing this cannot be done in the IDE.
   * If false, the sort button will not be shown.
   * @param item The selected item, may be null.
   * @returns True if "Sort" button should be shown, false otherwise.
   */
  public boolean isSortingSupported(Item item) {
    // A null item is not a SortableItem, so it gives false.
    return item instanceof SortableItem;
  }
  
  /**
   * Determines whether the user can edit an item. This method is here
   * so that the user can view the item in the item table but cannot edit
   * the item in the IDE; for example if the item always has a fixed value.
   * If false, the 'Edit' button will not be shown.
   * @return True if item can be edited, false otherwise.
   */
  public boolean isEditSupported() {
    return false;
  }
  
  /**
   * Returns the title in the title bar that should be used for the item panel when the item is edited.
   * The default implementation returns CollectionUtils.getTranslatedString("EDIT_TITLE")
   * @returns String the title that should display in the dialog title bar
   */
  public String getEditTitle() {
    return CollectionUtils.getTranslatedString(CollectionResourceConstants.EDIT_TITLE);
  }
  
  /**
   * Returns a summary description for the summary page.
   * @return The summary description; 
   *   <code>null</code> indicates no description.
   */
  public String getSummaryDescription() {
    return null;
  }
  /**
   * Returns a summary help topic for the summary page.
   * @return The summary help topic to give this panel link to more information; 
   *   <code>null</code> indicates no help.
   */
  public String getSummaryHelpTopic() {
    return null;
  }
  /**
   * Returns a details description for the details page.
   * @return The details description; 
   *   <code>null</code> indicates no description.
   */
  public String getDetailsDescription() {
    return null;
  }
  
  /**
   * Returns a details help topic for the details page.
   * @return The details help topic to give this panel link to more information; 
   *   <code>null</code> indicates no help.
   */
  public String getDetailsHelpTopic() {
    return null;
  }
  
  /**
   * A list of components for which accompanying icons will be shown if an icon is
   * returned from {@link #getComponentIcon()}.
   * By default an empty list is returned.
   * @see #getAvailableComponents(Item)
   * @see #getComponentIcon()
   */
  public List getAvailableComponents() {
    // Collections.EMPTY_LIST is a shared immutable list, so callers must not add to it. Subclasses
    // return their own list.
    return Collections.EMPTY_LIST;
  }

  
  /**
   * A list of components, possibly customized for the given item.
   * By default list of instances provided by {@link #getAvailableComponents()}
   * is returned.
   * @param item The item or <code>null</code> for item independent list.
   * @see #getAvailableComponents()
   * @see #getComponentIcon()
   */
  public List getAvailableComponents(Item item) {
    // item may be null. The default ignores it.
    return getAvailableComponents();
  }
  
  /**
   * Returns a label indicating what the sort property value of an item represents.
   * @param item The Item for this row or null.
   * @return The label string for the sort property UI editing field of the item centric view to be shown together 
   * with the property value showing UI field of item layout pane.
   * @see #getIsSortableLabelString()
   */
  public String getSortPropertyLabelString(Item item) {
    return CollectionUtils.getTranslatedString(CollectionResourceConstants.ITEM_SORT_PROPERTY);
  }

  /**
   * Returns a label indicating what the sortable property value of an item represents.
   * @param item The Item for this row or null.
   * @return The label string for the sortable property UI editing field of the item centric view to be shown together 
   * with the property value showing UI field of item layout pane.
   * @see #getSortPropertyLabelString()
   */
  public String getIsSortableLabelString(Item item) {
    return CollectionUtils.getTranslatedString(CollectionResourceConstants.ITEM_IS_SORTABLE);
  }
  

  /**
   * Returns the icon for the given component. This can be used if each item
   * represents a different widget type, so that the icon can be presented e.g.
   * in a tree node.
   * @param item The item containing the component.
   * @param component The component (examine to distinguish between item components).
   * @return An icon representing this item.
   */
  public Icon getComponentIcon(Item item, Object component) {
     return null;
  }
  
  /**
   * Returns the number of rows that should show in the tree table.
   * @param collection The collection.
   * @return Visible row count.
   */
  public int getVisibleRowCount(Collection collection) {
    // The summary panel uses this both for the tree's visible row count and for the viewport
    // height, row height × count.
    return 5;
  }
  
  /**
   * Returns the background color for this collection.  
   * @return null to follow platform default.
   */
  public Color getBackgroundColor() {
    // The summary panel changes its background only when this is non-null.
    return null;
  }
}
