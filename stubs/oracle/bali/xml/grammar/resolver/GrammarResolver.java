// Stand-in for the IDE's grammar resolver: which namespaces a page has a grammar (tag library) for.
package oracle.bali.xml.grammar.resolver;

import oracle.bali.xml.model.AbstractModel;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

/**
 * A page has a grammar for a namespace when its document element is in that namespace or
 * declares it (an {@code xmlns} or {@code xmlns:prefix} attribute with that URI).
 */
public class GrammarResolver {

    /** The grammar of one namespace. */
    public static final class Grammar {
    }

    public GrammarResolver(AbstractModel model) {
        _model = model;
    }

    /** @return the grammar for the namespace, or null when the page declares no such namespace. */
    public Grammar getGrammarForNamespace(String namespace) {
        if (namespace == null || namespace.isEmpty()) return null;
        _model.acquireReadLock();
        try {
            Element root = _model.getDocument().getDocumentElement();
            if (root == null) return null;
            if (namespace.equals(root.getNamespaceURI())) return new Grammar();
            NamedNodeMap attrs = root.getAttributes();
            for (int i = 0; i < attrs.getLength(); i++) {
                Attr a = (Attr)attrs.item(i);
                String name = a.getName();
                if ((name.equals("xmlns") || name.startsWith("xmlns:")) && namespace.equals(a.getValue())) {
                    return new Grammar();
                }
            }
            return null;
        } finally {
            _model.releaseReadLock();
        }
    }

    private final AbstractModel _model;
}
