package oracle.adfdt.view.ui.collection.resource;

import java.text.MessageFormat;
import java.util.ListResourceBundle;
import java.util.ResourceBundle;

public class CollectionBundle extends ListResourceBundle
{

  /**
   * Returns the entire bundle for this package.
   * @return ResoruceBundle
   */
  public static final ResourceBundle getBundle()
  {
    // Loaded lazily on first use with no locking. ResourceBundle.getBundle picks the locale
    // subclass, such as CollectionBundle_ja, for the default locale at that moment. Later locale
    // changes are not seen because the result is kept.
    if (instance == null)
      instance = ResourceBundle.getBundle ("oracle.adfdt.view.ui.collection.resource.CollectionBundle");

    return instance;
  }


  /**
   * Retrives a String resource for the given key from the Resource Bundle for the
   * Collection Module.
   * @param key
   * @return localized String
   */
  public static String get(String key)
  {
    // Throws MissingResourceException when the key is in neither the locale bundle nor its
    // parents.
    return getBundle().getString(key);
  }
  
  public static String res(String key)
  {
    return get(key);
  }

  /**
   * Retrieves a String resource for the given key from the Resource Bundle and applies the passed
   * list of arguments, using a MessageFormat, before returning the String.
   * @param key
   * @param varArgs
   * @return formatted String
   */
  public static String format(String key, Object... varArgs)
  {
    String pattern = get(key);
    // MessageFormat treats braces as placeholders and single quotes as escapes. A pattern "Edit
    // {0}" with "Item" gives "Edit Item", and a literal apostrophe must be written as two.
    return MessageFormat.format(pattern, varArgs);
  }

  /**
   * Returns the contents of this CollectionBundle's ResourceBundle
   * @return Object[][]
   */
  public Object[][] getContents()
  {
    return contents;
  }


  private   static ResourceBundle instance            = null;

  /**
   * Each key here must equal one of the constants below. Every label keeps one '&' before a single
   * letter.
   */
  static final Object[][]   contents                  =
  {
    {"DEFAULT_ITEM_HEADER", "Header"},
    {"DEFAULT_VALUE_HEADER", "Value"},
    {"DEFAULT_COMPONENT_HEADER", "Component"},
    {"ITEMS_LABEL", "&Items:"},
    {"TOP_LABEL", "&Top"},
    {"UP_LABEL", "&Up"},
    {"DOWN_LABEL", "Do&wn"},
    {"BOTTOM_LABEL", "Botto&m"},
    {
      "GROUP_LABEL", "&Group"
    },
    {"UNGROUP_LABEL", "Ung&roup"},
    {"NEW_LABEL", "N&ew"},
    {
      "DELETE_LABEL", "De&lete"
    },
    {"EDIT_LABEL", "Ed&it..."},
    {"EDIT_TITLE", "Edit Item"},
    {"ITEM_HEADER_VALUE_LABEL", "Item D&isplay Value:"},
    {"ITEM_COMPONENT_VALUE", "Item V&alue:"},
    {"ITEM_COMPONENT", "C&omponent:"},
    {
      "ITEM_IS_SORTABLE", "Is &Sortable"
    },
    {"ITEM_SORT_PROPERTY", "Sort &Property:"}
  };
  
  /**
   * The values must match the keys in contents exactly. A misspelt value only fails at lookup
   * time.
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
