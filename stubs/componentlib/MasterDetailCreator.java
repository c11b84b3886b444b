// Stand-in for the component library plug-in that hands this project its creators, page-editor
// context and binding-removal listener: the "lib.masterDetail" creator (collection bindings, "master-detail" presentation).
package componentlib;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Creates a master-detail panel for a collection binding: a table (or, {@code master="list"}, a
 * list) of the rows, and a form of the current row ({@code detailReadOnly="true"}: output texts).
 */
public class MasterDetailCreator extends CollectionCreator {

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
