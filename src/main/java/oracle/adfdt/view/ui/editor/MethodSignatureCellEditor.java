/*
 * Edits table cells through one shared MethodSignatureTextField: each edit loads the cell's String
 * into that field and returns it as the editor, and the edited value is read back from the field's
 * text.
 */
package oracle.adfdt.view.ui.editor;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class MethodSignatureCellEditor extends AbstractCellEditor implements TableCellEditor {
    public MethodSignatureCellEditor(MethodSignatureTextField msPanel) {
        super();
        _msPanel = msPanel;
    }
    
    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected, int row,
                                                 int column) {
        // The cast requires the cell value to be a String or null.
        _msPanel.setValue((String)value);
        return _msPanel;
    }
    public Object getCellEditorValue() {
        return _msPanel.getValue();
    }
    private MethodSignatureTextField _msPanel;
}
