// Stand-in for the IDE's tree traversal: how a model walks the children of a DOM node.
package oracle.bali.xml.dom.traversal;

import org.w3c.dom.Node;

/** Walks a DOM tree as a model presents it. The plain traversal ({@link #DOM}) follows the DOM. */
public interface TreeTraversal {

    Node getFirstChild(Node node);

    Node getNextSibling(Node node);

    /** The traversal that follows the DOM children. */
    TreeTraversal DOM = new TreeTraversal() {
        public Node getFirstChild(Node node) {
            return node.getFirstChild();
        }

        public Node getNextSibling(Node node) {
            return node.getNextSibling();
        }
    };
}
