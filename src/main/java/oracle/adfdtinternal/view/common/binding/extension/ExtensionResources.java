package oracle.adfdtinternal.view.common.binding.extension;

import java.util.ListResourceBundle;

/**
 * English strings of the extension manifest; the manifest refers to them as ${KEY}.
 */
public class ExtensionResources extends ListResourceBundle {
    public ExtensionResources() {
        super();
    }

    @Override
    public Object[][] getContents() {
        return contents;
    }

    static final Object[][] contents = {
        {"EXTENSION_NAME", "Common View Data Binding"},
        {"EXTENSION_OWNER", "Sample Owner"}
    };

    /**
     * Key names for lookups; they must match the first column of contents.
     */
    public static final String EXTENSION_NAME = "EXTENSION_NAME";
    public static final String EXTENSION_OWNER =
        "EXTENSION_OWNER";
}
