/*
 * Drives whole drops on copies of the sample project and checks what lands on disk: the page with
 * bound components and unique ids, the page definition, the binding map, web.xml filter mappings
 * and the project's libraries. One test drops on a page lacking the component library's namespace.
 * Another runs the example Designer program in a child JVM with customization enabled, to show
 * that a create needing a page definition is cancelled without changing any file. _applyCreator
 * stands in for the component gallery by applying one chosen creator directly.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Action;

import componentlib.PageEditor;

import oracle.adfdtinternal.model.ide.controls.DataControlsTree;
import oracle.adfdtinternal.view.common.binding.datatransfer.ADFDocumentFragmentCreatorInfo;
import oracle.adfdtinternal.view.common.binding.operation.CreateOperation;
import oracle.adfdtinternal.view.common.binding.resource.ADFCommonResources;
import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.dom.position.DomPositionFactory;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.datatransfer.operation.DataAndPositions;
import oracle.bali.xml.model.datatransfer.operation.Operation;
import oracle.javatools.datatransfer.AugmentableTransferable;

import org.junit.jupiter.api.Test;

class DropTest
{
  /**
   * The second FirstName drop must get a new binding FirstName1 and a new id rather than reusing
   * the first ones. The id scan over the saved page rejects any id that occurs twice.
   */
  @Test
  void droppingAnAttributeAndACollectionCreatesBoundComponentsAndBindings() throws Exception
  {
    SampleProject sample = new SampleProject();
    PageEditor editor = sample.open("main.jspx");
    sample.dropAndPick(editor, "HRService/Employees/FirstName", "form1", "Create > Input Text w/ Label");
    // The page definition file is expected to exist right after the first create, before any
    // explicit save.
    assertTrue(sample.file("src/view/pageDefs/mainPageDef.xml").exists());
    // A collection drop offers the component gallery (a dialog): apply its Table as the gallery does.
    assertTrue(_applyCreator(sample, editor, "HRService/Employees", "form1", "lib.table"));
    sample.dropAndPick(editor, "HRService/Employees/FirstName", "form1", "Create > Input Text w/ Label");
    XmlModel.saveAllDirty();

    String page = sample.read("public_html/main.jspx");
    String pageDef = sample.read("src/view/pageDefs/mainPageDef.xml");
    // Each component's value must be an EL expression on its own binding; FirstName1 shows that
    // the repeated attribute got a suffixed binding name.
    for (String el : new String[] { "FirstName.inputValue", "Employees.collectionModel", "FirstName1.inputValue" })
    {
      assertTrue(page.contains("=\"#{bindings." + el + "}\""), page);
    }
    for (String id : new String[] { "EmployeesIterator", "FirstName", "Employees", "FirstName1" })
    {
      assertTrue(pageDef.contains("id=\"" + id + "\""), pageDef);
    }
    Set<String> ids = new HashSet<String>();
    // Set.add returns false for a repeated id, so a duplicate fails with that id as the message.
    for (Matcher id = Pattern.compile(" id=\"([^\"]+)\"").matcher(page); id.find();)
    {
      assertTrue(ids.add(id.group(1)), id.group(1));
    }
    assertTrue(ids.containsAll(List.of("inputText1", "table1", "inputText2")), ids.toString());
    assertTrue(sample.read("src/view/DataBindings.cpx").contains("<page path=\"/main.jspx\" usageId=\"view_mainPageDef\"/>"));
    String webXml = sample.read("public_html/WEB-INF/web.xml");
    // (?s) lets .* cross line breaks. The pattern requires the adfBindings filter mapping to name
    // the Faces Servlet and to list FORWARD before REQUEST, with only whitespace between them.
    assertTrue(webXml.matches("(?s).*<filter-name>adfBindings</filter-name>\\s*<servlet-name>Faces Servlet</servlet-name>" +
                              "\\s*<dispatcher>FORWARD</dispatcher>\\s*<dispatcher>REQUEST</dispatcher>.*"), webXml);
    // Both runtime libraries must appear in the project properties, with ADF Model Runtime before
    // HR Service Runtime.
    assertTrue(sample.read("project.properties").matches("(?s).*ADF Model Runtime.*HR Service Runtime.*"));

    // A read-only attribute offers only the read-only creator.
    List<Action> menu = sample.drop(editor, "HRService/Employees/HireDate", "form1");
    // HireDate is read-only, so a single action is expected.
    assertEquals(1, menu.size());
    assertEquals("Create Output Text", menu.get(0).getValue(Action.NAME));
  }

  /**
   * The plain page declares only the JSP namespace, and its form has id f. The drop must add the
   * component library's runtime to the project properties.
   */
  @Test
  void aDropOnAPageWithoutTheLibrarysNamespaceAddsItsTagLibrary() throws Exception
  {
    SampleProject sample = new SampleProject();
    Files.writeString(sample.file("public_html/plain.jspx").toPath(),
                      "<jsp:root xmlns:jsp=\"http://java.sun.com/JSP/Page\"><form id=\"f\"/></jsp:root>");
    sample.dropAndPick(sample.open("plain.jspx"), "HRService/Employees/FirstName", "f", "Create > Input Text w/ Label");
    assertTrue(sample.read("project.properties").contains("Component Library Runtime"));
  }

  /**
   * The child must exit with 0, print the cannot-create message and report the pick as not
   * performed. The parent then checks that no page definition or properties file appeared and that
   * the other files are unchanged.
   */
  @Test
  void withCustomizationEnabledACreateNeedingAPageDefinitionIsCancelled() throws Exception
  {
    SampleProject sample = new SampleProject();
    String[] files = { "public_html/main.jspx", "src/view/DataBindings.cpx", "public_html/WEB-INF/web.xml" };
    List<String> before = new ArrayList<String>();
    for (String file : files)
    {
      before.add(sample.read(file));
    }
    // The flag is read at class load: run the example in a JVM of its own.
    Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
      "-Djava.awt.headless=true", "-Doracle.mds.dt.cust.enabled=true", "-cp", System.getProperty("java.class.path"),
      "example.Designer", sample.project.getBaseDirectory().getPath(), "main.jspx",
      "drop", "HRService/Employees/FirstName", "form1", "Create > Input Text w/ Label").redirectErrorStream(true).start();
    // All output is read before waitFor, so a full pipe cannot stall the child; stderr is merged
    // into it so errors appear in the assertion messages.
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    assertEquals(0, p.waitFor(), out);

    // The expected text comes from the same resource bundle the design time uses, so the check
    // does not depend on the locale's wording.
    assertTrue(out.contains(ADFCommonResources.getResource("CANNOT_CREATE_ARTIFACT_ERROR")), out);
    assertTrue(out.contains("Performed Create > Input Text w/ Label: false"), out);
    assertNull(sample.read("src/view/pageDefs/mainPageDef.xml"));
    assertNull(sample.read("project.properties"));
    for (int i = 0; i < files.length; i++)
    {
      assertEquals(before.get(i), sample.read(files[i]), files[i]);
    }
  }

  /** Applies one creator of a drop the way the component gallery does once a creator is chosen. */
  private static boolean _applyCreator(SampleProject sample, PageEditor editor, String path, String id, String creator)
    throws Exception
  {
    // Asks the operation manager for every operation relevant to the transferable built from the
    // palette node, then walks each operation's drop data for a position inside the target
    // element.
    JDevXmlContext ctx = editor.getXmlContext();
    AugmentableTransferable trans =
      ctx.getDataTransferPluginRegistry().getAugmentableTransferable(DataControlsTree.findNode(sample.project, path));
    for (Operation op : ctx.getOperationManager().createRelevantOperations(ctx, trans))
    {
      for (DataAndPositions dap : op.getDataAndPositions(editor.getModel(), trans,
                                                         DomPositionFactory.inside(editor.findElementById(id))))
      {
        // The && short-circuits, so only CreateOperation data are cast to the creator info. The
        // first datum whose creator name matches wins.
        if (op instanceof CreateOperation &&
            ((ADFDocumentFragmentCreatorInfo)dap.getData()).getCreator().getName().equals(creator))
        {
          // Applies the operation at that datum's first position and hands back its boolean result
          // for the caller to assert.
          return op.apply(editor.getModel(), (DomPosition)dap.getPositions().get(0),
                          dap.getData(), null);
        }
      }
    }
    // No operation offered the creator; its name becomes the exception message.
    throw new IllegalArgumentException(creator);
  }
}
