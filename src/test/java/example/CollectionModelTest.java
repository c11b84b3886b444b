/*
 * Exercises the move, delete, create and setItems behaviour of a SampleCollection that starts as
 * A, B, C, and the accessors and checks of CollectionChangeEvent. Each move case runs on a fresh
 * collection through _move, which also checks that exactly one change fires when the order changed
 * and none when it did not. Items are looked up and printed by their label values.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import oracle.adfdt.view.ui.collection.CollectionChangeEvent;
import oracle.adfdt.view.ui.collection.Item;
import oracle.adfdt.view.ui.collection.ItemHolder;

import org.junit.jupiter.api.Test;

/** ItemHolder's move and delete rules, and CollectionChangeEvent. */
class CollectionModelTest
{
  @Test
  void moveAppliesEachTypeInTheGivenOrderAndSkipsItemsAtTheEdge()
  {
    // MOVE_UP with B, C: B passes A (B A C), then C passes A (B C A).
    assertEquals("B C A", _move(ItemHolder.MOVE_UP, "B", "C"));
    assertEquals("A B C", _move(ItemHolder.MOVE_UP, "A"));
    // A is already on top, and B does not jump over the selected A, so nothing moves and no change
    // fires.
    assertEquals("A B C", _move(ItemHolder.MOVE_UP, "A", "B"));
    // Moved items reach the top in the order given, C before A; B stays after them.
    assertEquals("C A B", _move(ItemHolder.MOVE_TOP, "C", "A"));
    assertEquals("C A B", _move(ItemHolder.MOVE_DOWN, "A", "B"));
    assertEquals("A B C", _move(ItemHolder.MOVE_DOWN, "C"));
    // C is at the bottom and B does not pass it, the mirror of the MOVE_UP case.
    assertEquals("A B C", _move(ItemHolder.MOVE_DOWN, "B", "C"));
    // MOVE_BOTTOM with C, A leaves B first, then C and A in the order given.
    assertEquals("B C A", _move(ItemHolder.MOVE_BOTTOM, "C", "A"));
    // An unknown type changes nothing.
    assertEquals("A B C", _move(9, "A"));
  }

  @Test
  void deleteCreateAndSetItemsKeepParentsAndFireTheItemsChange()
  {
    SampleCollection c = new SampleCollection("A", "B", "C");
    List<Object> fired = new ArrayList<Object>();
    c.addPropertyChangeListener(e -> fired.add(e.getOldValue()));
    Item b = _item(c, "B");
    // X belongs to no collection, so only B is removed and X is ignored.
    c.delete(new Item[] { b, new SampleCollection.SampleItem("X", "", "") });
    assertEquals("A C", _labels(c));
    // The old value of the first change is the whole list before the delete, A, B, C.
    assertEquals(Arrays.asList(_item(c, "A"), b, _item(c, "C")), fired.get(0));

    // The shared empty list is swapped for one the New button can append to.
    c.setItems(Collections.EMPTY_LIST);
    Item created = c.createItem();
    assertEquals("New1", _labels(c));
    assertSame(c, created.getParent());
    // Three changes: the delete, setItems and the created item.
    assertEquals(3, fired.size());
  }

  @Test
  void changeEventGivesItsCollectionAndAReadOnlyListOfTheAffectedItems()
  {
    SampleCollection c = new SampleCollection("A", "B");
    List<Item> items = new ArrayList<Item>(c.getItems());
    CollectionChangeEvent e =
      new CollectionChangeEvent(c, CollectionChangeEvent.ChangeType.DELETE_ITEMS, c, items);
    assertSame(c, e.getCollection());
    assertSame(items.get(0), e.getFirstAffectedItem());
    // The affected items are handed out as a read-only list.
    assertThrows(UnsupportedOperationException.class, () -> e.getAffectedItems().clear());
    // With no affected items the first affected item is null rather than an exception.
    assertNull(new CollectionChangeEvent(c, CollectionChangeEvent.ChangeType.ADD_ITEM, c,
                                         Collections.<Item>emptyList()).getFirstAffectedItem());
    // A null source is rejected with IllegalArgumentException.
    assertThrows(IllegalArgumentException.class,
                 () -> new CollectionChangeEvent(null, CollectionChangeEvent.ChangeType.ADD_ITEM, c, items));
  }

  /** Moves the named items of [A, B, C]; the labels after, checking that a new order fired one change. */
  private static String _move(int type, String... names)
  {
    SampleCollection c = new SampleCollection("A", "B", "C");
    int[] fired = { 0 };
    c.addPropertyChangeListener(e -> fired[0]++);
    Item[] toMove = new Item[names.length];
    for (int i = 0; i < names.length; i++)
      toMove[i] = _item(c, names[i]);
    c.move(toMove, type);
    String after = _labels(c);
    // A case that ends in the starting order must fire nothing; every other case exactly one
    // change.
    assertEquals(after.equals("A B C")? 0: 1, fired[0]);
    return after;
  }

  private static Item _item(ItemHolder h, String label)
  {
    // Linear search by label; a missing label fails with an AssertionError naming it.
    for (Object o : h.getItems())
      if (label.equals(((Item)o).getItemLabelValue()))
        return (Item)o;
    throw new AssertionError(label);
  }

  private static String _labels(ItemHolder h)
  {
    StringBuilder sb = new StringBuilder();
    // Labels are joined by single spaces, with no leading space.
    for (Object o : h.getItems())
      sb.append(sb.length() == 0? "": " ").append(((Item)o).getItemLabelValue());
    return sb.toString();
  }
}
