/*
 * Drives the summary and the details pages of a collection editor on the Swing event thread,
 * clicking their buttons and checking after each click the one change event fired and the
 * collection's description at that moment. Both pages' listeners feed one event list, which _press
 * counts to prove each click fired exactly once. Components are found by walking the container
 * tree for the first one of a type that meets a predicate, and _onEdt runs construction and reads
 * on the event thread and rethrows their exceptions on the test thread.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import oracle.adfdt.view.ui.collection.CollectionDetailsPanel;
import oracle.adfdt.view.ui.collection.CollectionSummaryPanel;
import oracle.adfdt.view.ui.collection.Item;

import org.junit.jupiter.api.Test;

/** The collection editor's two pages driven through their buttons, as in LibraryExample. */
class CollectionPanelTest
{
  /**
   * Each entry is the change type followed by the collection's description right after the change.
   */
  private final List<String> _events = new ArrayList<String>();

  @Test
  void bothPagesReorderAddDeleteGroupAndEditTheItems() throws Exception
  {
    SampleCollection c = new SampleCollection("A=1", "B=2", "C=3");
    CollectionSummaryPanel summary = _onEdt(() -> new CollectionSummaryPanel(c, new SampleCollection.Decorator()));
    summary.addListener(e -> _events.add(e.getChangeType() + " " + SampleCollection.describe(c)));
    JTable table = _find(summary, JTable.class, t -> true);
    _find(summary, JLabel.class, l -> "Summary: order, group and edit the columns".equals(l.getText()));

    // Row 1 is B; later presses keep acting on B because the selection follows the moved item.
    SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(1, 1));
    // Up moves B above A; Down puts it back; Bottom moves it to the end; Top brings it to the
    // front.
    _press(summary, "Up", "MOVE_ITEMS_UP [B=2:inputText, A=1:inputText, C=3:inputText]");
    _press(summary, "Down", "MOVE_ITEMS_DOWN [A=1:inputText, B=2:inputText, C=3:inputText]");
    _press(summary, "Bottom", "MOVE_ITEMS_BOTTOM [A=1:inputText, C=3:inputText, B=2:inputText]");
    _press(summary, "Top", "MOVE_ITEMS_TOP [B=2:inputText, A=1:inputText, C=3:inputText]");
    // New appends New1 at the end and selects its row, 3.
    _press(summary, "New", "ADD_ITEM [B=2:inputText, A=1:inputText, C=3:inputText, New1=:inputText]");
    assertEquals(3, table.getSelectedRow());
    // Deletes the newly added, still selected item.
    _press(summary, "Delete", "DELETE_ITEMS [B=2:inputText, A=1:inputText, C=3:inputText]");
    // Rows 1 and 2 are A and C, which Group gathers into Group 1.
    SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(1, 2));
    _press(summary, "Group", "GROUP_ITEMS [B=2:inputText, Group 1(A=1:inputText, C=3:inputText)]");
    // An item moved within the group stays shown and selected.
    SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(3, 3));
    _press(summary, "Up", "MOVE_ITEMS_UP [B=2:inputText, Group 1(C=3:inputText, A=1:inputText)]");
    assertEquals(2, table.getSelectedRow());
    // Row 1 is the group row; Ungroup puts its children back at the group's place.
    SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(1, 1));
    _press(summary, "Ungroup", "UNGROUP_ITEMS [B=2:inputText, C=3:inputText, A=1:inputText]");

    // A value typed in the table's value cell reaches the item.
    _onEdt(() ->
    {
      table.editCellAt(0, 1);
      ((JTextField)table.getEditorComponent()).setText("20");
      // stopCellEditing commits the typed value to the first item, B.
      return table.getCellEditor().stopCellEditing();
    });
    assertEquals("20", ((Item)c.getItems().get(0)).getValue());
    // The edit is reported as an ITEM_CHANGE event like the button actions.
    assertEquals("ITEM_CHANGE [B=20:inputText, C=3:inputText, A=1:inputText]", _events.get(_events.size() - 1));

    // The details page: its own description, the buttons, and the form writing to the item, whose
    // component list shows the decorator's icons.
    Icon icon = new ImageIcon(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB));
    // The decorator returns the same icon for every component, so the renderer check can compare
    // by identity.
    CollectionDetailsPanel details = _onEdt(() -> new CollectionDetailsPanel(c, new SampleCollection.Decorator()
    {
      public Icon getComponentIcon(Item item, Object component)
      {
        return icon;
      }
    }));
    details.addListener(e -> _events.add(e.getChangeType() + " " + SampleCollection.describe(c)));
    _find(details, JLabel.class, l -> "Details: select an item to edit its fields".equals(l.getText()));
    JTree tree = _find(details, JTree.class, t -> true);
    // Row 2 is A (the order is B, C, A), so Top gives A, B, C.
    SwingUtilities.invokeAndWait(() -> tree.setSelectionRow(2));
    _press(details, "Top", "MOVE_ITEMS_TOP [A=1:inputText, B=20:inputText, C=3:inputText]");
    // The form field showing A's value, 1.
    JTextField value = _find(details, JTextField.class, f -> "1".equals(f.getText()));
    // Setting the text alone updates the item; no commit or focus change is needed.
    SwingUtilities.invokeAndWait(() -> value.setText("10"));
    assertEquals("10", ((Item)c.getItems().get(0)).getValue());
    JComboBox components = _find(details, JComboBox.class, b -> true);
    // The renderer is asked for the value outputText and must show the decorator's icon.
    assertSame(icon, ((JLabel)_onEdt(() -> components.getRenderer()
      .getListCellRendererComponent(new JList(), "outputText", 1, false, false))).getIcon());
  }

  /** Clicks the page's button (by tooltip or text), lets deferred selections run, checks the event. */
  private void _press(Container page, String name, String event) throws Exception
  {
    AbstractButton b = _find(page, AbstractButton.class,
                             x -> name.equals(x.getToolTipText()) || name.equals(x.getText()));
    // A disabled button fails the test with the button's name.
    assertTrue(b.isEnabled(), name);
    int before = _events.size();
    SwingUtilities.invokeAndWait(b::doClick);
    SwingUtilities.invokeAndWait(() -> {});
    // Exactly one event per click, and the first new one must match.
    assertEquals(before + 1, _events.size(), name);
    assertEquals(event, _events.get(before));
  }

  private static <T> T _find(Container c, Class<T> type, Predicate<T> p)
  {
    T found = _search(c, type, p);
    if (found == null)
      throw new AssertionError("no such " + type.getSimpleName());
    return found;
  }

  private static <T> T _search(Container c, Class<T> type, Predicate<T> p)
  {
    for (Component k : c.getComponents())
    {
      // Depth first: a child is tested itself before its own children are searched; the first
      // match in component order wins.
      T found = (type.isInstance(k) && p.test(type.cast(k)))? type.cast(k):
                (k instanceof Container)? _search((Container)k, type, p): null;
      if (found != null)
        return found;
    }
    return null;
  }

  private static <T> T _onEdt(java.util.concurrent.Callable<T> r) throws Exception
  {
    // Arrays carry the result and the exception out of the lambda run on the event thread.
    Object[] out = new Object[1];
    Exception[] failure = new Exception[1];
    SwingUtilities.invokeAndWait(() ->
    {
      try
      {
        out[0] = r.call();
      }
      catch (Exception e)
      {
        // Any Exception from the callable is caught here and rethrown on the test thread.
        failure[0] = e;
      }
    });
    if (failure[0] != null)
      throw failure[0];
    // Unchecked cast; a caller expecting the wrong type fails where it uses the value.
    return (T)out[0];
  }
}
