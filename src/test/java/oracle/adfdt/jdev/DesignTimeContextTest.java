/*
 * Tests JDevDesignTimeContext as a page editor hands it out. It covers finding or creating the
 * page definition, its usage and the application setup inside a transaction token that is rolled
 * back or committed, and page services on the view document after a drop. It also covers lookups
 * for a page packed inside a jar, which consult only the jar's own binding map. In a child JVM
 * with customization enabled, main checks that each artifact creation throws
 * CancelCreationException. buildLibraryJar builds that jar from the sample's own pages and page
 * definition, and open opens one of its entries.
 */
package oracle.adfdt.jdev;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Locale;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import componentlib.PageEditor;

import example.SampleProject;

import oracle.adfdt.model.objects.Application;
import oracle.adfdt.view.common.binding.creator.CancelCreationException;
import oracle.adfdtinternal.view.common.binding.resource.ADFCommonResources;
import oracle.bali.xml.model.XmlModel;
import oracle.ide.net.JarUtil;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

class DesignTimeContextTest
{
  /**
   * Without a page definition, findPageDefinition returns null. Creating one inside a rolled-back
   * token must leave the cpx as it was. Creating the usage, setting up the application and adding
   * an iterator inside a committed token must write both files.
   */
  @Test
  void pageDefinitionIsFoundOrCreatedInTheTokenThatCommitsOrRollsBack() throws Exception
  {
    SampleProject sample = new SampleProject();
    PageEditor editor = sample.open("main.jspx");
    JDevDesignTimeContext ctx = editor.getDesignTimeContext();
    String cpx = sample.read("src/view/DataBindings.cpx");
    assertNull(ctx.findPageDefinition());
    assertEquals("/main.jspx", ctx.getNormalizedPagePath());

    // callers set the context's token on the page, as the create operation does
    editor.getXmlContext().setTransactionToken(ctx.ensureTokenSet(null));
    assertEquals("view.pageDefs.mainPageDef", ctx.findOrCreatePageDefinition().getPath());
    // Rolling back and then saving checks that the rollback left nothing dirty that could reach
    // the cpx.
    ctx.rollbackAllTransactions();
    XmlModel.saveAllDirty();
    assertEquals(cpx, sample.read("src/view/DataBindings.cpx"));

    editor.getXmlContext().setTransactionToken(ctx.ensureTokenSet(null));
    Application app = ctx.findOrCreateApplication();
    // For main.jspx the usage's path is view.pageDefs.mainPageDef, the same name the page
    // definition received above.
    assertEquals("view.pageDefs.mainPageDef", ctx.findOrCreatePageDefinitionUsage(app).getPath());
    ctx.setupApplication(app);
    ctx.findOrCreatePageDefinition().createIteratorBinding("EmployeesIterator", "HRService", "Employees", null);
    // The files are read right after the commit with no saveAllDirty call, so the commit itself
    // must write them.
    ctx.commitAllTransactions();
    assertTrue(sample.read("src/view/DataBindings.cpx").contains("<page path=\"/main.jspx\" usageId=\"view_mainPageDef\"/>"));
    assertTrue(sample.read("src/view/pageDefs/mainPageDef.xml").contains("id=\"EmployeesIterator\""));
    assertNotNull(ctx.findPageDefinition().findExecutable("EmployeesIterator"));
  }

  /**
   * After one drop inputText1 exists, so the next unique id for the inputText prefix is
   * inputText2.
   */
  @Test
  void pageServicesWorkOnTheViewDocumentAfterADrop() throws Exception
  {
    SampleProject sample = new SampleProject();
    PageEditor editor = sample.open("main.jspx");
    sample.dropAndPick(editor, "HRService/Employees/FirstName", "form1", "Create > Input Text w/ Label");
    JDevDesignTimeContext ctx = editor.getDesignTimeContext();

    assertEquals("inputText2", ctx.generateUniqueIdForView("inputText"));
    String ns = "http://example.org/componentlib";
    // The prefix map binds x to the library namespace, and the parsed element is owned by the view
    // document itself.
    Element out = (Element)ctx.parseDocumentFragment(Collections.singletonMap("x", ns), "<x:outputText/>").getFirstChild();
    assertEquals(ns, out.getNamespaceURI());
    assertSame(ctx.getViewDocument(), out.getOwnerDocument());
    // Before the element is appended under the root, it must carry its own xmlns:x declaration.
    ctx.prepareAppendElement(ctx.getViewDocument().getDocumentElement(), out);
    assertEquals(ns, out.getAttribute("xmlns:x"));
    assertEquals(Locale.getDefault(), ctx.getDefaultLocale());

    // Writes a resource into the system directory of the dt.test extension and reads it back
    // through the context; a missing file yields null rather than an exception.
    File dir = new File(oracle.ide.ExtensionRegistry.getOracleRegistry().getSystemDirectory("dt.test").toURI());
    dir.mkdirs();
    Files.write(new File(dir, "res.txt").toPath(), "hello".getBytes(StandardCharsets.UTF_8));
    try (InputStream in = ctx.getStreamForExtensionResource("dt.test", "res.txt"))
    {
      assertEquals("hello", new String(in.readAllBytes(), StandardCharsets.UTF_8));
    }
    assertNull(ctx.getStreamForExtensionResource("dt.test", "missing.txt"));
  }

  /**
   * Pages in the jar resolve against the jar's application: lib.jspx finds libPageDef with its
   * LastName binding, while none.jspx gets no page definition or usage. Setting up the application
   * must not touch the project's cpx or add a page definition file.
   */
  @Test
  void aPageInsideALibraryJarIsOnlyLookedUpInTheJarsApplication() throws Exception
  {
    SampleProject sample = new SampleProject();
    URL jar = buildLibraryJar(sample);
    String cpx = sample.read("src/view/DataBindings.cpx");
    JDevDesignTimeContext ctx = open(sample, jar, "pages/lib.jspx");
    assertEquals("/pages/lib.jspx", ctx.getNormalizedPagePath());
    assertEquals(jar, JarUtil.getJarFileURL(ctx.findOrCreateApplication().getURL()));
    assertEquals("view.pageDefs.libPageDef", ctx.findPageDefinition().getPath());
    assertNotNull(ctx.findOrCreatePageDefinition().findControlBinding("LastName"));

    JDevDesignTimeContext none = open(sample, jar, "pages/none.jspx");
    Application app = none.findOrCreateApplication();
    assertNull(none.findOrCreatePageDefinition());
    assertNull(none.findOrCreatePageDefinitionUsage(app));
    none.setupApplication(app);
    XmlModel.saveAllDirty();
    assertEquals(cpx, sample.read("src/view/DataBindings.cpx"));
    // browsePageDef.xml stays the only file in the project's pageDefs directory.
    assertEquals(1, sample.file("src/view/pageDefs").list().length);
  }

  @Test
  void withCustomizationEnabledCreatingAMissingArtifactCancels() throws Exception
  {
    // Re-runs this class's main in a child JVM; the output must end with cancelled 4, one count
    // per creation attempt in main.
    Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                                   "-Doracle.mds.dt.cust.enabled=true", "-Djava.awt.headless=true",
                                   "-cp", System.getProperty("java.class.path"), getClass().getName())
      .redirectErrorStream(true).start();
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    assertEquals(0, p.waitFor(), out);
    assertTrue(out.endsWith("cancelled 4\n"), out);
  }

  /** Run in a child JVM with oracle.mds.dt.cust.enabled=true (read at class load). */
  public static void main(String[] args) throws Exception
  {
    // Fails at once if the child did not see the customization flag.
    assertTrue(JDevDesignTimeContext.isArtifactCreationDisabled());
    SampleProject sample = new SampleProject();
    String cpx = sample.read("src/view/DataBindings.cpx");
    JDevDesignTimeContext main = sample.open("main.jspx").getDesignTimeContext();
    JDevDesignTimeContext lib = open(sample, buildLibraryJar(sample), "pages/none.jspx");
    Application app = main.findOrCreateApplication();
    // browse.jspx already has a page definition, so finding it succeeds even with creation
    // disabled.
    assertNotNull(sample.open("browse.jspx").getDesignTimeContext().findOrCreatePageDefinition());
    int cancelled = 0;
    // Four creations, covering the page definition, application setup and usage for main, plus the
    // jar page's definition. The counter reaches 4 only if every one throws the cannot-create
    // message.
    for (Runnable create : new Runnable[] { main::findOrCreatePageDefinition, () -> main.setupApplication(app),
                                            () -> main.findOrCreatePageDefinitionUsage(app), lib::findOrCreatePageDefinition })
    {
      assertEquals(ADFCommonResources.getResource("CANNOT_CREATE_ARTIFACT_ERROR"),
                   assertThrows(CancelCreationException.class, create::run).getMessage());
      cancelled++;
    }
    // Saving after the cancels checks that none of them left the cpx dirty.
    XmlModel.saveAllDirty();
    assertEquals(cpx, sample.read("src/view/DataBindings.cpx"));
    System.out.println("cancelled " + cancelled);
  }

  /**
   * Opens a page stored as a jar entry through a jar URL and returns its context.
   */
  private static JDevDesignTimeContext open(SampleProject sample, URL jar, String entry)
  {
    return PageEditor.open(sample.project, JarUtil.buildJarURL(jar, entry)).getDesignTimeContext();
  }

  /** lib/pages.jar: pages/lib.jspx with its application and page definition, and pages/none.jspx. */
  private static URL buildLibraryJar(SampleProject sample) throws Exception
  {
    File jar = sample.file("lib/pages.jar");
    jar.getParentFile().mkdirs();
    try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar)))
    {
      // The jar's cpx maps /pages/lib.jspx to libPageDef but has no entry for none.jspx. The two
      // pages are copies of browse.jspx and main.jspx.
      String[][] entries = {
        { "pages/lib.jspx", sample.read("public_html/browse.jspx") },
        { "pages/none.jspx", sample.read("public_html/main.jspx") },
        { "view/DataBindings.cpx", "<application package=\"view\"><pageMap><page path=\"/pages/lib.jspx\" usageId=\"lib\"/>" +
          "</pageMap><pageDefinitionUsages><page id=\"lib\" path=\"view.pageDefs.libPageDef\"/></pageDefinitionUsages></application>" },
        { "view/pageDefs/libPageDef.xml", sample.read("src/view/pageDefs/browsePageDef.xml") } };
      // Each entry is written as UTF-8 text; try-with-resources closes the stream, which finishes
      // the jar before its URL is returned.
      for (String[] entry : entries)
      {
        out.putNextEntry(new JarEntry(entry[0]));
        out.write(entry[1].getBytes(StandardCharsets.UTF_8));
      }
    }
    return jar.toURI().toURL();
  }
}
