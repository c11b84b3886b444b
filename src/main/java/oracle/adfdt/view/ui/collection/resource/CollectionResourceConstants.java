/*
 * Holds the resource key names as string constants, so code can name an entry without referring to
 * a particular bundle class. Each value matches a key in the contents tables of CollectionBundle
 * and CollectionBundle_ja. Passing a key that is absent from those tables to CollectionBundle.get
 * makes it throw MissingResourceException.
 */
package oracle.adfdt.view.ui.collection.resource;

/**
 * This class contains all the key constants for each individual resource
 * that this module has.
 */
public class CollectionResourceConstants
{
    /**
     * Private, so the class is used only through its static fields and is never instantiated.
     */
    private CollectionResourceConstants()
    {
    }

        
    /**
     * Each value equals its field name, matching the keys CollectionBundle also declares.
     */
    public static final String DEFAULT_ITEM_HEADER = "DEFAULT_ITEM_HEADER";  
  public static final String DEFAULT_VALUE_HEADER = "DEFAULT_VALUE_HEADER";
  public static final String DEFAULT_COMPONENT_HEADER = "DEFAULT_COMPONENT_HEADER";
  public static final String ITEMS_LABEL = "ITEMS_LABEL";
  public static final String TOP_LABEL = "TOP_LABEL";
  public static final String UP_LABEL = "UP_LABEL";
  public static final String DOWN_LABEL = "DOWN_LABEL";
  public static final String BOTTOM_LABEL = "BOTTOM_LABEL";
  public static final String GROUP_LABEL = "GROUP_LABEL";
  public static final String UNGROUP_LABEL = "UNGROUP_LABEL";
  public static final String NEW_LABEL = "NEW_LABEL";
  public static final String DELETE_LABEL = "DELETE_LABEL";
  public static final String EDIT_LABEL = "EDIT_LABEL";
  public static final String EDIT_TITLE = "EDIT_TITLE";
  public static final String ITEM_HEADER_VALUE_LABEL = "ITEM_HEADER_VALUE_LABEL";
  public static final String ITEM_COMPONENT_VALUE = "ITEM_COMPONENT_VALUE";
  public static final String ITEM_COMPONENT = "ITEM_COMPONENT";
  public static final String ITEM_IS_SORTABLE = "ITEM_IS_SORTABLE";
  public static final String ITEM_SORT_PROPERTY = "ITEM_SORT_PROPERTY";      
}
