// Stand-in for the IDE's editable table control: a table with Add and Remove buttons for its rows.
package oracle.jdevimpl.webapp.common.controls;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/** A JTable in a scroll pane with Add and Remove buttons (enabled for a DefaultTableModel). */
public class UpdatableTable extends JPanel
{
  public UpdatableTable(JTable table)
  {
    super(new BorderLayout(0, 4));
    _table = table;
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
    buttons.add(_addButton);
    buttons.add(_removeButton);
    add(buttons, BorderLayout.NORTH);
    add(new JScrollPane(_table), BorderLayout.CENTER);
    _addButton.addActionListener(e -> addRow());
    _removeButton.addActionListener(e -> removeSelectedRows());
    _table.getSelectionModel().addListSelectionListener((ListSelectionEvent e) -> _updateButtons());
    _updateButtons();
  }

  public JTable getTable()
  {
    return _table;
  }

  /** Sets the table's model. */
  public void setModel(TableModel model)
  {
    _table.setModel(model);
    model.addTableModelListener((TableModelEvent e) -> _updateButtons());
    _updateButtons();
  }

  /**
   * Appends an empty row and starts editing its first cell.
   * @return the new row's index, or -1 when the model is not a DefaultTableModel
   */
  public int addRow()
  {
    if (!(_table.getModel() instanceof DefaultTableModel))
      return -1;
    _stopEditing();
    DefaultTableModel model = (DefaultTableModel)_table.getModel();
    model.addRow(new Object[model.getColumnCount()]);
    int row = model.getRowCount() - 1;
    _table.getSelectionModel().setSelectionInterval(row, row);
    if (_table.isShowing() && model.getColumnCount() > 0)
    {
      _table.editCellAt(row, 0);
      if (_table.getEditorComponent() != null)
        _table.getEditorComponent().requestFocusInWindow();
    }
    return row;
  }

  /** Removes the selected rows (editing is stopped first). */
  public void removeSelectedRows()
  {
    if (!(_table.getModel() instanceof DefaultTableModel))
      return;
    _stopEditing();
    DefaultTableModel model = (DefaultTableModel)_table.getModel();
    int[] rows = _table.getSelectedRows();
    for (int i = rows.length - 1; i >= 0; i--)
      model.removeRow(_table.convertRowIndexToModel(rows[i]));
  }

  private void _stopEditing()
  {
    if (_table.isEditing() && !_table.getCellEditor().stopCellEditing())
      _table.getCellEditor().cancelCellEditing();
  }

  private void _updateButtons()
  {
    boolean editable = _table.getModel() instanceof DefaultTableModel;
    _addButton.setEnabled(editable);
    _removeButton.setEnabled(editable && _table.getSelectedRowCount() > 0);
  }

  private final JTable _table;
  private final JButton _addButton = new JButton("Add");
  private final JButton _removeButton = new JButton("Remove");
}
