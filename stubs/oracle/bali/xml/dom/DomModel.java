// Stand-in for the IDE's DOM model: the document of an XML model, and parsing of text fragments into it.
package oracle.bali.xml.dom;

import java.io.StringReader;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/** The DOM document of a model. */
public class DomModel {

    /** The result of {@link DomModel#parseFragment}. */
    public static final class FragmentParseResult {
        FragmentParseResult(DocumentFragment fragment) {
            _fragment = fragment;
        }

        /** @return the parsed nodes, owned by the model's document and not yet inserted. */
        public DocumentFragment getDocumentFragment() {
            return _fragment;
        }

        private final DocumentFragment _fragment;
    }

    public DomModel(Document document) {
        _document = document;
    }

    public Document getDocument() {
        return _document;
    }

    /**
     * Parses text (any number of nodes) into a fragment of this document; prefixes resolve through
     * the map (prefix to namespace, may be null), then the namespaces in scope at context (or null).
     * @throws IllegalArgumentException when the text is not well-formed
     */
    public FragmentParseResult parseFragment(Element context, Map namespaces, String text) {
        Map<String, String> decls = new LinkedHashMap<>();
        // in-scope declarations of the context: outer first so that inner ones win
        java.util.List<Element> chain = new java.util.ArrayList<>();
        for (Node n = context; n != null && n.getNodeType() == Node.ELEMENT_NODE; n = n.getParentNode()) {
            chain.add(0, (Element)n);
        }
        for (Element e : chain) {
            NamedNodeMap attrs = e.getAttributes();
            for (int i = 0; i < attrs.getLength(); i++) {
                Attr a = (Attr)attrs.item(i);
                String name = a.getName();
                if (name.equals("xmlns")) decls.put("", a.getValue());
                else if (name.startsWith("xmlns:")) decls.put(name.substring(6), a.getValue());
            }
        }
        if (namespaces != null) {
            for (Object o : namespaces.entrySet()) {
                Map.Entry e = (Map.Entry)o;
                String prefix = e.getKey() == null ? "" : e.getKey().toString();
                decls.put(prefix, e.getValue() == null ? "" : e.getValue().toString());
            }
        }
        StringBuilder sb = new StringBuilder("<fragment-wrapper");
        for (Map.Entry<String, String> e : decls.entrySet()) {
            sb.append(' ').append(e.getKey().isEmpty() ? "xmlns" : "xmlns:" + e.getKey())
              .append("=\"").append(_escape(e.getValue())).append('"');
        }
        sb.append('>').append(text == null ? "" : text).append("</fragment-wrapper>");
        Document parsed;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            f.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            parsed = f.newDocumentBuilder().parse(new InputSource(new StringReader(sb.toString())));
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot parse fragment: " + e.getMessage(), e);
        }
        DocumentFragment fragment = _document.createDocumentFragment();
        for (Node n = parsed.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
            fragment.appendChild(_document.importNode(n, true));
        }
        return new FragmentParseResult(fragment);
    }

    private static String _escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    private final Document _document;
}
