// Stand-in for the IDE's DOM position: a place in a DOM tree (container node + the node to insert before).
package oracle.bali.xml.dom.position;

import org.w3c.dom.Node;

/**
 * A place in a DOM tree: a container node and the child before which new nodes go (null: at the
 * end of the container). Made by {@link DomPositionFactory}.
 */
public final class DomPosition {

    /** How the position was expressed. */
    public enum Relation { BEFORE, AFTER, INSIDE }

    DomPosition(Node container, Node insertBefore, Relation relation, Node relativeTo) {
        if (container == null) {
            throw new IllegalArgumentException("A position needs a container node");
        }
        _container = container;
        _insertBefore = insertBefore;
        _relation = relation;
        _relativeTo = relativeTo;
    }

    /** @return the node that holds the position (an element, or the document). */
    public Node getContainerNode() {
        return _container;
    }

    public Relation getRelation() {
        return _relation;
    }

    /** @return the node the position was made relative to. */
    public Node getRelativeTo() {
        return _relativeTo;
    }

    /** Inserts the node at this position; returns it. */
    public Node insert(Node node) {
        Node before = _insertBefore;
        if (before != null && before.getParentNode() != _container) {
            before = null; // the reference node has moved away: append
        }
        return _container.insertBefore(node, before);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DomPosition)) return false;
        DomPosition p = (DomPosition)o;
        return p._container == _container && p._insertBefore == _insertBefore;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(_container) * 31 + System.identityHashCode(_insertBefore);
    }

    @Override
    public String toString() {
        return "DomPosition[" + _relation + " " + _relativeTo.getNodeName() + "]";
    }

    private final Node _container;
    private final Node _insertBefore;
    private final Relation _relation;
    private final Node _relativeTo;
}
