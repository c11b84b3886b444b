// Stand-in for the IDE's XML model: the DOM of one XML file, loaded once per URL, saved on demand.
package oracle.bali.xml.model;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import oracle.bali.xml.gui.jdev.JDevXmlContext;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSSerializer;
import org.xml.sax.SAXException;

/**
 * The namespace-aware DOM of one XML file (see {@link AbstractModel} for transactions, events and
 * tokens). {@link #forURL(URL)} returns one model per URL; a missing file gives a model with an empty
 * document, written by the first {@link #save()}. Files inside jars ({@code jar:} URLs) are read-only.
 * Its context is a {@link JDevXmlContext}.
 */
public class XmlModel extends AbstractModel {

    private XmlModel(URL url, Document document) {
        super(document);
        _url = url;
        _context = new JDevXmlContext(this);
    }

    /** @return the model of the XML file at the URL (canonical for a file), loaded on first use */
    public static XmlModel forURL(URL url) {
        if (url == null) throw new IllegalArgumentException("null URL");
        URL normalized = _normalize(url);
        return _MODELS.computeIfAbsent(normalized.toString(), k -> new XmlModel(normalized, _load(normalized)));
    }

    /** @return every model loaded so far. */
    public static Collection<XmlModel> getLoadedModels() {
        return new ArrayList<>(_MODELS.values());
    }

    /** Saves every loaded model that is dirty. */
    public static void saveAllDirty() throws IOException {
        for (XmlModel m : getLoadedModels()) {
            if (m.isDirty()) m.save();
        }
    }

    public URL getURL() {
        return _url;
    }

    @Override
    public XmlContext getContext() {
        return _context;
    }

    /** Writes the document (when it has a document element) to its file as UTF-8, creating folders. */
    @Override
    public void save() throws IOException {
        acquireReadLock();
        try {
            File file = _toFile(_url);
            if (file == null) throw new IOException("Cannot write " + _url + ": not a file");
            Document doc = getDocument();
            if (doc.getDocumentElement() != null) {
                File dir = file.getParentFile();
                if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                    throw new IOException("Cannot create folder " + dir);
                }
                DOMImplementationLS ls = (DOMImplementationLS)doc.getImplementation().getFeature("LS", "3.0");
                LSSerializer serializer = ls.createLSSerializer();
                serializer.getDomConfig().setParameter("xml-declaration", Boolean.FALSE);
                StringBuilder text = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
                for (Node n = doc.getFirstChild(); n != null; n = n.getNextSibling()) {
                    text.append(serializer.writeToString(n));
                    if (n.getNodeType() != Node.TEXT_NODE) text.append('\n');
                }
                try (OutputStream out = new FileOutputStream(file);
                     Writer w = new OutputStreamWriter(out, StandardCharsets.UTF_8)) {
                    w.write(text.toString());
                }
            }
            markSaved();
        } finally {
            releaseReadLock();
        }
    }

    @Override
    public String toString() {
        return "XmlModel[" + _url + "]";
    }

    private static Document _load(URL url) {
        DocumentBuilder builder;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            builder = f.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
        File file = _toFile(url);
        if (file != null && !file.exists()) {
            return builder.newDocument();
        }
        try (InputStream in = url.openStream()) {
            return builder.parse(in, url.toString());
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read " + url, e);
        } catch (SAXException e) {
            throw new IllegalArgumentException("Cannot parse " + url + ": " + e.getMessage(), e);
        }
    }

    private static URL _normalize(URL url) {
        File file = _toFile(url);
        if (file == null) return url;
        try {
            return file.getCanonicalFile().toURI().toURL();
        } catch (IOException e) {
            return url;
        }
    }

    private static File _toFile(URL url) {
        if (!"file".equals(url.getProtocol())) return null;
        try {
            return new File(url.toURI());
        } catch (URISyntaxException | IllegalArgumentException e) {
            return new File(url.getPath());
        }
    }

    private final URL _url;
    private final JDevXmlContext _context;
    private static final Map<String, XmlModel> _MODELS = new ConcurrentHashMap<>();
}
