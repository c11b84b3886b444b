// Stand-in for the IDE's tree table: a JTable whose rows are the visible rows of an inner JTree
// over a TreeTableModel, with the tree drawn in the tree column.
package oracle.ide.controls;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.event.TableModelEvent;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreePath;

/**
 * A tree table. Row i of the table is row i of the inner tree, whose model is the TreeTableModel.
 * The tree column (model column whose class is TreeTableModel.class, else 0) is drawn by the tree.
 * The table and the tree share their selection and row height; expanding, collapsing and model
 * changes update the rows, keeping the selected nodes selected.
 */
public class JFastTreeTable extends JTable
{
  /** The tree that gives the rows and draws the tree column. */
  protected JTree tree;

  /** Model index of the tree column. */
  protected int treeColumnModelIndex;

  private final TreeTableModel _treeTableModel;
  private final Rows _rows;
  private final SharedSelection _selection;
  /** Row count the table last announced. */
  private int _knownRowCount = -1;
  /** A model change may have changed rows without changing their number. */
  private boolean _rowsDirty;

  public JFastTreeTable(TreeTableModel treeTableModel)
  {
    _treeTableModel = treeTableModel;
    TreeRenderer renderer = new TreeRenderer();
    tree = renderer;
    _rows = new Rows();
    setModel(_rows);
    _knownRowCount = tree.getRowCount();
    for (int i = 0; i < treeTableModel.getColumnCount(); i++)
    {
      if (treeTableModel.getColumnClass(i) == TreeTableModel.class)
      {
        treeColumnModelIndex = i;
        break;
      }
    }
    _selection = new SharedSelection();
    tree.setSelectionModel(_selection);
    setSelectionModel(_selection.getListSelectionModel());
    treeTableModel.addTreeModelListener(_rows);

    setDefaultRenderer(TreeTableModel.class, renderer);
    setDefaultEditor(TreeTableModel.class, new TreeTableCellEditor(this));
    setShowGrid(false);
    setIntercellSpacing(new java.awt.Dimension(0, 0));
    tree.setRowHeight(getRowHeight());
    addMouseListener(new MouseAdapter()
    {
      public void mousePressed(MouseEvent e)
      {
        _toggleAt(e);
      }
    });
  }

  /** The inner tree: its rows are the table's rows; its model is the TreeTableModel. */
  public JTree getTree()
  {
    return tree;
  }

  public TreeTableModel getTreeTableModel()
  {
    return _treeTableModel;
  }

  /** Scrolls so that the cell is visible; a row below 0 is ignored. */
  public void scrollToVisible(int row, int column)
  {
    if (row >= 0)
      scrollRectToVisible(getCellRect(row, column, true));
  }

  /** Paints the table in the plain JTable way. */
  public void paintUnoptimized(Graphics g)
  {
    super.paint(g);
  }

  public void setRowHeight(int rowHeight)
  {
    super.setRowHeight(rowHeight);
    if (tree != null && tree.getRowHeight() != rowHeight)
      tree.setRowHeight(rowHeight);
  }

  /** Table changes leave the selected tree paths selected; their rows are looked up again. */
  public void tableChanged(TableModelEvent e)
  {
    if (_selection == null)
      super.tableChanged(e);
    else
      _selection.keepPaths(() -> super.tableChanged(e));
  }

  /** A left press on a node's handle in the tree column expands or collapses the node. */
  private void _toggleAt(MouseEvent e)
  {
    if (!SwingUtilities.isLeftMouseButton(e))
      return;
    Point p = e.getPoint();
    int row = rowAtPoint(p);
    int column = columnAtPoint(p);
    if (row < 0 || column < 0 || convertColumnIndexToModel(column) != treeColumnModelIndex)
      return;
    Rectangle bounds = tree.getRowBounds(row);
    TreePath path = tree.getPathForRow(row);
    if (bounds == null || path == null || _treeTableModel.isLeaf(path.getLastPathComponent()))
      return;
    int x = p.x - getCellRect(row, column, false).x;
    int handleStart = bounds.x - 20;
    if (tree.getUI() instanceof BasicTreeUI)
    {
      BasicTreeUI ui = (BasicTreeUI)tree.getUI();
      handleStart = bounds.x - ui.getLeftChildIndent() - ui.getRightChildIndent();
    }
    if (x >= handleStart && x < bounds.x)
    {
      if (tree.isExpanded(path))
        tree.collapsePath(path);
      else
        tree.expandPath(path);
    }
  }

  private Object _nodeForRow(int row)
  {
    TreePath path = tree.getPathForRow(row);
    return (path == null)? null: path.getLastPathComponent();
  }

  /** The tree as the tree column's renderer: as tall as the table, painted shifted to the row. */
  private class TreeRenderer extends JTree implements TableCellRenderer
  {
    private int _visibleRow;

    TreeRenderer()
    {
      super(_treeTableModel);
    }

    public void setRowHeight(int rowHeight)
    {
      if (rowHeight <= 0)
        rowHeight = JFastTreeTable.this.getRowHeight();
      super.setRowHeight(rowHeight);
      if (JFastTreeTable.this.getRowHeight() != rowHeight)
        JFastTreeTable.this.setRowHeight(rowHeight);
    }

    /** Called after the tree's rows may have changed: the table is told when they did. */
    public void treeDidChange()
    {
      super.treeDidChange();
      if (_rows != null && (_rowsDirty || getRowCount() != _knownRowCount))
        _rows.refresh();
    }

    public void setBounds(int x, int y, int width, int height)
    {
      super.setBounds(x, 0, width, JFastTreeTable.this.getHeight());
    }

    public void paint(Graphics g)
    {
      Rectangle r = getRowBounds(_visibleRow);
      g.translate(0, -((r != null)? r.y: _visibleRow * getRowHeight()));
      super.paint(g);
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus,
                                                   int row, int column)
    {
      setBackground(isSelected? table.getSelectionBackground(): table.getBackground());
      _visibleRow = row;
      return this;
    }
  }

  /** The table model: the tree's visible rows, the TreeTableModel's columns. */
  private class Rows extends AbstractTableModel implements TreeModelListener
  {
    public int getRowCount()
    {
      return tree.getRowCount();
    }

    public int getColumnCount()
    {
      return _treeTableModel.getColumnCount();
    }

    public String getColumnName(int column)
    {
      return _treeTableModel.getColumnName(column);
    }

    public Class<?> getColumnClass(int column)
    {
      return _treeTableModel.getColumnClass(column);
    }

    public Object getValueAt(int row, int column)
    {
      Object node = _nodeForRow(row);
      return (node == null)? null: _treeTableModel.getValueAt(node, column);
    }

    public boolean isCellEditable(int row, int column)
    {
      Object node = _nodeForRow(row);
      return node != null && _treeTableModel.isCellEditable(node, column);
    }

    public void setValueAt(Object value, int row, int column)
    {
      Object node = _nodeForRow(row);
      if (node != null)
        _treeTableModel.setValueAt(value, node, column);
    }

    /** All rows may have changed. */
    void refresh()
    {
      _rowsDirty = false;
      _knownRowCount = tree.getRowCount();
      fireTableDataChanged();
    }

    /** Changed values repaint. */
    public void treeNodesChanged(TreeModelEvent e)
    {
      if (getRowCount() > 0)
        fireTableRowsUpdated(0, getRowCount() - 1);
    }

    public void treeNodesInserted(TreeModelEvent e)
    {
      _structureChanged();
    }

    public void treeNodesRemoved(TreeModelEvent e)
    {
      _structureChanged();
    }

    public void treeStructureChanged(TreeModelEvent e)
    {
      _structureChanged();
    }

    /** The tree may hear of the change after this listener: refresh now and in treeDidChange. */
    private void _structureChanged()
    {
      refresh();
      _rowsDirty = true;
    }
  }

  /** The tree's selection model, whose list selection model (rows) is the table's. */
  private class SharedSelection extends DefaultTreeSelectionModel
  {
    private boolean _updating;

    SharedSelection()
    {
      listSelectionModel.addListSelectionListener(e -> _pathsFromRows());
    }

    javax.swing.DefaultListSelectionModel getListSelectionModel()
    {
      return listSelectionModel;
    }

    public void resetRowSelection()
    {
      if (_updating)
        return;
      _updating = true;
      try
      {
        super.resetRowSelection();
      }
      finally
      {
        _updating = false;
      }
    }

    /** Runs r without letting row changes touch the paths, then selects the paths' rows. */
    void keepPaths(Runnable r)
    {
      boolean was = _updating;
      _updating = true;
      try
      {
        r.run();
      }
      finally
      {
        _updating = was;
      }
      resetRowSelection();
    }

    private void _pathsFromRows()
    {
      if (_updating)
        return;
      _updating = true;
      try
      {
        List<TreePath> paths = new ArrayList<TreePath>();
        int min = listSelectionModel.getMinSelectionIndex();
        int max = listSelectionModel.getMaxSelectionIndex();
        for (int row = min; row >= 0 && row <= max; row++)
        {
          TreePath path = listSelectionModel.isSelectedIndex(row)? tree.getPathForRow(row): null;
          if (path != null)
            paths.add(path);
        }
        if (paths.isEmpty())
          clearSelection();
        else
          setSelectionPaths(paths.toArray(new TreePath[paths.size()]));
      }
      finally
      {
        _updating = false;
      }
    }
  }

  /** Editor of the tree column: the tree's own cell editor past the indentation (double click). */
  public static class TreeTableCellEditor extends AbstractCellEditor implements TableCellEditor
  {
    private final JFastTreeTable _table;
    private TreeCellEditor _treeEditor;
    /** The tree editor's stop and cancel (e.g. Enter, Escape in its field) end the table's edit. */
    private final CellEditorListener _relay = new CellEditorListener()
    {
      public void editingStopped(ChangeEvent e)
      {
        fireEditingStopped();
      }

      public void editingCanceled(ChangeEvent e)
      {
        fireEditingCanceled();
      }
    };

    public TreeTableCellEditor(JFastTreeTable table)
    {
      _table = table;
    }

    public boolean isCellEditable(EventObject event)
    {
      JTree t = _table.getTree();
      if (!t.isEditable() || t.getCellEditor() == null)
        return false;
      if (!(event instanceof MouseEvent))
        return true;
      MouseEvent me = (MouseEvent)event;
      int row = _table.rowAtPoint(me.getPoint());
      int column = _table.columnAtPoint(me.getPoint());
      if (row < 0 || column < 0 || me.getClickCount() < 2)
        return false;
      Rectangle bounds = t.getRowBounds(row);
      return bounds != null && me.getX() - _table.getCellRect(row, column, false).x >= bounds.x;
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
                                                 int row, int column)
    {
      JTree t = _table.getTree();
      Object node = _table._nodeForRow(row);
      if (_treeEditor != t.getCellEditor())
      {
        if (_treeEditor != null)
          _treeEditor.removeCellEditorListener(_relay);
        _treeEditor = t.getCellEditor();
        _treeEditor.addCellEditorListener(_relay);
      }
      Component editor =
        _treeEditor.getTreeCellEditorComponent(t, node, true, t.isExpanded(row),
                                               _table.getTreeTableModel().isLeaf(node), row);
      Rectangle bounds = t.getRowBounds(row);
      JPanel panel = new JPanel(new BorderLayout());
      panel.add(editor, BorderLayout.CENTER);
      panel.setBorder(BorderFactory.createEmptyBorder(0, (bounds != null)? bounds.x: 0, 0, 0));
      return panel;
    }

    public Object getCellEditorValue()
    {
      return (_treeEditor == null)? null: _treeEditor.getCellEditorValue();
    }

    /** Stops the tree editor, whose stop event then ends the table's edit. */
    public boolean stopCellEditing()
    {
      if (_treeEditor != null)
        return _treeEditor.stopCellEditing();
      fireEditingStopped();
      return true;
    }

    public void cancelCellEditing()
    {
      if (_treeEditor != null)
        _treeEditor.cancelCellEditing();
      else
        fireEditingCanceled();
    }
  }
}
