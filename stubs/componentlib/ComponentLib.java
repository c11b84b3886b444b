// Stand-in for the component library plug-in that hands this project its creators, page-editor
// context and binding-removal listener: the library's namespace and its binding EL helpers.
package componentlib;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The component library's namespace and the EL it writes to name page bindings, for example
 * {@code #{bindings.FirstName.inputValue}}.
 */
public final class ComponentLib {

    /** Namespace of the library's page components. */
    public static final String NAMESPACE = "http://example.org/componentlib";

    /** Prefix the library's pages and fragments use for {@link #NAMESPACE}. */
    public static final String PREFIX = "lib";

    /** Prefix to namespace map handed to {@code parseDocumentFragment}. */
    public static final Map<String, String> NAMESPACES = Collections.singletonMap(PREFIX, NAMESPACE);

    /** @return the EL naming a property of a page binding, e.g. "#{bindings.FirstName.inputValue}" */
    public static String bindingExpression(String bindingId, String property) {
        return "#{bindings." + bindingId + "." + property + "}";
    }

    /**
     * @return the ids of the page bindings ({@code bindings.X}, {@code bindings['X']}, not
     * {@code row.bindings.X}) that the EL expressions in a value name, in order; never null
     */
    public static Set<String> bindingIds(String value) {
        Set<String> ids = new LinkedHashSet<String>();
        if (value == null) {
            return ids;
        }
        Matcher expressions = _EXPRESSION.matcher(value);
        while (expressions.find()) {
            Matcher refs = _BINDING_REF.matcher(expressions.group(1));
            while (refs.find()) {
                ids.add(refs.group(1) != null ? refs.group(1) : refs.group(2));
            }
        }
        return ids;
    }

    /** Rewrites every page-binding reference in the EL expressions of a value to name another binding. */
    public static String renameBindings(String value, String newBindingId) {
        if (value == null) {
            return null;
        }
        StringBuilder out = new StringBuilder();
        Matcher expressions = _EXPRESSION.matcher(value);
        int last = 0;
        while (expressions.find()) {
            out.append(value, last, expressions.start(1));
            Matcher refs = _BINDING_REF.matcher(expressions.group(1));
            StringBuffer body = new StringBuffer();
            while (refs.find()) {
                refs.appendReplacement(body, Matcher.quoteReplacement("bindings." + newBindingId));
            }
            refs.appendTail(body);
            out.append(body);
            last = expressions.end(1);
        }
        out.append(value.substring(last));
        return out.toString();
    }

    /** An EL expression; group 1 is its body. */
    private static final Pattern _EXPRESSION = Pattern.compile("[#$]\\{([^}]*)\\}");

    /** A page-binding reference inside an expression body; group 1 or 2 is the binding id. */
    private static final Pattern _BINDING_REF =
        Pattern.compile("(?<![\\w.$\\]])bindings\\s*(?:\\.\\s*([A-Za-z_$][\\w$]*)|\\[\\s*['\"]([^'\"]+)['\"]\\s*\\])");
}
