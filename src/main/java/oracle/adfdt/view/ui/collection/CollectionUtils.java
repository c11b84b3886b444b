/*
 * Holds static helpers for parsing a string to an Integer with a fallback and for looking up text
 * in the collection resource bundle. Lookup failures return visible marker strings instead of
 * throwing.
 */
package oracle.adfdt.view.ui.collection;

import java.util.ResourceBundle;

import oracle.bali.share.util.IntegerUtils;

final class CollectionUtils {

    private static final String _RESOURCE = "oracle.adfdt.view.ui.collection.resource.CollectionBundle";

    /**
     * Creates a Integer object from <code>string</code>. Handles if string is
     * null or isn't an integer or integer string.
     */
    public static Integer getInteger(String string, int defaultValue) {
        // A null string and an unparsable one both yield defaultValue. For example, "12a", "" and
        // " 5" all fail, because valueOf does not trim.
        if (string == null) {
            return IntegerUtils.getInteger(defaultValue);
        }

        try {
            return Integer.valueOf(string);
        } catch (NumberFormatException nfe) {
            return IntegerUtils.getInteger(defaultValue);
        }
    }

    public static final String getTranslatedString(String key) {
        // The bundle is fetched on every call. A missing bundle or key gives a "##...not found##"
        // string, so the gap shows up in the UI instead of raising an error.
        ResourceBundle rb = null;
        try {
            rb = ResourceBundle.getBundle(_RESOURCE);
        } catch (Exception e) {
            return "##Bundle " + _RESOURCE + " not found##";
        }

        try {
            return rb.getString(key);
        } catch (Exception e) {
            return "##key " + key + " not found##";
        }
    }

    private CollectionUtils() {
    }

}
