package oracle.adfdt.view.common.binding.creator.v2;

import org.w3c.dom.Node;

/**
 * A place in the page relative to an existing node, where a creator wants its fragment inserted.
 */
public class DomLocation {

    /**
     * Where the location lies relative to its node.
     */
    public enum Relation {
        AFTER,
        BEFORE,
        INSIDE
    }

    /**
     * @param relation where the location lies relative to the node
     * @param relativeTo the node
     */
    public DomLocation(Relation relation, Node relativeTo) {
        if (relation == null || relativeTo == null) {
            throw new IllegalArgumentException("A location needs a relation and a node");
        }
        _relation = relation;
        _relativeTo = relativeTo;
    }

    public Relation getRelation() {
        return _relation;
    }

    public Node getRelativeTo() {
        return _relativeTo;
    }

    private final Relation _relation;
    private final Node _relativeTo;
}
