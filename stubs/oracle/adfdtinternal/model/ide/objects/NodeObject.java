// Stand-in for the model layer's navigator objects: a model object's link to its IDE node.
package oracle.adfdtinternal.model.ide.objects;

import oracle.ide.model.Node;

/**
 * Links a model object to the IDE node of its file (see
 * {@code Application.getNodeObjectAsObject()}).
 */
public class NodeObject {

    /** @param node the IDE node of the model object's file */
    public NodeObject(Node node) {
        _node = node;
    }

    /** @return the IDE node of the model object's file */
    public Node getNode() {
        return _node;
    }

    private final Node _node;
}
