/*
 * Shows a collection as a tree table. The tree column holds the items, the other columns show the
 * values the decorator picks, and an optional edit button opens the selected item in a modal
 * dialog. createTreeComponent builds the table from a CollectionTreeTableModel and adds the shared
 * listener to the tree's selection; addToButtonBar makes the edit button only when the decorator
 * allows editing. Selection, scrolling and focus changes are queued with
 * SwingUtilities.invokeLater, so they run after the current event. Any open cell edit is stopped
 * before validation and before an action is handled, so the typed value reaches the model first.
 */
package oracle.adfdt.view.ui.collection;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Collections;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import oracle.adfdt.view.ui.collection.resource.CollectionResourceConstants;
import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.ewt.help.HelpUtils;
import oracle.bali.xml.gui.swing.util.UIUtils;
import oracle.ide.controls.JFastTreeTable;
import oracle.ide.controls.TreeTableModel;
import oracle.javatools.icons.OracleIcons;

/**
 *  Shows a summary of the items in the collection. Clients can specify which
 *  columns they are interested in showing. The panel
 *  also has buttons which let the user edit the items.
 */
public class CollectionSummaryPanel extends AbstractCollectionPanel {
  /** 
   * The "Advanced" button.
   */
  private JButton _advanced;
  /** 
   * The tree hierarchy.
   */
  private JFastTreeTable _tree;

  public CollectionSummaryPanel(Collection collection, CollectionPanelDecorator decorator) {
    super(collection, decorator);
  }
  
  public void validateContents() throws Exception { 
    if(_tree.getCellEditor() != null) {
      _tree.getCellEditor().stopCellEditing();
    }
  }
  
  public void dialogClosing() {
    super.dialogClosing();
    UIUtils.diposeJTable(_tree);
  }
  
  public void panelVisible() {
    super.panelVisible();
  }
    
  public Component getInitialFocus() {
    return _tree;
  }
  
  String getHelpTopic() {
    return getDecorator().getSummaryHelpTopic();
  }
  
  String getDescription() {
    return getDecorator().getSummaryDescription();
  }
  
  // create the tree table
  JComponent createTreeComponent() {
    Collection collection = getCollection();
    CollectionPanelDecorator decorator = getDecorator();
    
    // create the table
    TreeTableModel ttm = new CollectionTreeTableModel(collection, this, decorator);
    JFastTreeTable treeTable;
    // Only when the first column is editable does the table get the decorator's editor for column
    // 0; the same test further down makes the tree itself editable, with a tree editor built on
    // the item renderer.
    if(decorator.isColumnEditable(CollectionPanelDecorator.INDEX_ITEM_LABEL_VALUE)) {
      // use the decorator's editor for the first column.
      treeTable = new EditableFastTreeTable(ttm, decorator.getTableCellEditor(CollectionPanelDecorator.INDEX_ITEM_LABEL_VALUE));
    } else {
      treeTable = new JFastTreeTable(ttm);
    }

    UIUtils.initializeJTable(treeTable);
    treeTable.getTableHeader().setReorderingAllowed(false);
    ItemTreeCellRenderer renderer = new ItemTreeCellRenderer(decorator, treeTable);
    treeTable.getTree().setCellRenderer(renderer);
    treeTable.getTree().setRootVisible(false);
    
    // size it, allow scrolling.
    int count = decorator.getVisibleRowCount(collection);
    treeTable.getTree().setVisibleRowCount(count);
    
    // The height uses the table's row height at this point. Example: with the default of 5 rows
    // and 18-pixel rows, the viewport asks for 400 by 90 pixels.
    int height = treeTable.getRowHeight() * count;
    treeTable.setPreferredScrollableViewportSize(new Dimension(400, height));
      
    if(decorator.isColumnEditable(CollectionPanelDecorator.INDEX_ITEM_LABEL_VALUE)) { 
      treeTable.getTree().setEditable(true);
      treeTable.getTree().setCellEditor(new DefaultTreeCellEditor(treeTable.getTree(), renderer));
    }
    treeTable.getTree().setLargeModel(true);
    treeTable.getTree().setRowHeight(UIManager.getInt("Tree.rowHeight"));

    // create columns with custom editors and renderers
    int columnCount = decorator.getColumnCount(getCollection());
    // Starts at 1 because column 0 is the tree column, which the tree draws and edits. With the
    // default three columns, columns 1 and 2 get the decorator's renderer when it returns one, and
    // its editor only when the column is editable.
    for(int i = 1;i < columnCount; i++) {
      TableColumn column = treeTable.getColumnModel().getColumn(i);
      TableCellRenderer colRenderer = decorator.getTableCellRenderer(i);
      if(colRenderer != null) {
        column.setCellRenderer(colRenderer);
      }
      if(decorator.isColumnEditable(i)) {
        TableCellEditor editor = decorator.getTableCellEditor(i);
        column.setCellEditor(editor);
      }
    }
   
    treeTable.getTree().getSelectionModel().addTreeSelectionListener(getListener());
    
    JScrollPane treeScroll = new JScrollPane(treeTable);
    treeScroll.getViewport().setOpaque(false);
    _tree = treeTable;
    return treeScroll;
  }
  
  Component getItemLabelFor() {
    return _tree;
  }
  
  protected void addToButtonBar(Container buttonBar) {
    CollectionPanelDecorator decorator = getDecorator();
    // When editing is not supported, no button is made and _advanced stays null;
    // selectedItemChanged and actionPerformed check for that.
    if (decorator.isEditSupported()) {    
      // create and add advanced button
      String advancedLabel = CollectionUtils.getTranslatedString(CollectionResourceConstants.EDIT_LABEL);
      JButton advancedButton = CollectionUIUtils.createIconButton(advancedLabel,OracleIcons.getIcon(OracleIcons.EDIT),false);
      buttonBar.add(advancedButton);
      _advanced = advancedButton;
      _advanced.addActionListener(getListener());
    }
  }

  Component createLayout(Component treeScroll, Container reorderButtonBar, Component itemsLabel) {
    CollectionPanelDecorator decorator = getDecorator();
    JPanel mainPanel = new JPanel(new BorderLayout(3,3));    
    mainPanel.add(BorderLayout.CENTER, treeScroll);
    mainPanel.add(BorderLayout.EAST, reorderButtonBar);
    Color bgColor = decorator.getBackgroundColor();
    if (bgColor != null) {
       mainPanel.setBackground(bgColor);
    }
    return mainPanel;
  }
  
  void selectFirstItem() {
    // set selection to first item:
    JFastTreeTable tree = _tree;
    TreeModel model = tree.getTree().getModel();
    Object root = model.getRoot();
    // With no items nothing is selected; otherwise the path from the root to the first child is
    // selected later, on the event thread.
    if(model.getChildCount(root) > 0) {
      TreePath path = new TreePath(new Object[]{root, model.getChild(root, 0)});
      setSelection(path);
    }    
  }
  
  JTree getTree() {
    return _tree.getTree();
  }
  
  void setSelection(final TreePath[] paths) {
    // Runs after the current event and replaces the whole selection with these paths, each one
    // turned into a table row; only the first row is scrolled into view.
    Runnable r = new Runnable() {
      public void run() {
        _tree.getSelectionModel().clearSelection();
        JTree tree = getTree();
        for(int i = 0; i < paths.length; i++) {
          // The items change collapsed the groups: open the path's group again, or an item moved
          // within a group has no row and is left unselected.
          tree.makeVisible(paths[i]);
          int row = tree.getRowForPath(paths[i]);
          _tree.getSelectionModel().addSelectionInterval(row, row);
          if(i == 0) {
            _tree.scrollToVisible(row, 0);
          }
        }
      }
    };
    SwingUtilities.invokeLater(r);        
  }
  
  void setSelection(final TreePath path) {
    Runnable r = new Runnable() {
      public void run() {
        // The tree path is turned into a table row because the table's selection model works on
        // rows; the anchor is set as well so shift-click extends from this row.
        int row = getTree().getRowForPath(path);
        _tree.getSelectionModel().setAnchorSelectionIndex(row);
        _tree.getSelectionModel().setSelectionInterval(row, row);
        _tree.scrollToVisible(row, 0);
      }
    };
    SwingUtilities.invokeLater(r);        
  }  
  
  void setFocus(final JButton button) {
    // Queued so that focus moves after the current event; a disabled button is not given focus.
    Runnable r = new Runnable() {
      public void run() {
        if(button.isEnabled()) {
          button.requestFocus();
        }
      }
    };
    SwingUtilities.invokeLater(r);    
  } 
  
  protected void selectedItemChanged(Item item) {
    // The edit button is enabled only while an item is selected.
    if (_advanced != null) {
      _advanced.setEnabled(item != null);
    }
  }  
  
  protected boolean actionPerformed (ActionEvent e, Item items[], ItemHolder parent) {
    // Commits any open cell edit before the action works on the items.
    if(_tree.getCellEditor() != null) {
      _tree.getCellEditor().stopCellEditing();
    }

    if( _advanced == e.getSource() ) {
      // show the item details editing panel in a modal dialog with OK cancel buttons
      // set its item to the item and if OK pressed then overwrite attributes of the _item.
      int row = _tree.getSelectedRow();
      Item item = items[0];
      Item clone = item.cloneItem();
      // create the item detail container.
      ItemPanel itemPanel = createItemPanel( clone, parent, getDecorator() );
      String helpID = HelpUtils.getHelpID(itemPanel);
      // OK and Cancel buttons
      int mask = 3;
      if (helpID != null) {
        // Help button
        mask |= 4;
      }
      String title = getDecorator().getEditTitle();
      JEWTDialog dialog = JEWTDialog.createDialog(this, title, mask);
      dialog.setContent( itemPanel );
      if( dialog.runDialog() ) {
        try {
          item.sync( clone );
        } catch( Exception ex ) {
          // ignored
        }
      }
      // The reselect, the refocus and the ITEM_CHANGE event all happen whether the dialog ended
      // with OK or Cancel.
      setSelection(_tree.getTree().getPathForRow(row));
      _advanced.requestFocus();
      __fireChangeEvent(CollectionChangeEvent.ChangeType.ITEM_CHANGE, null, Collections.singletonList(item));
      return true;
    } else {
      // Any other event source is not handled here.
      return false;
    }
  }

}
