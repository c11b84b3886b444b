// Stand-in for the component library plug-in that hands this project its creators, page-editor
// context and binding-removal listener: the design-time context of the library's page editor.
package componentlib;

import oracle.adfdt.jdev.JDevDesignTimeContext;
import oracle.bali.xml.model.XmlContext;

/** The design-time context of an open page; all its working is the base class's. */
public class LibDesignTimeContext extends JDevDesignTimeContext {

    /** @param pageXmlContext the page's XML context; must be a JDevXmlContext */
    public LibDesignTimeContext(XmlContext pageXmlContext) {
        super(pageXmlContext);
    }
}
