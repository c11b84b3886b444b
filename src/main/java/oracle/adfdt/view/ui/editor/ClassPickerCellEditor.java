package oracle.adfdt.view.ui.editor;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Custom table cell editor for a class picker.
 */
public class ClassPickerCellEditor extends AbstractCellEditor 
                                       implements TableCellEditor
{
  /**
   * Construct for a given class picker panel
   * 
   * @param cpPanel class picker 
   */
  public ClassPickerCellEditor(ClassPickerPanel cpPanel)
  {
    _cpPanel = cpPanel;
  }

  /**
   * One panel instance serves every cell, so each edit overwrites its text with this cell's value.
   * The value must be a String or null, or the cast fails.
   */
  public Component getTableCellEditorComponent(JTable table, Object value,
                                               boolean isSelected, int row,
                                               int column)
  {
    _cpPanel.setValue((String) value);

    return _cpPanel;
  }

  public Object getCellEditorValue()
  {
    // Returns whatever the shared text field holds when editing stops, whether it was typed or
    // picked through the dialog.
    return _cpPanel.getValue();
  }

  private ClassPickerPanel _cpPanel;
}
