// Stand-in for the IDE's Swing helpers of its XML editors: label/field containers and table
// set-up and clean-up.
package oracle.bali.xml.gui.swing.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public final class UIUtils
{
  /** A two-column container: children added without constraints alternate label, field (one row per pair). */
  public static Container createLabelFieldContainer()
  {
    return new JPanel(new GridBagLayout())
    {
      protected void addImpl(Component comp, Object constraints, int index)
      {
        if (constraints == null)
        {
          int n = getComponentCount();
          GridBagConstraints gbc = new GridBagConstraints();
          gbc.gridx = n % 2;
          gbc.gridy = n / 2;
          gbc.anchor = GridBagConstraints.LINE_START;
          if (gbc.gridx == 0)
          {
            gbc.insets = new Insets(0, 0, 5, 12);
          }
          else
          {
            gbc.insets = new Insets(0, 0, 5, 0);
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.weightx = 1.0;
          }
          constraints = gbc;
        }
        super.addImpl(comp, constraints, index);
      }
    };
  }

  /** Edits end on focus loss, typing goes into the editor, and the table fills its viewport. */
  public static void initializeJTable(JTable table)
  {
    table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
    table.setSurrendersFocusOnKeystroke(true);
    table.setFillsViewportHeight(true);
  }

  /** Ends any edit in progress (keeping its value when valid) before the table goes away. */
  public static void diposeJTable(JTable table)
  {
    if (table == null)
      return;
    TableCellEditor editor = table.getCellEditor();
    if (editor != null && !editor.stopCellEditing())
      editor.cancelCellEditing();
  }
}
