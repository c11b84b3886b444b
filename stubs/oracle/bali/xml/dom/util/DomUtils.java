// Stand-in for the IDE's DOM utilities.
package oracle.bali.xml.dom.util;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** Small DOM helpers. */
public final class DomUtils {

    /** @return a new list holding the nodes of the node list (a copy: it does not follow later changes). */
    public static List<Node> nodeListToList(NodeList nodes) {
        List<Node> list = new ArrayList<>(nodes == null ? 0 : nodes.getLength());
        if (nodes != null) {
            for (int i = 0; i < nodes.getLength(); i++) {
                list.add(nodes.item(i));
            }
        }
        return list;
    }

    /** @return true when the node is (inside) the tree of its owner document. */
    public static boolean isInDocument(Node node) {
        for (Node n = node; n != null; n = n.getParentNode()) {
            if (n.getNodeType() == Node.DOCUMENT_NODE) return true;
        }
        return false;
    }

    /** @return the document of a node (the node itself for a document). */
    public static Document getOwnerDocument(Node node) {
        return node.getNodeType() == Node.DOCUMENT_NODE ? (Document)node : node.getOwnerDocument();
    }
}
