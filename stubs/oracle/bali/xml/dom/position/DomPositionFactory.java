// Stand-in for the IDE's DOM position factory: positions before, after or inside a node.
package oracle.bali.xml.dom.position;

import org.w3c.dom.Node;

/** Makes {@link DomPosition}s relative to a node. */
public final class DomPositionFactory {

    /** @return the position just before the node (the node must have a parent). */
    public static DomPosition before(Node node) {
        return new DomPosition(_parent(node), node, DomPosition.Relation.BEFORE, node);
    }

    /** @return the position just after the node (the node must have a parent). */
    public static DomPosition after(Node node) {
        return new DomPosition(_parent(node), node.getNextSibling(), DomPosition.Relation.AFTER, node);
    }

    /** @return the position at the end of the node's children. */
    public static DomPosition inside(Node node) {
        return new DomPosition(node, null, DomPosition.Relation.INSIDE, node);
    }

    private static Node _parent(Node node) {
        Node parent = node.getParentNode();
        if (parent == null) {
            throw new IllegalArgumentException("Node " + node.getNodeName() + " has no parent");
        }
        return parent;
    }
}
