/*
 * Compares the attributes of an element before and after rebinding and exposes them as a
 * four-column table model: a checkbox, the name, the old value and the new value. The constructor
 * builds one descriptor per attribute name, and each descriptor's checked flag is the only state
 * the table can change. Callers read the descriptors afterwards to act on the ones that are
 * checked.
 */
package oracle.adfdtinternal.view.common.binding.binder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import javax.swing.table.AbstractTableModel;

import oracle.adfdtinternal.view.common.binding.resource.ADFCommonResources;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

public class RebindModel extends AbstractTableModel
{
  /**
   * One table row: an attribute name, its old and new values, the element it belongs to, and a
   * mutable checked flag.
   */
  public static class AttributeDescriptor
  {
    public AttributeDescriptor(String attributeName, 
                               String oldValue, 
                               String newValue, 
                               Element parent)
    {
      _attributeName = attributeName;
      _oldValue = oldValue;
      _newValue = newValue;
      _parent = parent;
    }
    
    public String getAttributeName()
    {
      return _attributeName;
    }
    
    public String getOldValue()
    {
      return _oldValue;
    }
    
    public String getNewValue()
    {
      return _newValue;
    }
    
    public Element getParent()
    {
      return _parent;
    }
    
    public boolean isChecked()
    {
      return _checked;
    }
    
    public void setChecked(boolean checked)
    {
      _checked = checked;
    }
    
    private final String _attributeName;
    
    private final String _oldValue;
    
    private final String _newValue;
    
    private final Element _parent;
    
    /**
     * Rows start unchecked; only setValueAt on column 0 changes this.
     */
    private boolean _checked = false;
  }
  
  /**
   * Attributes of the new element come first, in that element's attribute order; attributes found
   * only on the old element follow. Names present on both appear just once, because the second
   * loop skips names the new element has.
   */
  public RebindModel(Element oldElement, Element newlyBoundElement)
  {
    NamedNodeMap attrs = newlyBoundElement.getAttributes();
    for (int i = 0; i < attrs.getLength(); ++i)
    {
      // iterate the new values
      String name = attrs.item(i).getLocalName();
      // determine old value
      String oldValue = oldElement.hasAttributeNS(null, name) ? 
                          oldElement.getAttributeNS(null, name) :
                          null;
      // If the old element lacks the name, oldValue stays null, which marks an attribute added by
      // the rebinding.
      _attributes.add(new AttributeDescriptor(name, oldValue, newlyBoundElement.getAttributeNS(null, name), newlyBoundElement));
    }
    
    // go the other way to find entries in the original values that are missing from the new
    // element
    attrs = oldElement.getAttributes();
    for (int i = 0; i < attrs.getLength(); ++i)
    {
      String name = attrs.item(i).getLocalName();
      
      // For these old-only rows the new value is read from the new element even though it lacks
      // the attribute. Like every row, the parent is the new element, not the old one.
      if (!newlyBoundElement.hasAttributeNS(null, name))
      {
        _attributes.add(new AttributeDescriptor(name, 
                                                oldElement.getAttributeNS(null, name), 
                                                newlyBoundElement.getAttributeNS(null, name),
                                                newlyBoundElement));        
      }
    }
  }
  
  public Collection<AttributeDescriptor> getDescriptors()
  {
    return Collections.unmodifiableCollection(_attributes);
  } 
  
  public String getColumnName(int col)
  {
    return _COLUMN_NAMES[col];  
  }
  
  /**
   * Reporting Boolean for column 0 makes JTable render and edit that column as a checkbox.
   */
  public Class getColumnClass(int col)
  {
    if (0 == col)
    {
      return Boolean.class;
    }
    else
    {
      return super.getColumnClass(col);   
    }
  }
  
  public int getRowCount()
  {
    return _attributes.size();    
  }
  
  public int getColumnCount()
  {
    return 4;  
  }
  
  public Object getValueAt(int row, int col)
  {
    AttributeDescriptor currentAttribute = _attributes.get(row);
    switch (col)
    {
      case 0:
        // The boolean is autoboxed to match the Boolean column class.
        return currentAttribute.isChecked();
      case 1:
        return currentAttribute.getAttributeName();
      case 2:
        return currentAttribute.getOldValue();
      case 3:
        return currentAttribute.getNewValue();
    }
    
    return null;  
  }
  
  public void setValueAt(Object value, int row, int col)
  {
    // only valid in the checkbox column
    if (col == 0)
    {
      // The value is cast to Boolean, so only column 0 edits, which isCellEditable restricts to,
      // reach this line.
      _attributes.get(row).setChecked((Boolean)value);  
    }
    else
    {
      throw new IllegalArgumentException();
    }
  }
  
  public boolean isCellEditable(int row, int col)
  {
    return col == 0;  
  }
  
  private ArrayList<AttributeDescriptor> _attributes = new ArrayList<AttributeDescriptor>();
  
  /**
   * The titles are looked up once, when the class is loaded.
   */
  private static final String[] _COLUMN_NAMES = 
    new String[] { ADFCommonResources.getResource("REBIND_CONF_COL1_TITLE"), 
                   ADFCommonResources.getResource("REBIND_CONF_COL2_TITLE"),
                   ADFCommonResources.getResource("REBIND_CONF_COL3_TITLE"),
                   ADFCommonResources.getResource("REBIND_CONF_COL4_TITLE")
                 };  
}
