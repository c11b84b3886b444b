/*
 * Japanese resource bundle supplying values for the EXTENSION_NAME and EXTENSION_OWNER keys, whose
 * names are also exposed as constants for lookups.
 */
package oracle.adfdtinternal.view.common.binding.extension;

import java.util.ListResourceBundle;

public class ExtensionResources_ja extends ListResourceBundle {
    public ExtensionResources_ja() {
        super();
    }

    @Override
    public Object[][] getContents() {
        return contents;
    }

    /**
     * Key-value pairs returned by getContents.
     */
    static final Object[][] contents = {
        {"EXTENSION_NAME", "ADFv共通データバインディング"},
        {"EXTENSION_OWNER", "サンプル・オーナー"}
    };

    public static final String EXTENSION_NAME = "EXTENSION_NAME";
    public static final String EXTENSION_OWNER =
        "EXTENSION_OWNER";
}
