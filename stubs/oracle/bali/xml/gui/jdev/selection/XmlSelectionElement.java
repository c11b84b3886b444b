// Stand-in for the IDE's XML selection element: the IDE-context element of a selection in an XML view.
package oracle.bali.xml.gui.jdev.selection;

import org.w3c.dom.Node;

import oracle.bali.xml.model.XmlView;
import oracle.ide.model.Element;

/**
 * The element an IDE context holds for the selection of an XML view; its data is itself.
 */
public class XmlSelectionElement implements Element {

    public XmlSelectionElement(XmlView view) {
        _view = view;
    }

    public Object getData() {
        return this;
    }

    public XmlView getView() {
        return _view;
    }

    /** @return the nodes selected in the view. */
    public Node[] getSelectedNodes() {
        return _view.getSelection().getSelectedNodesArray();
    }

    private final XmlView _view;
}
