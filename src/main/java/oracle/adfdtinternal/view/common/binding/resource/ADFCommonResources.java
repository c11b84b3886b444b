package oracle.adfdtinternal.view.common.binding.resource;

import java.text.MessageFormat;
import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/**
 * Resources of the ADF view databinding module: menu titles of the create and rebind operations,
 * dialog titles and messages, labels of the pickers and the gallery. Labels may hold one '&amp;'
 * before their mnemonic letter.
 */
public class ADFCommonResources extends ListResourceBundle
{

  /**
   * Returns the entire bundle for this package.
   * @return ResourceBundle
   */
  public static final ResourceBundle getBundle()
  {
    // Loaded lazily on first use; a locale subclass is picked for the default locale at that
    // moment and kept.
    if (instance == null)
      instance = ResourceBundle.getBundle("oracle.adfdtinternal.view.common.binding.resource.ADFCommonResources");

    return instance;
  }

  /**
   * Retrieves a String resource for the given key.
   * @param key
   * @return localized String
   */
  public static String getResource(String key)
  {
    // Throws MissingResourceException when the key is in neither the locale bundle nor its
    // parents.
    return getBundle().getString(key);
  }

  /**
   * Retrieves a String resource for the given key and applies the passed arguments to it with a
   * MessageFormat, so "Create {0}" with "Table" gives "Create Table".
   * @param key
   * @param varArgs
   * @return formatted String
   */
  public static String getResource(String key, Object... varArgs)
  {
    return MessageFormat.format(getResource(key), varArgs);
  }

  /**
   * Returns the contents of this bundle.
   * @return Object[][]
   */
  public Object[][] getContents()
  {
    return contents;
  }


  private   static ResourceBundle instance            = null;

  /**
   * Values used with arguments are MessageFormat patterns: a literal apostrophe is written twice.
   */
  static final Object[][]   contents                  =
  {
    // create and rebind operations
    {"CREATE_OP_GROUP_TITLE", "&Create"},
    {"CREATE_OP_SINGLE_TITLE", "Create {0}"},
    {"CREATE_OP_ERROR_ON_CREATE_WIDGET", "Cannot Create Component"},
    {"REBIND_OP_GROUP_TITLE", "&Rebind"},
    {"REBIND_OP_SINGLE_TITLE", "Rebind {0}"},

    // rebind confirmation dialog
    {"REBIND_CONF_TITLE", "Confirm Component Rebinding"},
    {"REBIND_CONF_DESC", "Rebinding changed the attributes of the component listed below. " +
                         "Select the attributes whose original values you want to keep."},
    {"REBIND_CONF_LABEL", "Changed attributes:"},
    {"REBIND_CONF_COL1_TITLE", "Keep Original"},
    {"REBIND_CONF_COL2_TITLE", "Attribute"},
    {"REBIND_CONF_COL3_TITLE", "Original Value"},
    {"REBIND_CONF_COL4_TITLE", "New Value"},

    // errors that cancel a create or bind
    {"CANNOT_CREATE_ARTIFACT_ERROR", "The component cannot be bound: the page definition and the files it " +
                                     "needs cannot be created while customization is enabled."},
    {"CANNOT_GET_REQUIRED_DATA_ERROR", "The component cannot be bound: the data it needs could not be obtained " +
                                       "from the data control."},
    {"CANNOT_WRITE_TO_WEB_XML", "Could not write the binding filter configuration to the WEB-INF/web.xml file. " +
                                "Please ensure this file is writable."},

    // removing bindings with their components
    {"DIALOG_REMOVEBINDING_ASK_REMOVE", "The removed components were the only users of some bindings in the page " +
                                        "definition. Do you want to remove these bindings as well?"},
    {"DIALOG_REMOVEBINDING_ASK_REMOVE_TITLE", "Remove Unused Bindings"},
    {"DIALOG_REMOVEBINDING_TELL_REMOVE", "The removed components were the only users of some bindings in the " +
                                         "page definition. These bindings have been removed as well."},
    {"DIALOG_REMOVEBINDING_TELL_REMOVE_TITLE", "Unused Bindings Removed"},

    // component gallery and creator presentations
    {"CG_TITLE", "Component Gallery"},
    {"CG_LIST_NAV_CATEGORIES", "Categories"},
    {"MD_MASTER_HEADER", "Master"},
    {"MD_DETAIL_HEADER", "Detail"},
    {"MD_DESCRIPTION_HEADER", "Description"},

    // expression or definition picker
    {"EXP_DEF_PICKER_EXP_TAB_TEXT", "Expression"},
    {"EXP_DEF_PICKER_DEF_TAB_TEXT", "Definition"},
    {"EXP_DEF_PICKER_ERROR_NO_SELECTION_MSG", "No definition is selected. Select a definition in the data " +
                                              "controls tree."},
    {"EXP_DEF_PICKER_ERROR_NO_SELECTION_TITLE", "No Definition Selected"},
    {"EXP_DEF_PICKER_ERROR_VALIDATE_DEF", "Invalid Definition"},

    // managed bean picker
    {"DIALOG_MBP_MBEAN_LABEL", "&Managed Bean:"},
    {"DIALOG_MBP_NEW_MBEAN_LABEL", "&New..."},
    {"DIALOG_MBP_NEW_MBEAN_TRANS", "Create Managed Bean"},
    {"DIALOG_MBP_NONE", "<None>"},

    // method signature builder
    {"METHOD_SIGNATURE_BUILDER", "Method Signature Builder"},
    {"METHOD_RETURN_TYPE", "Return Type:"},
    {"METHOD_PARAMETER_TYPE", "Parameter Type"}
  };
}
