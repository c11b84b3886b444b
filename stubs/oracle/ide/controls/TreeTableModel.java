// Stand-in for the IDE's tree-table model: a tree model whose nodes also have column values.
package oracle.ide.controls;

import javax.swing.tree.TreeModel;

/** The model of a {@link JFastTreeTable}: each visible node is a row; columns give its values. */
public interface TreeTableModel extends TreeModel
{
  int getColumnCount();

  String getColumnName(int column);

  Class getColumnClass(int column);

  Object getValueAt(Object node, int column);

  boolean isCellEditable(Object node, int column);

  void setValueAt(Object value, Object node, int column);
}
