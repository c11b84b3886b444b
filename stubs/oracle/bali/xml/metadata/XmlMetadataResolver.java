// Stand-in for the IDE's XML metadata resolver: what may be inserted where, names and icons of element kinds.
package oracle.bali.xml.metadata;

import java.util.List;

import javax.swing.Icon;

import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.dom.util.DomUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Answers metadata questions for a model without grammars: any element may go inside an element;
 * the document accepts one element when it has no document element yet. Display names are made
 * from local names ("inputText" gives "Input Text"). No metadata icons are known.
 */
public class XmlMetadataResolver {

    /** @return true when all of the {@link XmlKey}s or DOM {@link Node}s may be inserted there */
    public boolean isValidInsertion(DomPosition pos, List<?> keysOrNodes) {
        if (pos == null || keysOrNodes == null) return false;
        Node container = pos.getContainerNode();
        int elements = 0;
        for (Object o : keysOrNodes) {
            if (o instanceof XmlKey) {
                elements++;
            } else if (o instanceof Node) {
                short type = ((Node)o).getNodeType();
                if (type == Node.ELEMENT_NODE) elements++;
                else if (type == Node.ATTRIBUTE_NODE || type == Node.DOCUMENT_NODE) return false;
            } else {
                return false;
            }
        }
        if (container.getNodeType() == Node.ELEMENT_NODE) {
            return DomUtils.isInDocument(container);
        }
        if (container.getNodeType() == Node.DOCUMENT_NODE) {
            return ((Document)container).getDocumentElement() == null && elements == 1;
        }
        return false;
    }

    /** @see #isValidInsertion(DomPosition, List) */
    public boolean isValidInsertion(DomPosition pos, NodeList nodes) {
        return isValidInsertion(pos, DomUtils.nodeListToList(nodes));
    }

    /** @return a readable name of the element kind, made from its local name. */
    public String getMediumDisplayName(XmlKey key) {
        if (key == null) return null;
        String local = key.getLocalName();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < local.length(); i++) {
            char c = local.charAt(i);
            if (i == 0) {
                sb.append(Character.toUpperCase(c));
            } else if (c == '-' || c == '_' || c == '.') {
                sb.append(' ');
            } else {
                if (Character.isUpperCase(c) && !Character.isUpperCase(local.charAt(i - 1))) sb.append(' ');
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** @return the small icon registered for the element kind; none are registered: null. */
    public Icon getSmallIcon(XmlKey key) {
        return null;
    }
}
