/*
 * Checks that removing components from the sample browse page also removes the page definition
 * bindings that only they used, and an iterator once no binding or search region needs it. Each
 * test opens a fresh sample project, edits the page through the editor's model (inside a
 * transaction, or by a cut), saves every dirty model, and then searches the saved page definition
 * text for id attributes. The dialog answerer hook lets one test record which dialogs appear and
 * decline them without a user.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;

import componentlib.PageEditor;

import oracle.bali.xml.model.XmlModel;
import oracle.javatools.dialogs.MessageDialog;

import org.junit.jupiter.api.Test;

class BindingRemovalTest
{
  /**
   * Relative to the sample project; read only after saving, so the checks see what was written to
   * disk.
   */
  private static final String PAGE_DEF = "src/view/pageDefs/browsePageDef.xml";

  @Test
  void deletingComponentsRemovesTheirBindingsAndTheIteratorOnceUnused() throws Exception
  {
    SampleProject sample = new SampleProject();
    PageEditor editor = sample.open("browse.jspx");
    // The assertions expect inputText1 to be the only user of FirstName; the iterator must stay
    // because LastName still uses it.
    _delete(editor, "inputText1");
    // Without saving, the file would still hold the text from before the deletion.
    XmlModel.saveAllDirty();
    String pageDef = sample.read(PAGE_DEF);
    assertFalse(pageDef.contains("id=\"FirstName\""), pageDef);
    assertTrue(pageDef.contains("id=\"LastName\"") && pageDef.contains("id=\"EmployeesIterator\""), pageDef);

    // Deleting the last component removes LastName, and with it the iterator, which then has no
    // users.
    _delete(editor, "outputText1");
    XmlModel.saveAllDirty();
    pageDef = sample.read(PAGE_DEF);
    assertFalse(pageDef.contains("id=\"LastName\"") || pageDef.contains("id=\"EmployeesIterator\""), pageDef);
  }

  @Test
  void aRebindDropsTheOldBindingAndABindingStillNamedOnThePageStays() throws Exception
  {
    SampleProject sample = new SampleProject();
    PageEditor editor = sample.open("browse.jspx");
    XmlModel model = editor.getModel();
    // The rebind runs in its own committed transaction before the deletion, so outputText1 no
    // longer names LastName but does name FirstName.
    model.startTransaction("Rebind");
    editor.findElementById("outputText1").setAttribute("value", "#{bindings.FirstName.inputValue}");
    model.commitTransaction();
    _delete(editor, "inputText1");
    XmlModel.saveAllDirty();

    String pageDef = sample.read(PAGE_DEF);
    // LastName lost its only user in the rebind; FirstName survives the deletion of inputText1
    // because outputText1 still names it.
    assertFalse(pageDef.contains("id=\"LastName\""), pageDef);
    assertTrue(pageDef.contains("id=\"FirstName\"") && pageDef.contains("id=\"EmployeesIterator\""), pageDef);
  }

  @Test
  void aDeclinedCutKeepsTheBindingsAndACutOffTheEventThreadRemovesThemAndInforms() throws Exception
  {
    SampleProject sample = new SampleProject();
    PageEditor editor = sample.open("browse.jspx");
    List<MessageDialog.Kind> asked = new ArrayList<MessageDialog.Kind>();
    // Answering false declines a confirmation; every dialog kind shown is recorded in order.
    MessageDialog.setAnswerer((kind, title, message) ->
    {
      asked.add(kind);
      return false;
    });
    try
    {
      // A cut on the event thread asks first (CONFIRM); the declined answer keeps FirstName.
      SwingUtilities.invokeAndWait(() -> _cut(editor, "inputText1"));
      // A cut off the event thread does not ask; it removes the binding and then informs
      // (INFORMATION).
      _cut(editor, "outputText1");
      // The empty task waits until whatever the second cut queued on the event thread has run,
      // while the answerer is still installed.
      SwingUtilities.invokeAndWait(() -> { });
    }
    finally
    {
      // Cleared in finally so a failure here does not leave automatic answers for later tests.
      MessageDialog.setAnswerer(null);
    }
    XmlModel.saveAllDirty();

    String pageDef = sample.read(PAGE_DEF);
    assertEquals(List.of(MessageDialog.Kind.CONFIRM, MessageDialog.Kind.INFORMATION), asked);
    assertTrue(pageDef.contains("id=\"FirstName\"") && pageDef.contains("id=\"EmployeesIterator\""), pageDef);
    assertFalse(pageDef.contains("id=\"LastName\""), pageDef);
  }

  @Test
  void removingSearchRegionsRemovesAnUnusedIteratorAndClearsASharedOnesQueryRefresh() throws Exception
  {
    SampleProject sample = new SampleProject();
    // Adds a refresh expression on EmployeesIterator that names EmployeesQuery, plus a second
    // iterator and one search region for each iterator; the replacement hooks onto the
    // self-closing end of the Employees iterator.
    _replace(sample, PAGE_DEF, "binds=\"Employees\"/>",
             "binds=\"Employees\" refreshExpression=\"#{bindings.EmployeesQuery.queryPerformed}\"/>" +
             "<iterator id=\"DepartmentsIterator\" dataControl=\"HRService\" binds=\"Departments\"/>" +
             "<searchRegion id=\"EmployeesQuery\" binds=\"EmployeesIterator\"/>" +
             "<searchRegion id=\"DepartmentsQuery\" binds=\"DepartmentsIterator\"/>");
    // Inserts two query components before the first outputText, each using one search region.
    _replace(sample, "public_html/browse.jspx", "<lib:outputText",
             "<lib:query id=\"query1\" model=\"#{bindings.EmployeesQuery.queryDescriptor}\"/>" +
             "<lib:query id=\"query2\" model=\"#{bindings.DepartmentsQuery.queryDescriptor}\"/><lib:outputText");
    PageEditor editor = sample.open("browse.jspx");
    // After both deletions: both search regions go, DepartmentsIterator (used only by its region)
    // goes, EmployeesIterator stays for the other bindings, and its refresh expression naming the
    // removed region is cleared.
    _delete(editor, "query1");
    _delete(editor, "query2");
    XmlModel.saveAllDirty();

    String pageDef = sample.read(PAGE_DEF);
    assertFalse(pageDef.contains("searchRegion") || pageDef.contains("DepartmentsIterator"), pageDef);
    assertTrue(pageDef.contains("id=\"EmployeesIterator\""), pageDef);
    assertFalse(pageDef.contains("refreshExpression"), pageDef);
  }

  private static void _delete(PageEditor editor, String id)
  {
    XmlModel model = editor.getModel();
    model.startTransaction("Delete");
    // Looks the element up twice, once for its parent and once as the child to remove.
    editor.findElementById(id).getParentNode().removeChild(editor.findElementById(id));
    model.commitTransaction();
  }

  private static void _cut(PageEditor editor, String id)
  {
    // No transaction is started here; cutNodes handles the cut and any dialog itself.
    editor.getModel().cutNodes(Collections.singletonList(editor.findElementById(id)));
  }

  private static void _replace(SampleProject sample, String file, String from, String to) throws Exception
  {
    String text = sample.read(file);
    // Fails if the sample text changed, instead of silently replacing nothing; replace then
    // changes every occurrence and writes UTF-8.
    assertTrue(text.contains(from), file);
    Files.write(sample.file(file).toPath(), text.replace(from, to).getBytes(StandardCharsets.UTF_8));
  }
}
