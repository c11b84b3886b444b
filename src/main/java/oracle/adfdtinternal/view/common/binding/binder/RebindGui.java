/*
 * Builds the panel that lays out a rebind confirmation table: a word-wrapped description and a
 * label stacked on top, then a scrollable table below it. The table is backed directly by the
 * RebindModel passed in, so edits to its checkbox column land in that model's descriptors, where
 * the caller later reads them.
 */
package oracle.adfdtinternal.view.common.binding.binder;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import oracle.adfdtinternal.view.common.binding.resource.ADFCommonResources;
import oracle.bali.ewt.text.MultiLineLabel;
import oracle.bali.ewt.text.WordWrapper;

public class RebindGui
  extends JPanel
{
  
  public RebindGui(RebindModel model)
  {
    try
    {
      setLayout(new BorderLayout());
      JPanel topContainer = new JPanel();
      BoxLayout  layout = new BoxLayout(topContainer, BoxLayout.Y_AXIS);
      topContainer.setLayout(layout);
      
      // Create a MultiLineLabel to automatically perform word-wrapping
      MultiLineLabel  mll = new MultiLineLabel();
      mll.setText(ADFCommonResources.getResource("REBIND_CONF_DESC"));
      mll.setTextWrapper(WordWrapper.getTextWrapper());
      topContainer.add(mll);
      // The vertical struts give fixed 10-pixel gaps between the description, the label and the
      // table.
      topContainer.add(Box.createVerticalStrut(10));

      // Placing the label at the WEST of its own BorderLayout panel keeps it at its preferred
      // width and on the left inside the vertical box.
      JPanel leftAlignLabel = new JPanel(new BorderLayout());
      leftAlignLabel.add(BorderLayout.WEST, new JLabel(ADFCommonResources.getResource("REBIND_CONF_LABEL")));
      topContainer.add(leftAlignLabel);
      topContainer.add(Box.createVerticalStrut(10));
      
      add(BorderLayout.NORTH, topContainer);
      
      JTable table = new JTable();
      table.setModel(model);
      TableColumnModel colModel = table.getColumnModel();
      // This assumes the model has at least four columns; RebindModel always reports exactly four.
      // Column 0 is the checkbox and column 1 is the attribute name, so each gets 100.
      for (int i = 0; i < 4; ++i)
      {
        TableColumn col = colModel.getColumn(i);
        // the last two columns display the old and new attribute values
        if (i == 2 || i == 3)
        {
          col.setPreferredWidth(200);
        }
        else
        {
          col.setPreferredWidth(100);
        }
      }
      JScrollPane scrollPane = new JScrollPane(table);
      // This sets the preferred size of the visible table area to 600 by 300, which sizes the
      // scroll pane and so the dialog's initial size.
      table.setPreferredScrollableViewportSize(new Dimension(600,300));
      add(scrollPane, BorderLayout.CENTER);
      
      
    }
    catch (Exception e)
    {
      // Any failure is only logged, so the panel may come back partly built rather than the
      // constructor throwing.
      _LOGGER.log(Level.SEVERE, e.getMessage(), e);
    }
  }
  
  private static final Logger _LOGGER = Logger.getLogger(RebindGui.class.getName());  
}
