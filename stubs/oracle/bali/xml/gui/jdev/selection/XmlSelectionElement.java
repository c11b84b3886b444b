// Stand-in for the IDE's XML selection element: the IDE-context element of a selection in an XML view.
package oracle.bali.xml.gui.jdev.selection;

import oracle.ide.model.Element;

/** The element an IDE context holds for the selection of the active XML view; its data is itself. */
public class XmlSelectionElement implements Element {

    public Object getData() {
        return this;
    }
}
