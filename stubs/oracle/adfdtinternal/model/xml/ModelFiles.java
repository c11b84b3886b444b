// Stand-in for the model layer's file access: the XML models of the model files (application,
// page definitions) of a project, their transaction managers and small DOM helpers.
package oracle.adfdtinternal.model.xml;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import oracle.adfdt.jdev.transaction.JDevTransactionManager;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.share.TransactionToken;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Helpers shared by the model objects. Every model file is an {@code XmlModel} (one per URL) and
 * is edited through the one {@link JDevTransactionManager} of that model.
 */
public final class ModelFiles {

    /** Folder of the model files below a project's base directory. */
    public static final String SOURCE_ROOT = "src";

    /** @param url a model file's URL ({@code file:} or {@code jar:}) */
    public static XmlModel model(URL url) {
        return XmlModel.forURL(url);
    }

    public static JDevTransactionManager manager(XmlModel model) {
        return JDevTransactionManager.getInstance(model);
    }

    /** Lets the model's later edits join the token of the page being edited (null: no change). */
    public static void join(XmlModel model, TransactionToken token) {
        if (token != null && model.getContext().getTransactionToken() != token) {
            model.getContext().setTransactionToken(token);
        }
    }

    /** @return the document element, or null when the file does not exist yet */
    public static Element root(XmlModel model) {
        Document doc = model.getDocument();
        return doc != null ? doc.getDocumentElement() : null;
    }

    /** Creates the document element when missing; call inside a transaction of the model. */
    public static Element ensureRoot(XmlModel model, String name) {
        Document doc = model.getDocument();
        Element root = doc.getDocumentElement();
        if (root == null) {
            root = doc.createElementNS(null, name);
            doc.appendChild(root);
        }
        return root;
    }

    /** @return the child elements of that name (null: all), in order; empty for a null parent */
    public static List<Element> children(Element parent, String localName) {
        List<Element> result = new ArrayList<Element>();
        if (parent == null) {
            return result;
        }
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE && (localName == null || localName.equals(name(n)))) {
                result.add((Element)n);
            }
        }
        return result;
    }

    public static Element child(Element parent, String localName) {
        List<Element> all = children(parent, localName);
        return all.isEmpty() ? null : all.get(0);
    }

    /** The child element of that name, appended when missing; call inside a transaction. */
    public static Element ensureChild(Element parent, String localName) {
        Element child = child(parent, localName);
        if (child == null) {
            child = append(parent, localName);
        }
        return child;
    }

    /** Appends a new child element, indented two spaces per level; call inside a transaction. */
    public static Element append(Element parent, String localName) {
        Document doc = parent.getOwnerDocument();
        Element child = doc.createElementNS(null, localName);
        String indent = _indent(parent);
        Node last = parent.getLastChild();
        if (last != null && last.getNodeType() == Node.TEXT_NODE && last.getNodeValue().trim().length() == 0) {
            // The parent's closing indentation stays last.
            parent.insertBefore(doc.createTextNode(indent + "  "), last);
            parent.insertBefore(child, last);
        } else {
            parent.appendChild(doc.createTextNode(indent + "  "));
            parent.appendChild(child);
            parent.appendChild(doc.createTextNode(indent));
        }
        return child;
    }

    /** Removes an element with the indentation before it; call inside a transaction. */
    public static void remove(Element element) {
        Node parent = element.getParentNode();
        if (parent == null) {
            return;
        }
        Node before = element.getPreviousSibling();
        if (before != null && before.getNodeType() == Node.TEXT_NODE && before.getNodeValue().trim().length() == 0) {
            parent.removeChild(before);
        }
        parent.removeChild(element);
    }

    private static String _indent(Element element) {
        StringBuilder indent = new StringBuilder("\n");
        for (Node n = element.getParentNode(); n != null && n.getNodeType() == Node.ELEMENT_NODE; n = n.getParentNode()) {
            indent.append("  ");
        }
        return indent.toString();
    }

    /** @return the local name, or the node name when it has none */
    public static String name(Node n) {
        return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
    }

    /** @return the attribute's value, or null when it is missing or empty */
    public static String attr(Element e, String name) {
        if (e == null) {
            return null;
        }
        String value = e.getAttribute(name);
        return value.length() == 0 ? null : value;
    }

    /** Sets or (for null) removes an attribute; call inside a transaction. */
    public static void setAttr(Element e, String name, String value) {
        if (value == null) {
            e.removeAttribute(name);
        } else {
            e.setAttribute(name, value);
        }
    }

    public static URL toURL(File file) {
        try {
            return file.getAbsoluteFile().toURI().toURL();
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** @return the folder holding the model files of a project's base directory */
    public static File sourceRoot(File baseDirectory) {
        return new File(baseDirectory, SOURCE_ROOT);
    }

    /** @return the {@code jar:} URLs of the jar's entries whose names end with the suffix */
    public static List<URL> jarEntries(File jar, String suffix) {
        List<URL> result = new ArrayList<URL>();
        try (JarFile jf = new JarFile(jar)) {
            for (java.util.Enumeration<JarEntry> en = jf.entries(); en.hasMoreElements(); ) {
                JarEntry entry = en.nextElement();
                String name = "/" + entry.getName();
                if (name.endsWith(suffix)) {
                    result.add(new URL("jar:" + toURL(jar) + "!" + name));
                }
            }
        } catch (IOException e) {
            // An unreadable jar holds no model files.
        }
        return result;
    }
}
