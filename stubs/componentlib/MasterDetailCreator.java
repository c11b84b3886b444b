// Stand-in for the component library plug-in that hands this project its creators, page-editor
// context and binding-removal listener: the "lib.masterDetail" creator (collection bindings, "master-detail" presentation).
package componentlib;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Creates a master-detail panel for a collection binding: the master lists the rows, the detail
 * shows the current row in a form. The gallery's master variation chooses the master
 * ({@code master}: "table", the default, or "list"); its detail variation chooses the form
 * ({@code detailReadOnly}: "true" for output texts, else input texts). Those two properties shape
 * the panel; any other additional property becomes an attribute of the panel. Rebinding renames the
 * binding in the panel's EL.
 */
public class MasterDetailCreator extends CollectionCreator {

    public MasterDetailCreator() {
    }

    @Override
    protected Set<String> structuralProperties() {
        return _STRUCTURAL;
    }

    @Override
    protected String buildFragment(Build build) {
        StringBuilder text = new StringBuilder("<lib:panelMasterDetail");
        attr(text, "id", build.newId("panelMasterDetail"));
        text.append('>').append(build.nl(1));
        if ("list".equals(build.getProperty("master"))) {
            appendList(text, build, 1);
        } else {
            appendTable(text, build, 1, true, "single");
        }
        text.append(build.nl(1));
        appendForm(text, build, 1, build.isTrue("detailReadOnly"));
        return text.append(build.nl(0)).append("</lib:panelMasterDetail>").toString();
    }

    private static final Set<String> _STRUCTURAL =
        Collections.unmodifiableSet(new HashSet<String>(Arrays.asList("master", "detailReadOnly")));
}
