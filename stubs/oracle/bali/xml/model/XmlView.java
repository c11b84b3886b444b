// Stand-in for the IDE's XML view: an editor view of a model with its node selection.
package oracle.bali.xml.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.w3c.dom.Node;

/** A view of a model (e.g. the page editor) and the nodes selected in it; its lock is the model's. */
public class XmlView {

    /** The nodes selected in a view. */
    public static final class Selection {
        public synchronized Node[] getSelectedNodesArray() {
            return _nodes.toArray(new Node[0]);
        }

        public synchronized void setSelectedNodes(Collection<? extends Node> nodes) {
            _nodes.clear();
            if (nodes != null) _nodes.addAll(nodes);
        }

        public void setSelectedNodes(Node... nodes) {
            setSelectedNodes(Arrays.asList(nodes));
        }

        private final List<Node> _nodes = new ArrayList<>();
    }

    public XmlView(AbstractModel model) {
        _model = model;
    }

    public Selection getSelection() {
        return _selection;
    }

    public void acquireReadLock() {
        _model.acquireReadLock();
    }

    public void releaseReadLock() {
        _model.releaseReadLock();
    }

    private final AbstractModel _model;
    private final Selection _selection = new Selection();
}
