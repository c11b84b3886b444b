/*
 * Builds the details view of a collection: a plain tree of the items on the left, beside an item
 * panel that shows the selected item. createTreeComponent makes the tree and adds the shared
 * listener to its selection. createLayout makes the item panel. The methods that use _tree or
 * _itemPanel need those two calls to have run first. selectedItemChanged passes each newly
 * selected item to the item panel, while validateContents and dialogClosing do no work.
 */
package oracle.adfdt.view.ui.collection;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class CollectionDetailsPanel extends AbstractCollectionPanel {
  /**
   * Both bounds are 100, so the scroll pane's preferred width always ends up at 100 pixels,
   * whatever the tree asks for; only the height is kept as computed.
   */
  private static final int _MIN_WIDTH = 100;
  private static final int _MAX_WIDTH = 100;

  private ItemPanel _itemPanel;
  private JTree _tree;
    
  public CollectionDetailsPanel(Collection collection, CollectionPanelDecorator decorator) {
    super(collection, decorator);
  }

  public void validateContents() throws Exception { 
    // no-op
  }
  
  /**
   * Throws NullPointerException if createLayout has not yet set _itemPanel.
   */
  public void panelVisible() {
    // Refresh the item panel with its current item
    _itemPanel.updateItem(_itemPanel.getItem());
    super.panelVisible();
  }
  
  public void dialogClosing() {
    // this is just a view of the items so we have absolutely no work to do here.
  }
  
  public Component getInitialFocus() {
    return _tree;
  }

  String getHelpTopic() {
    return getDecorator().getDetailsHelpTopic();
  }
  
  String getDescription() {
    return getDecorator().getDetailsDescription();
  }
  
  JComponent createTreeComponent() {
    // create the tree
    JTree tree = new JTree();
    // The root is the collection itself and is hidden, so the visible rows are its items; ten
    // visible rows set the preferred height of the scroll pane.
    tree.setModel(new CollectionTreeModel(getCollection()));
    tree.setRootVisible(false);    
    tree.setCellRenderer(new ItemTreeCellRenderer(getDecorator(), null));
    tree.setVisibleRowCount(10);
    
    // create a scrollpane for the tree so it takes a fixed horizontal size.
    JScrollPane treeScroll = new JScrollPane(tree) {
      public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        // Example: a tree that wants 60 pixels is widened to 100, and one that wants 250 is
        // narrowed to 100.
        if(d.width < _MIN_WIDTH) {
          d = new Dimension(_MIN_WIDTH, d.height);
        } else if (d.width > _MAX_WIDTH) {
          d = new Dimension(_MAX_WIDTH, d.height);
        }
        return d;
      }
    };
    
    _tree = tree;
    // Selections in this tree reach the listener shared with the base panel, which leads on to
    // selectedItemChanged.
    tree.getSelectionModel().addTreeSelectionListener(getListener());
    return treeScroll;
  }
  
  Component getItemLabelFor() {
    return _tree;
  }
  
  Component createLayout(Component treeScroll, Container reorderButtonBar, Component itemsLabel) {
    // create the item panel for details, and drop down into details panel
    Collection collection = getCollection();
    // The item panel starts with no item; panelVisible and selectedItemChanged give it one later.
    ItemPanel detailContainer = createItemPanel(null, collection, getDecorator());

    JPanel panel = new JPanel(new BorderLayout());
    
    JPanel leftPanel = new JPanel(new BorderLayout(3,3));
    leftPanel.add(treeScroll, BorderLayout.CENTER);
    leftPanel.add(CollectionUIUtils.stickToNorth(reorderButtonBar), BorderLayout.EAST);

    // Row one holds the items label across the full width (REMAINDER). Row two holds the tree
    // and the item panel at gridx 0 and 1.
    JPanel centerPanel = new JPanel(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    c.fill = GridBagConstraints.BOTH;
    c.insets = new Insets(0, 0, 0, 0);
    c.gridwidth = GridBagConstraints.REMAINDER;
    centerPanel.add(itemsLabel, c);

    // This 5-pixel right inset and the 5-pixel left inset below leave 10 pixels between the two
    // parts; weights of 2.0 and 1.0 split extra width two to one in favour of the tree side.
    c.insets = new Insets(0, 0, 0, 5);
    c.weightx = 2.0;
    c.anchor = GridBagConstraints.NORTH;
    c.gridwidth = GridBagConstraints.RELATIVE;
    c.gridx = 0;
    centerPanel.add(leftPanel, c);
    
    c.insets = new Insets(0, 5, 0, 0);
    c.weightx = 1.0;
    c.gridx = 1;
    centerPanel.add(detailContainer, c);
    panel.add(BorderLayout.NORTH, centerPanel);
    
    _itemPanel = detailContainer;
    return panel;
  }
  
  void selectFirstItem() {
    // set selection to first item:
    JTree tree = _tree;
    TreeModel model = tree.getModel();
    Object root = model.getRoot();
    // With an empty collection nothing is selected; otherwise the path runs from the root to its
    // first child, and it also becomes the anchor so shift-click extends from that item.
    if(model.getChildCount(root) > 0) {
      TreePath path = new TreePath(new Object[]{root, model.getChild(root, 0)});
      setSelection(path);
      tree.setAnchorSelectionPath(path);
    }    
  }
  
  JTree getTree() {
    return _tree;
  }
  
  void setSelection(final TreePath[] paths) {
    getTree().setSelectionPaths(paths);
    // Expects at least one path, because only the first one is scrolled into view.
    getTree().scrollPathToVisible(paths[0]);
  }
  
  void setSelection(final TreePath path) {
    getTree().setSelectionPath(path);
    getTree().scrollPathToVisible(path);
  }
  
  void setFocus(final JButton button) {
    if(button.isEnabled()) {
      button.requestFocus();
    }
  }

  protected void selectedItemChanged(Item item) {
    // Needs _itemPanel from createLayout; the item may be whatever the selection now holds.
    _itemPanel.setItem(item);
  }
}
