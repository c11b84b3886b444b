/*
 * Supplies Japanese text for the same resource keys that CollectionBundle defines. It extends
 * ListResourceBundle directly rather than CollectionBundle, so it does not carry the static
 * get/format helpers. Callers reach these entries through CollectionBundle.getBundle, whose
 * ResourceBundle.getBundle call resolves the _ja suffix for a Japanese default locale and uses the
 * base bundle as parent for any key missing here.
 */
package oracle.adfdt.view.ui.collection.resource;

import java.util.ListResourceBundle;

public class CollectionBundle_ja extends ListResourceBundle
{
  /**
   * Returns the contents of this CollectionBundle's ResourceBundle
   * @return Object[][]
   */
  public Object[][] getContents()
  {
    // Returns the static table itself rather than a copy.
    return contents;
  }


  /**
   * Each row pairs a key with its text, and the letter after & matches the one marked in the
   * English label. For example, Do&wn becomes 下へ(&W) and Ung&roup becomes グループ化解除(&R). A key
   * spelled differently from CollectionBundle's falls back to the English entry.
   */
  static final Object[][]   contents                  =
  {
    {"DEFAULT_ITEM_HEADER", "ヘッダー"},
    {"DEFAULT_VALUE_HEADER", "値"},
    {"DEFAULT_COMPONENT_HEADER", "コンポーネント"},    
    {"ITEMS_LABEL", "アイテム(&I):"}    ,      
    {"TOP_LABEL", "上(&T)"},
    {"UP_LABEL", "上へ(&U)"},
    {"DOWN_LABEL", "下へ(&W)"},
    {"BOTTOM_LABEL", "下(&M)"},
    {
      "GROUP_LABEL", "グループ化(&G)"
    },
    {"UNGROUP_LABEL", "グループ化解除(&R)"},
    {"NEW_LABEL", "新規(&E)"},
    {
      "DELETE_LABEL", "削除(&L)"
    },
    {"EDIT_LABEL", "編集(&I)..."},
    {"EDIT_TITLE", "アイテムの編集"},
    {"ITEM_HEADER_VALUE_LABEL", "アイテム表示値(&I):"},
    {"ITEM_COMPONENT_VALUE", "アイテム値(&A):"},
    {"ITEM_COMPONENT", "コンポーネント(&O):"},
    {
      "ITEM_IS_SORTABLE", "ソート可能(&S)"
    },
    {"ITEM_SORT_PROPERTY", "ソート・プロパティ(&P):"}
  };
  
  /**
   * These constants repeat those in CollectionBundle and CollectionResourceConstants, and each
   * value equals a key in contents, so renaming a key means changing every copy.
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
