// Stand-in for the IDE's web.xml model: the project's WEB-INF/web.xml file, read into a DOM and written on commit.
package oracle.jdeveloper.xml.j2ee.war;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermission;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.ide.model.Project;
import oracle.jdeveloper.model.J2eeSettings;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Node;

/**
 * The web.xml of a project (&lt;HTML root&gt;/WEB-INF/web.xml), read afresh into a DOM by each
 * findOrCreateIn (a minimal &lt;web-app&gt; when missing) and written by commit().
 */
public final class WebAppNode
{
  /** Namespace of the minimal web.xml written for a project that has none. */
  public static final String WEB_APP_NAMESPACE = "http://java.sun.com/xml/ns/javaee";

  private WebAppNode(File file, Document document)
  {
    _file = file;
    _document = document;
  }

  /** @throws IOException when the file exists but cannot be read or parsed */
  public static WebAppNode findOrCreateIn(Project project) throws IOException
  {
    File file = getWebXmlFile(project);
    if (file.isFile())
      return new WebAppNode(file, _parse(Files.readAllBytes(file.toPath()), file));
    String minimal = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
                     "<web-app xmlns=\"" + WEB_APP_NAMESPACE + "\" version=\"2.5\">\n" +
                     "</web-app>\n";
    return new WebAppNode(file, _parse(minimal.getBytes(StandardCharsets.UTF_8), file));
  }

  /** &lt;HTML root&gt;/WEB-INF/web.xml of the project. */
  public static File getWebXmlFile(Project project)
  {
    try
    {
      URL htmlRoot = J2eeSettings.getInstance(project).getHtmlRootDirectory();
      return new File(new URL(htmlRoot, "WEB-INF/web.xml").toURI());
    }
    catch (IOException | URISyntaxException e)
    {
      throw new IllegalStateException("Bad HTML root of project " + project, e);
    }
  }

  public WebApp getWebApp()
  {
    return new WebApp(_document.getDocumentElement());
  }

  /** Writes the DOM to the file (UTF-8, indented by two spaces), creating WEB-INF if needed. */
  public void commit() throws IOException
  {
    Path path = _file.toPath();
    if (Files.exists(path) && _isReadOnly(path))
      throw new IOException(_file + " is read-only");
    File dir = _file.getParentFile();
    if (!dir.isDirectory() && !dir.mkdirs())
      throw new IOException("Cannot create " + dir);
    _stripIndentation(_document.getDocumentElement());
    try (OutputStream out = Files.newOutputStream(path);
         Writer writer = new OutputStreamWriter(out, StandardCharsets.UTF_8))
    {
      writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
      Transformer t = TransformerFactory.newInstance().newTransformer();
      t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
      t.setOutputProperty(OutputKeys.INDENT, "yes");
      t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
      DocumentType doctype = _document.getDoctype();
      if (doctype != null)
      {
        if (doctype.getPublicId() != null)
          t.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC, doctype.getPublicId());
        if (doctype.getSystemId() != null)
          t.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, doctype.getSystemId());
      }
      for (Node n = _document.getFirstChild(); n != null; n = n.getNextSibling())
      {
        // comments around the root are kept
        if (n.getNodeType() == Node.COMMENT_NODE)
          writer.write("<!--" + n.getNodeValue() + "-->\n");
        else if (n.getNodeType() == Node.ELEMENT_NODE)
        {
          StringWriter element = new StringWriter();
          t.transform(new DOMSource(n), new StreamResult(element));
          writer.write(element.toString().trim());
          writer.write("\n");
        }
      }
    }
    catch (IOException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new IOException("Cannot write " + _file + ": " + e, e);
    }
  }

  @Override
  public String toString()
  {
    return _file.toString();
  }

  private static boolean _isReadOnly(Path path) throws IOException
  {
    if (!Files.isWritable(path))
      return true;
    try
    {
      // Files.isWritable is true for a privileged user; the owner-write bit still marks the file
      // read-only.
      return !Files.getPosixFilePermissions(path).contains(PosixFilePermission.OWNER_WRITE);
    }
    catch (UnsupportedOperationException e)
    {
      return false;
    }
  }

  private static Document _parse(byte[] content, File file) throws IOException
  {
    try
    {
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      dbf.setNamespaceAware(true);
      dbf.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
      dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      return dbf.newDocumentBuilder().parse(new ByteArrayInputStream(content), file.toURI().toString());
    }
    catch (Exception e)
    {
      throw new IOException("Cannot read " + file + ": " + e, e);
    }
  }

  /** Removes whitespace-only text between elements so that the writer's indentation is clean. */
  private static void _stripIndentation(Node parent)
  {
    List<Node> blanks = new ArrayList<Node>();
    boolean hasElement = false;
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
    {
      if (n.getNodeType() == Node.ELEMENT_NODE)
      {
        hasElement = true;
        _stripIndentation(n);
      }
      else if (n.getNodeType() == Node.TEXT_NODE && n.getNodeValue().trim().isEmpty())
      {
        blanks.add(n);
      }
    }
    if (hasElement)
    {
      for (Node n : blanks)
        parent.removeChild(n);
    }
  }

  private final File _file;
  private final Document _document;
}
