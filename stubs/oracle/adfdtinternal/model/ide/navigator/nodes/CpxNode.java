// Stand-in for the model layer's navigator nodes: the IDE node of an application file
// (DataBindings.cpx).
package oracle.adfdtinternal.model.ide.navigator.nodes;

import java.net.URL;

import oracle.adfdt.model.objects.Application;
import oracle.ide.model.Node;

/** The IDE node of an application file; {@link #getAppDef()} is the application it holds. */
public class CpxNode extends Node {

    /**
     * @param url the application file's URL
     * @param application the application the file holds
     */
    public CpxNode(URL url, Application application) {
        super(url);
        _application = application;
    }

    /** @return the application the file holds */
    public Application getAppDef() {
        return _application;
    }

    private final Application _application;
}
