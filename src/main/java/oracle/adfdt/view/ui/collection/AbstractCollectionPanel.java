package oracle.adfdt.view.ui.collection;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import oracle.adfdt.view.ui.collection.resource.CollectionResourceConstants;
import oracle.bali.ewt.button.ButtonBar;
import oracle.bali.ewt.help.HelpUtils;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.ComponentWithTitlebar;
import oracle.javatools.ui.ControlBar;

/*
 * Abstract superclass for panels editing collections.
 *
 * All panels that edit collections extend this class.
 *
 */

abstract class AbstractCollectionPanel extends JPanel {

    private JButton _top;
    private JButton _up;
    private JButton _down;
    private JButton _bottom;
    private JButton _group;
    private JButton _ungroup;
    private JButton _new;
    private JButton _delete;
    /**
     * One listener instance handles every button and the Delete key, so each action branch has to
     * tell buttons apart by comparing the event source.
     */
    private Listener _listener;
    private Collection _collection;
    private CollectionPanelDecorator _decorator;
    /**
     * Created on the first addListener call. While it is null no listener is registered, and
     * __fireChangeEvent does nothing.
     */
    private java.util.ArrayList<CollectionChangeListener> _listeners;

    /**
      * Creates a new collection panel for the specified collection.
      *
      * @param collection the collection to edit.
      * @param decorator used to customize the panel.
      */

    public AbstractCollectionPanel(Collection collection, CollectionPanelDecorator decorator) {
        _collection = collection;
        _decorator = decorator;

        // Root handles depend on whether any top-level item has children, so they are recomputed
        // whenever the "items" property changes.
        collection.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                if (ItemHolder.PROPERTY_ITEMS.equals(e.getPropertyName())) {
                    _updateHandles();
                }
            }
        });

        HelpUtils.setHelpID(this, getHelpTopic());
        setLayout(new BorderLayout(0, 5));
        // _createContent calls abstract methods from inside this constructor. Subclass overrides
        // therefore run before the subclass's own field initializers and constructor body.
        add(BorderLayout.CENTER, _createContent());
    }

    /**
     * Retrieves the decorator associated with this panel.  Subclasses may use this decorator for
     * customizing their content.
     * 
     * @return the decorator associated with this panel.
     */
    public CollectionPanelDecorator getDecorator() {
        return _decorator;
    }

    /**
      * Returns the collection associated with the panel.
      *
      * @return the collection associated with the panel.
      */

    public Collection getCollection() {
        return _collection;
    }

    /**
     * Notifies the panel that it is visible.
     *
     * @see CollectionPanel#panelVisible() 
     */
    public void panelVisible() {
        selectFirstItem();
    }

    /**
     * Notifies the panel that the dialog is closing.
     *
     * @see CollectionPanel#dialogClosing() 
     */
    public void dialogClosing() {
    }

    /**
     * Adds a listener that will be notified when the collection changes.
     * 
     * @param ccl the listener to be added.
     */
    public synchronized void addListener(CollectionChangeListener ccl) {
        if (_listeners == null) {
            _listeners = new java.util.ArrayList<CollectionChangeListener>();
        }
        _listeners.add(ccl);
    }

    /**
     * Removes a listener.
     * 
     * @param ccl the listener to be removed.
     */
    public synchronized void removeListener(CollectionChangeListener ccl) {
        if (_listeners != null) {
            _listeners.remove(ccl);
        }
    }

    /**
     * Called when the user wants to accept the current settings and have them applied to the collection.
     * Throwing an exception will prevent the panel from exiting.
     * 
     * @throws Exception throwing an exception will cause the display panel to remain on display.
     * The exception can contain an error string explaining why the items and the current collection cannot be combined.
     * If no error string is specified, a generic message is displayed explaining that the values cannot be applied.
     */
    public abstract void validateContents() throws Exception;

    /**
     * Called to retrieve the preferred focus component for this panel.  Subclasses
     * provide a custom preferred focus component (or null to indicate no preference).  
     * 
     * @return the default focus component or null if there isn't one.
     */
    public abstract Component getInitialFocus();

    /**
     * Creates the panel used to edit an item.
     * <p>
     * The default implementation creates a plain ItemPanel. Subclasses
     * may override to return a different ItemPanel.
     * 
     * @param item the item that the panel should edit.
     * @param parent the ItemHolder that contains the item.
     * @param decorator the decorator for the panel.
     * @return the new ItemPanel
     */
    protected ItemPanel createItemPanel(Item item, 
                                        ItemHolder parent, 
                                        CollectionPanelDecorator decorator) {
        return new ItemPanel(item, parent, decorator);
    }

    /**
     * Retrieves the description text for this panel.  Subclasses should override this method.
     * 
     * @return the description to associate with this panel.
     */
    abstract String getDescription();

    /**
     * Retrieves the topic identifier to be used for help.
     * 
     * @return the help topic associated with this panel.
     */
    abstract String getHelpTopic();

    /**
     * Called once during construction, before getItemLabelFor and getTree are first used, so both
     * may return components built here.
     */
    abstract JComponent createTreeComponent();

    /**
     * Implemented by subclasses to retrieve the component that the items label
     * should be "labeling".
     * 
     * @return the component labeled by the items label
     */
    abstract Component getItemLabelFor();

    /**
     * Implemented by subclasses to lay out the panel.
     * @param table the table showing the items.
     * @param reorderButtons the panel with reorder buttons.
     * @param itemsLabel the label to be placed above the table.
     * @return the component representing the entire panel.
     */
    abstract Component createLayout(Component table, 
                                   Container reorderButtons, 
                                   Component itemsLabel);

    /**
     * This should be implemented by subclasses as appropriate, 
     * in order to add items to the button bar.
     *
     * <p>The default implementation does nothing.
     * 
     * @param buttonBar the bar on which buttons should be added.
     */
    protected void addToButtonBar(Container buttonBar) {
    }

    /**
     * Gives subclasses a chance to add further action buttons to the button bar.
     *
     * <p>The default implementation does nothing.
     * 
     * @param buttonBar the bar on which buttons should be added.
     */
    protected void addAdditionalItemsToButtonBar(Container buttonBar) {
    }

    /**
     * This default implementation returns the tree returned by getTree().
     * 
     * @return the tree associated with the panel.
     */
    protected JTree getActiveTree() {
        return getTree();
    }

    /**
     * Runs during construction as well as from panelVisible, so it must cope with a tree that is
     * not yet displayed.
     */
    abstract void selectFirstItem();

    abstract JTree getTree();

    /**
     * Sets the specified tree paths on the active tree.
     * 
     * @param paths the paths to be set.
     */
    abstract void setSelection(TreePath[] paths);

    /**
     * Sets the specified tree path on the active tree.
     * 
     * @param path the path to be set.
     */
    abstract void setSelection(TreePath path);

    /**
     * Called when the tree selection has changed.
     * 
     * @param item the newly selected item (or null unless exactly one item is selected).
     */
    protected abstract void selectedItemChanged(Item item);

    abstract void setFocus(JButton button);

    /**
     * Only the buttons are registered with this listener here; its tree selection side is reached
     * through this accessor.
     */
    Listener getListener() {
        return _listener;
    }

    /**
     * Subclasses can override this method to trap action events before they are acted upon.
     * To handle the event in the subclass, return true. If it is to passed up the chain for
     * normal handling, return false.
     * 
     * @param e the action event
     * @param items the items currently selected
     * @param parent the common parent of the selected items
     * @return true if the event should not be handled by the panel
     */
    protected boolean actionPerformed(ActionEvent e, 
                                      Item[] items, 
                                      ItemHolder parent) {
        // Not consulted for the New button, which is handled before the selection is read. Also
        // not consulted when nothing is selected.
        return false;
    }

    /**
     * Listeners are called in registration order on the calling thread.
     */
    void __fireChangeEvent(CollectionChangeEvent.ChangeType type, 
                           ItemHolder parent, 
                           java.util.List<Item> items) {
        if (_listeners != null) {
            CollectionChangeEvent event =
                new CollectionChangeEvent(getCollection(), type, parent, items);
            for (CollectionChangeListener ccl : _listeners) {
                ccl.collectionChanged(event);
            }
        }
    }

    private Component _createContent() {

        // Must exist before any button is created, because each button below registers it.
        _listener = new Listener();

        // create table label
        String itemsText = _decorator.getTableLabelForString();
        JLabel itemsLabel = CollectionUIUtils.createLabel(itemsText);
        JComponent treeScroll = createTreeComponent();
        // Runs after createTreeComponent so a subclass can point the label at a component it built
        // there.
        itemsLabel.setLabelFor(getItemLabelFor());

        // create reorder buttons
        ButtonBar reorderButtonBar = new ButtonBar(SwingConstants.VERTICAL);  
       
        // When a feature is unsupported its button fields stay null. The listener re-checks the
        // same decorator flag before touching them, so these flags must not change after
        // construction.
        if (_decorator.isReorderingSupported()) {    
            String topLabel = CollectionUtils.getTranslatedString(CollectionResourceConstants.TOP_LABEL);
            JButton topButton = _createButton(topLabel, OracleIcons.getIcon(OracleIcons.FIRST), false);
            String upLabel = CollectionUtils.getTranslatedString(CollectionResourceConstants.UP_LABEL);
            JButton upButton = _createButton(upLabel, OracleIcons.getIcon(OracleIcons.PREVIOUS), false);
            String downLabel =  CollectionUtils.getTranslatedString(CollectionResourceConstants.DOWN_LABEL);
            JButton downButton = _createButton(downLabel, OracleIcons.getIcon(OracleIcons.NEXT), false);
            String bottomLabel =  CollectionUtils.getTranslatedString(CollectionResourceConstants.BOTTOM_LABEL);
            JButton bottomButton = _createButton(bottomLabel, OracleIcons.getIcon(OracleIcons.LAST), false);
            reorderButtonBar.add(topButton);
            reorderButtonBar.add(upButton);
            reorderButtonBar.add(downButton);
            reorderButtonBar.add(bottomButton);
            reorderButtonBar.setOpaque(false);
            _top = topButton;
            _top.addActionListener(_listener);
            _up = upButton;
            _up.addActionListener(_listener);
            _down = downButton;
            _down.addActionListener(_listener);
            _bottom = bottomButton;
            _bottom.addActionListener(_listener);
        }
        ControlBar topBarControls = new ControlBar();

        if (_decorator.isNewSupported()) {
            String addLabel = CollectionUtils.getTranslatedString(CollectionResourceConstants.NEW_LABEL);
            JButton addButton = _createButton(addLabel, OracleIcons.getIcon(OracleIcons.ADD), true);
            topBarControls.add(addButton);
            _new = addButton;
            _new.addActionListener(_listener);
            // Subclass buttons land between New and Delete, because they are added between the
            // two.
            addToButtonBar(topBarControls);
            String removeLabel = CollectionUtils.getTranslatedString(CollectionResourceConstants.DELETE_LABEL);
            JButton removeButton = _createButton(removeLabel, OracleIcons.getIcon(OracleIcons.DELETE), true);
            topBarControls.add(removeButton);
            _delete = removeButton;
            _delete.addActionListener(_listener);
            // The Delete key fires from anywhere in the window. The event's source is the delete
            // button itself, so it takes the same branch as a click.
            _delete.registerKeyboardAction(_listener, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0),
                                               JComponent.WHEN_IN_FOCUSED_WINDOW);
            // With no items there is nothing to delete, so the button starts disabled.
            _delete.setEnabled(!getCollection().getItems().isEmpty());
        }

        if (_decorator.isGroupingSupported()) {
          // Both group buttons keep their natural width but are clamped to this height so they fit
          // the title bar.
          int maxHeight = 15;
          String groupLabel = CollectionUtils.getTranslatedString(CollectionResourceConstants.GROUP_LABEL);
          JButton groupButton = CollectionUIUtils.createButton(groupLabel, false);
          groupButton.setOpaque(false);
          Dimension groupSize = groupButton.getPreferredSize();
          groupButton.setPreferredSize(new Dimension((int)groupSize.getWidth(), maxHeight));

          String ungroupLabel = CollectionUtils.getTranslatedString(CollectionResourceConstants.UNGROUP_LABEL);
          JButton ungroupButton = CollectionUIUtils.createButton(ungroupLabel, false);
          ungroupButton.setOpaque(false);
          Dimension ungroupSize = ungroupButton.getPreferredSize();
          ungroupButton.setPreferredSize(new Dimension((int)ungroupSize.getWidth(), maxHeight));
          topBarControls.add(groupButton);
          topBarControls.add(ungroupButton);
          
          _group = groupButton;
          _group.addActionListener(_listener);
          _ungroup = ungroupButton;
          _ungroup.addActionListener(_listener);
        }

        addAdditionalItemsToButtonBar(topBarControls);

        JLabel summaryDesc = null;
        if (getDescription() != null)
            summaryDesc = new JLabel(getDescription());
        ComponentWithTitlebar table = new ComponentWithTitlebar(treeScroll, summaryDesc, topBarControls);

        Component panel = createLayout(table, reorderButtonBar, itemsLabel);
        // Needs the tree from createTreeComponent. _updateHandles also reads getTree, so both
        // calls must stay after the tree is created.
        selectFirstItem();
        _updateHandles();
        return panel;
    }

    /**
     * Returns null when nothing is selected, and the action handler stops on that. Each path's
     * last component must be an Item.
     */
    private Item[] _getSelectedItems(TreePath[] paths) {
        if (paths == null)
            return null;

        Item[] items = new Item[paths.length];
        for (int i = 0; i < paths.length; i++)
            items[i] = (Item)paths[i].getLastPathComponent();

        return items;
    }

    /**
     * The parent is the second-to-last path component. For example, [collection, item] has count 2
     * and yields the collection at index 0. Paths must therefore hold at least two components.
     */
    private ItemHolder _getParentItemHolder(TreePath examplePath) {
        int count = examplePath.getPathCount();
        return (ItemHolder)examplePath.getPathComponent(count - 2);
    }

    /**
     * Only top-level items are inspected, and each must be an ItemHolder. Handles show if at least
     * one top-level item has children.
     */
    private void _updateHandles() {
        Collection collection = getCollection();
        java.util.List l = collection.getItems();
        java.util.Iterator i = l.iterator();
        boolean found = false;
        while (i.hasNext()) {
            ItemHolder ch = (ItemHolder)i.next();
            if (ch.getItems() != null && ch.getItems().size() > 0) {
                found = true;
                break;
            }
        }
        getTree().setShowsRootHandles(found);
    }

    /**
     * True when the sorted rows form one contiguous block ending at endIndex. For example, rows
     * {5,6,7} with endIndex 7 give true, and {5,7} give false. An empty array gives true.
     */
    private boolean _atBottom(int[] rows, int endIndex) {
        if (rows == null)
            return false;

        int indexToCheck = endIndex;
        for (int i = rows.length - 1; i >= 0; i--) {
            if (rows[i] != indexToCheck)
                return false;
            indexToCheck--;
        }
        return true;
    }

    /**
     * True when the sorted rows form a contiguous block starting at startIndex. For example, {0,1}
     * with start 0 give true, and {1,2} give false.
     */
    private boolean _atTop(int[] rows, int startIndex) {
        if (rows == null)
            return false;

        for (int i = 0; i < rows.length; i++) {
            if (rows[i] != (i + startIndex))
                return false;
        }
        return true;
    }

    /**
     * Sorted so that _atTop and _atBottom can walk the rows in display order.
     */
    private int[] _getSortedRows(TreePath[] paths) {
        if (paths == null)
            return null;

        int[] rows = new int[paths.length];
        for (int i = 0; i < paths.length; i++) {
            rows[i] = getTree().getRowForPath(paths[i]);
        }
        java.util.Arrays.sort(rows);
        return rows;
    }

    //returns the first row of children for the specified group path
    private int _getStartIndex(ItemHolder c, TreePath path) {
        
        // A group's children start on the row after the group. Children of the Collection itself
        // start at row 0, which matches a tree whose root row is not shown.
        if (c != null && !(c instanceof Collection)) {
            int row = getTree().getRowForPath(path);
            return row + 1;
        }
        return 0;
    }
    
    //returns the last row of children for the specified group path 
    private int _getEndIndex(ItemHolder c, TreePath path) {
        if (c == null)
            return 0;
        
        java.util.List l = c.getItems();
        Object[] parentPathComponents = path.getPath();
        // c must hold at least one item. Here that holds because the selected items are its
        // children.
        Object lastChild = l.get(l.size() - 1);
        
        Object[] newPath = new Object[parentPathComponents.length + 1];
        System.arraycopy(parentPathComponents, 0, newPath, 0, parentPathComponents.length);
        newPath[newPath.length - 1] = lastChild;
        return getTree().getRowForPath(new TreePath(newPath));
    }

    private JButton _createButton(String text, Icon icon, boolean enabled) {
        if (icon != null)
            return CollectionUIUtils.createIconButton(text, icon, enabled);
        return CollectionUIUtils.createButton(text, enabled);
    }

    private class Listener implements TreeSelectionListener, ActionListener {
        public void valueChanged(TreeSelectionEvent e) {
            JTree tree = getTree();
            int selectionCount = tree.getSelectionCount();
            TreePath path = tree.getSelectionPath();
            Item item = null;
            // An item is reported only for a single selection. With none or several selected,
            // subclasses receive null.
            if ((path != null) && (selectionCount == 1))
                item = (Item)path.getLastPathComponent();

            selectedItemChanged(item);

            boolean buttonsEnabled = false;
            // Get the parent of the selected tree nodes.  For reorder, the selected tree nodes have to
            // share the same parent.
            ItemHolder commonParent = null;
            TreePath commonParentPath = null;
           
            // Reordering, delete and group need every selected node at the same depth and under
            // the same parent. Any mismatch clears commonParent and disables them. With an empty
            // selection they also stay disabled.
            TreePath[] selectionPaths = tree.getSelectionPaths();
            if (selectionPaths != null) {
                int pathCount = -1;
                for (int i = 0; i < selectionPaths.length; i++) {
                    int currCount = selectionPaths[i].getPathCount();
                    if (pathCount == -1) {
                        pathCount = currCount;
                        // this should be valid for the first path
                        buttonsEnabled = true;
                        commonParent = ((Item)selectionPaths[i].getLastPathComponent()).getParent();
                        commonParentPath = selectionPaths[i].getParentPath();
                    }else if (pathCount != currCount) { //next path has different count, disable buttons
                        commonParent = null;
                        commonParentPath = null;
                        buttonsEnabled = false;
                        break;
                    } else {
                        ItemHolder toCheck = ((Item)selectionPaths[i].getLastPathComponent()).getParent();
                        // Parents are compared by identity, not equals.
                        if (toCheck != commonParent) {
                            commonParent = null;
                            commonParentPath = null;
                            buttonsEnabled = false;
                            break;
                        }
                    }
                }
            }
            
            boolean atTop = false;
            boolean atBottom = false;
            if (commonParent != null) {

                int[] rows = _getSortedRows(selectionPaths);
                int startIndex = _getStartIndex(commonParent, commonParentPath);
                int endIndex = _getEndIndex(commonParent, commonParentPath);
                atTop = _atTop(rows, startIndex);
                atBottom = _atBottom(rows, endIndex);

            }

            // With no common parent this falls back to the collection's size, but the reorder
            // buttons are off in that case anyway.
            boolean multipleItems = 
            commonParent == null ? getCollection().getItems().size() > 1 : commonParent.getItems().size() > 1;
            if (getDecorator().isReorderingSupported()) {

                // Top and Up share the atTop test, and Down and Bottom share atBottom, so a block
                // already at an edge cannot move further that way.
                _top.setEnabled(buttonsEnabled && multipleItems && !atTop);
                _up.setEnabled(buttonsEnabled && multipleItems && !atTop);
                _down.setEnabled(buttonsEnabled && multipleItems && !atBottom);
                _bottom.setEnabled(buttonsEnabled && multipleItems && !atBottom);
            }
            
            if (getDecorator().isNewSupported())
                _delete.setEnabled(buttonsEnabled);
            
            if (getDecorator().isGroupingSupported()) {
                // Grouping needs at least two siblings.
                boolean groupEnabled = selectionCount > 1 && buttonsEnabled;
                _group.setEnabled(groupEnabled);
                // Ungroup is judged from the lead selection path and is enabled only for a single
                // selected item that has children.
                boolean isGroupSelected = ((path == null) ? false :((Item)path.getLastPathComponent()).getItems().size() > 0);
                boolean ungroupEnabled = ((path == null) ? false : (selectionCount == 1 && isGroupSelected));
                _ungroup.setEnabled(ungroupEnabled);
            } 
            
            repaint();
        }

        public void actionPerformed(ActionEvent e) {
            // New is handled first because it needs no selection. The item is selected as a direct
            // child of the collection.
            if (_new == e.getSource()) {
                Item c = getCollection().createItem();
                TreePath path = new TreePath(new Object[] { getCollection(), c });
                setSelection(path);
                __fireChangeEvent(CollectionChangeEvent.ChangeType.ADD_ITEM, getCollection(), Collections.singletonList(c));
                return;
            }

            JTree tree = getTree();
            TreePath[] paths = tree.getSelectionPaths();
            Item[] items = _getSelectedItems(paths);
            if (items == null)
                return;
            ItemHolder parent = _getParentItemHolder(paths[0]);
            // A subclass returning true consumes the event, and no change event is fired.
            if (AbstractCollectionPanel.this.actionPerformed(e, items, parent))
                return;
            if (_top == e.getSource()) {
                parent.move(items, ItemHolder.MOVE_TOP);
                // Tree paths identify nodes by object, not by row, so reusing them reselects the
                // same items at their new positions.
                setSelection(paths);
                setFocus(_top);
                __fireChangeEvent(CollectionChangeEvent.ChangeType.MOVE_ITEMS_TOP, parent, java.util.Arrays.asList(items));
            }else if (_bottom == e.getSource()) {
                parent.move(items, ItemHolder.MOVE_BOTTOM);
                setSelection(paths);
                setFocus(_bottom);
                __fireChangeEvent(CollectionChangeEvent.ChangeType.MOVE_ITEMS_BOTTOM, parent, java.util.Arrays.asList(items));
            }else if (_up == e.getSource()) {
                parent.move(items, ItemHolder.MOVE_UP);
                setSelection(paths);
                setFocus(_up);
                __fireChangeEvent(CollectionChangeEvent.ChangeType.MOVE_ITEMS_UP, parent, java.util.Arrays.asList(items));
            }else if (_down == e.getSource()) {
                parent.move(items, ItemHolder.MOVE_DOWN);
                setSelection(paths);
                setFocus(_down);
                __fireChangeEvent(CollectionChangeEvent.ChangeType.MOVE_ITEMS_DOWN, parent, java.util.Arrays.asList(items));
            }else if (_ungroup == e.getSource()) {
                // Only the first item is ungrouped. The button is enabled only for a single
                // selection.
                parent.ungroup(items[0]);
                setSelection(paths);
                // Nesting changed, so root handles may need to appear or disappear.
                _updateHandles();
                 __fireChangeEvent(CollectionChangeEvent.ChangeType.UNGROUP_ITEMS, parent, java.util.Arrays.asList(items));
            }else if (_group == e.getSource()) {
                Item group = parent.group(items);
                TreePath path = paths[0];
                Object[] pathObjects = path.getPath();
                // Swaps the first selected item for the new group under the same parent path. This
                // assumes group() places the group in that parent.
                pathObjects[pathObjects.length - 1] = group;
                path = new TreePath(pathObjects);
                tree.expandPath(path);
                setSelection(path);
                _updateHandles();
                __fireChangeEvent(CollectionChangeEvent.ChangeType.GROUP_ITEMS, parent, java.util.Arrays.asList(items));
            }else if (_delete == e.getSource()) {
                // Both values are read before delete because the rows change afterwards.
                int lastSelectedRowNum = tree.getMaxSelectionRow();
                int numSelectedRows = tree.getSelectionCount();

                parent.delete(items);

                // After removing the selected items, if there are still other items,
                // select the item at the row where the selection started,
                // or the last row if that row is now past the end.
                
                int numRows = tree.getRowCount();
                if (numRows > 0) {
                    
                  // This is the first row of a contiguous selection. For example, rows 3–5 give 5
                  // - (3 - 1) = 3. If only 3 rows remain, it is clamped to row 2.
                  int rowNumToSelect = lastSelectedRowNum - (numSelectedRows -1);    
                  if (rowNumToSelect >= numRows)
                      rowNumToSelect = numRows - 1;
                  
                  TreeModel model = tree.getModel();
                  Object root = model.getRoot();
                  // The row number is used directly as an index into the root's children.
                  TreePath newPath =
                      new TreePath(new Object[] { root, model.getChild(root, rowNumToSelect) });
                  setSelection(newPath);
                }
                setFocus(_delete);            
                __fireChangeEvent(CollectionChangeEvent.ChangeType.DELETE_ITEMS, parent, java.util.Arrays.asList(items));
            }
        }
    }
}
