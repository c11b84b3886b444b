// Example: a small collection for the collection panels (oracle.adfdt.view.ui.collection): items
// with a label, a value and a component, that can be grouped; and the decorator the library
// example uses (New, Delete, Group, Edit and every column editable).
package example;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import oracle.adfdt.view.ui.collection.Collection;
import oracle.adfdt.view.ui.collection.CollectionPanelDecorator;
import oracle.adfdt.view.ui.collection.Item;
import oracle.adfdt.view.ui.collection.ItemHolder;

/**
 * Items made from "label=value" strings, all with the component "inputText". A group is an item
 * labelled "Group N" holding the grouped items; it takes the place of the first of them.
 */
public class SampleCollection extends Collection
{
  private int _created;
  private int _groups;

  public SampleCollection(String... items)
  {
    List list = new ArrayList();
    for (String s : items)
    {
      int eq = s.indexOf('=');
      list.add(new SampleItem(eq < 0? s: s.substring(0, eq), eq < 0? "": s.substring(eq + 1),
                              "inputText"));
    }
    setItems(list);
  }

  protected Item newItem()
  {
    return new SampleItem("New" + (++_created), "", "inputText");
  }

  /** The caller commits: this prints the items. */
  public void commit()
  {
    System.out.println("commit: " + describe(this));
  }

  public Item group(Item[] items)
  {
    return _group(this, items);
  }

  public void ungroup(Item group)
  {
    _ungroup(this, group);
  }

  public String toString()
  {
    return "collection";
  }

  /** The holder's items, a group as "label(children)", e.g. [a=1, Group 1(b=2, c=3)]. */
  public static String describe(ItemHolder holder)
  {
    StringBuilder sb = new StringBuilder();
    for (Object o : holder.getItems())
    {
      Item item = (Item)o;
      sb.append(sb.length() == 0? "": ", ").append(item.getItemLabelValue());
      if (item.getItems().isEmpty())
        sb.append('=').append(item.getValue()).append(':').append(item.getComponent());
      else
        sb.append(describe(item));
    }
    return (holder instanceof Item? "(": "[") + sb + (holder instanceof Item? ")": "]");
  }

  private static Item _group(ItemHolder holder, Item[] items)
  {
    List list = new ArrayList(holder.getItems());
    List<Item> grouped = new ArrayList<Item>(Arrays.asList(items));
    grouped.sort(Comparator.comparingInt(list::indexOf));
    int index = list.indexOf(grouped.get(0));
    ItemHolder root = holder;
    while (root.getParent() != null)
      root = root.getParent();
    SampleItem group = new SampleItem("Group " + (++((SampleCollection)root)._groups), "", "");
    list.removeAll(grouped);
    list.add(index, group);
    group.setItems(new ArrayList(grouped));
    holder.setItems(list);
    return group;
  }

  private static void _ungroup(ItemHolder holder, Item group)
  {
    List list = new ArrayList(holder.getItems());
    int index = list.indexOf(group);
    list.remove(index);
    list.addAll(index, group.getItems());
    group.setItems(new ArrayList());
    holder.setItems(list);
  }

  public static class SampleItem extends Item
  {
    public SampleItem(String label, String value, String component)
    {
      setItemLabelValue(label);
      setValue(value);
      setComponent(component);
    }

    public void commit()
    {
    }

    public Item group(Item[] items)
    {
      return _group(this, items);
    }

    public void ungroup(Item group)
    {
      _ungroup(this, group);
    }

    public Item cloneItem()
    {
      return new SampleItem(getItemLabelValue(), getValue(), getComponent());
    }

    public void sync(Item item)
    {
      setItemLabelValue(item.getItemLabelValue());
      setValue(item.getValue());
      setComponent(item.getComponent());
    }

    /** The label: the tree's editor starts from it. */
    public String toString()
    {
      return getItemLabelValue();
    }
  }

  /** Everything on: New/Delete, Group/Ungroup, Edit, and the three columns editable. */
  public static class Decorator extends CollectionPanelDecorator
  {
    public boolean isNewSupported()
    {
      return true;
    }

    public boolean isGroupingSupported()
    {
      return true;
    }

    public boolean isEditSupported()
    {
      return true;
    }

    public boolean isColumnEditable(int column)
    {
      return true;
    }

    public List getAvailableComponents()
    {
      return Arrays.asList("inputText", "outputText", "selectOneChoice");
    }

    public String getSummaryDescription()
    {
      return "Summary: order, group and edit the columns";
    }

    public String getDetailsDescription()
    {
      return "Details: select an item to edit its fields";
    }
  }
}
