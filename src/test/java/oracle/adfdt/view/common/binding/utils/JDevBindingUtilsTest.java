/*
 * Exercises JDevBindingUtils against a sample project opened in a page editor. It covers binding
 * and executable lookup by id, mapping a page URL to its web-context path and page definition,
 * resolving a table attribute from EL values, and writing page mappings into DataBindings.cpx. It
 * also covers selection and grammar queries, source writability and web.xml filter setup. Each
 * test builds its own SampleProject, and steps that change project files call
 * XmlModel.saveAllDirty before the files are read back.
 */
package oracle.adfdt.view.common.binding.utils;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import componentlib.PageEditor;

import example.SampleProject;

import oracle.adfdt.model.objects.Application;
import oracle.adfdt.model.objects.CtrlHier;
import oracle.adfdt.view.common.binding.creator.CancelCreationException;
import oracle.adfdtinternal.view.common.binding.resource.ADFCommonResources;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.XmlView;
import oracle.binding.meta.AttributeDefinition;
import oracle.ide.Context;
import oracle.ide.model.Node;
import oracle.jdeveloper.java.JavaManager;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

class JDevBindingUtilsTest
{
  @Test
  void bindingsAndPageDefinitionAreLookedUpByIdAndUrlAfterADrop() throws Exception
  {
    SampleProject sample = new SampleProject();
    PageEditor editor = sample.open("main.jspx");
    // The drop gives the page definition a FirstName binding and an EmployeesIterator executable,
    // and every lookup below depends on both.
    sample.dropAndPick(editor, "HRService/Employees/FirstName", "form1", "Create > Input Text w/ Label");
    // Saving first makes the page definition on disk match the model that the lookups read.
    XmlModel.saveAllDirty();
    Context ctx = editor.getDesignTimeContext().getIdeContext();
    URL page = url(sample, "public_html/main.jspx");

    assertEquals("FirstName", JDevBindingUtils.locateBindingById("FirstName", ctx).getId());
    // An iterator is an executable, not a control binding, so the binding-only lookup returns null
    // while the executable and base-object lookups find it.
    assertNull(JDevBindingUtils.locateBindingById("EmployeesIterator", ctx));
    assertEquals("EmployeesIterator", JDevBindingUtils.locateExecutableById("EmployeesIterator", ctx).getId());
    assertEquals("EmployeesIterator", JDevBindingUtils.locateBaseObjectById("EmployeesIterator", ctx).getId());
    // Either kind of id counts here, so only LastName, which the drop never bound, gives false.
    assertTrue(JDevBindingUtils.controlBindingOrExecutableExists("FirstName", ctx));
    assertTrue(JDevBindingUtils.controlBindingOrExecutableExists("EmployeesIterator", ctx));
    assertFalse(JDevBindingUtils.controlBindingOrExecutableExists("LastName", ctx));

    // A page under public_html maps to its path below that root with a leading slash, and a file
    // under src gives null.
    assertEquals("/main.jspx", JDevBindingUtils.normalizeNodeUrlToWebContextPath(sample.project, page));
    assertNull(JDevBindingUtils.normalizeNodeUrlToWebContextPath(sample.project, url(sample, "src/a.jspx")));
    // The page's page definition is src/view/pageDefs/mainPageDef.xml, and a page with no mapping
    // gives null rather than an exception.
    assertEquals(url(sample, "src/view/pageDefs/mainPageDef.xml"),
                 JDevBindingUtils.getPageDefinitionForURL(sample.project, page).getURL());
    assertNull(JDevBindingUtils.getPageDefinitionForURL(sample.project, url(sample, "public_html/other.jspx")));
  }

  @Test
  void mappingsTableValuesSelectionGrammarAndSourceComeFromTheProject() throws Exception
  {
    SampleProject sample = new SampleProject();
    File pageDef = sample.file("src/view/pageDefs/browsePageDef.xml");
    // Adds a table binding Rows over EmployeesIterator with an Email attribute before the editor
    // opens, so the opened model already contains it.
    Files.write(pageDef.toPath(), sample.read("src/view/pageDefs/browsePageDef.xml").replace("</bindings>",
      "<table id=\"Rows\" iterator=\"EmployeesIterator\"><attribute name=\"Email\"/></table></bindings>")
      .getBytes(StandardCharsets.UTF_8));
    PageEditor editor = sample.open("browse.jspx");
    Context ctx = editor.getXmlContext().createContext();
    // The table value names the binding (Rows) and the column value names the attribute (Email);
    // the returned pair holds the binding and that attribute's definition.
    Two<CtrlHier, AttributeDefinition> table =
      JDevBindingUtils.getTableAttributeDefinitionFromTableValue(ctx, "#{bindings.Rows.collectionModel}", "#{row.Email}");
    assertEquals("Rows", table.getFirst().getId());
    assertEquals("Email", table.getSecond().getName());

    Application app = JDevBindingUtils.findCpxApplication(sample.project);
    Context sub = new Context(null, sample.project, new Node(url(sample, "public_html/sub/browse.jspx")));
    // Maps the existing usage view_browsePageDef to a second page under public_html/sub, which is
    // written to DataBindings.cpx as a page entry with path /sub/browse.jspx.
    JDevBindingUtils.setupPageDefinitionMappings(app.findPageDefinitionUsage("view_browsePageDef"), app, sub);
    XmlModel.saveAllDirty();
    String cpx = sample.read("src/view/DataBindings.cpx");
    assertTrue(cpx.contains("<page path=\"/sub/browse.jspx\" usageId=\"view_browsePageDef\"/>"));
    // A page outside the HTML root has no path to map.
    Context outside = new Context(null, sample.project, new Node(url(sample, "src/browse.jspx")));
    JDevBindingUtils.setupPageDefinitionMappings(app.findPageDefinitionUsage("view_browsePageDef"), app, outside);
    XmlModel.saveAllDirty();
    // Comparing the whole file text shows that the second call wrote nothing.
    assertEquals(cpx, sample.read("src/view/DataBindings.cpx"));

    // With no active view set on the editor's XML context, getActiveView returns null.
    assertNull(JDevBindingUtils.getActiveView(ctx));
    XmlView view = new XmlView(editor.getModel());
    editor.getXmlContext().setActiveView(view);
    Element input = editor.findElementById("inputText1");
    view.getSelection().setSelectedNodes(input);
    // One selected node is returned as it is, but with two selected, getSingleSelectionNode
    // returns null.
    assertSame(input, JDevBindingUtils.getSingleSelectionNode(editor.getXmlContext().createContext()));
    view.getSelection().setSelectedNodes(input, editor.findElementById("outputText1"));
    assertNull(JDevBindingUtils.getSingleSelectionNode(view));

    // The editor's context holds the grammar for the component library's namespace but not for an
    // unrelated one.
    assertTrue(JDevBindingUtils.containsGrammarForNamespace(editor.getXmlContext(), "http://example.org/componentlib"));
    assertFalse(JDevBindingUtils.containsGrammarForNamespace(editor.getXmlContext(), "http://example.org/other"));

    File bean = sample.file("src/view/Bean.java");
    Files.write(bean.toPath(), "package view;\npublic class Bean {}\n".getBytes(StandardCharsets.UTF_8));
    JavaManager java = JavaManager.getJavaManager(sample.project);
    // A class whose source is a writable project file is modifiable. A library class such as
    // java.lang.String is not, and neither is view.Bean once its file is made read-only.
    assertTrue(JDevBindingUtils.isSourceModifiable(java.getClass("view.Bean")));
    assertFalse(JDevBindingUtils.isSourceModifiable(java.getClass("java.lang.String")));
    bean.setWritable(false, false);
    assertFalse(JDevBindingUtils.isSourceModifiable(java.getClass("view.Bean")));
  }

  @Test
  void bindingFilterIsWrittenToWebXmlOnceInPlaceOfTheServletFilter() throws Exception
  {
    SampleProject sample = new SampleProject();
    File file = sample.file("public_html/WEB-INF/web.xml");
    // The first run adds the adfBindings filter with class ADFBindingFilter and maps it to
    // FacesServlet for FORWARD and REQUEST dispatches. It leaves no ServletADFFilter in the file
    // and adds ADF Model Runtime to project.properties.
    JDevBindingUtils.setupAdfBindingFilter(sample.project);
    // Whitespace is stripped so that the checks do not depend on how the XML is indented.
    String webXml = sample.read("public_html/WEB-INF/web.xml").replaceAll("\\s", "");
    String dispatchers = "<dispatcher>FORWARD</dispatcher><dispatcher>REQUEST</dispatcher>";
    assertTrue(webXml.contains("<filter-name>adfBindings</filter-name><filter-class>oracle.adf.model.servlet.ADFBindingFilter"));
    assertTrue(webXml.contains("<filter-name>adfBindings</filter-name><servlet-name>FacesServlet</servlet-name>" + dispatchers));
    assertFalse(webXml.contains("ServletADFFilter"), webXml);
    assertTrue(sample.read("project.properties").contains("ADF Model Runtime"));
    // A modification time of 0 that is still 0 afterwards shows that a second run, with the filter
    // already present, does not write web.xml.
    file.setLastModified(0);
    JDevBindingUtils.setupAdfBindingFilter(sample.project);
    assertEquals(0, file.lastModified());

    // With a bare web-app element and no servlet, the filter is expected on the *.jsp and *.jspx
    // URL patterns instead, each with the same two dispatchers.
    Files.write(file.toPath(), "<web-app xmlns=\"http://java.sun.com/xml/ns/javaee\"/>".getBytes(StandardCharsets.UTF_8));
    JDevBindingUtils.setupAdfBindingFilter(sample.project);
    webXml = sample.read("public_html/WEB-INF/web.xml").replaceAll("\\s", "");
    assertTrue(webXml.contains("<url-pattern>*.jsp</url-pattern>" + dispatchers), webXml);
    assertTrue(webXml.contains("<url-pattern>*.jspx</url-pattern>" + dispatchers), webXml);

    SampleProject readOnly = new SampleProject();
    readOnly.file("public_html/WEB-INF/web.xml").setWritable(false, false);
    // A read-only web.xml stops setup with a CancelCreationException whose message is the
    // CANNOT_WRITE_TO_WEB_XML resource.
    assertEquals(ADFCommonResources.getResource("CANNOT_WRITE_TO_WEB_XML"), assertThrows(CancelCreationException.class,
                 () -> JDevBindingUtils.setupAdfBindingFilter(readOnly.project)).getMessage());
  }

  /**
   * Turns a project-relative path into a file URL under the sample project, the form that the
   * lookups and Context nodes take.
   */
  private static URL url(SampleProject sample, String path) throws Exception
  {
    return sample.file(path).toURI().toURL();
  }
}
