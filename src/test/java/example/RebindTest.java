/*
 * Tests rebinding a component already on browse.jspx by dropping a different attribute onto it. A
 * confirmed rebind must point the component's value at a new Email binding and keep its id and the
 * other bindings. It must also add Email to the page definition and notify lifecycle listeners
 * once. A rebind whose confirmation dialog cannot open must return false and leave the page, the
 * page definition and the editor's model unchanged.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;

import componentlib.PageEditor;

import oracle.adfdt.jdev.JDevDesignTimeContext;
import oracle.adfdt.view.common.binding.datatransfer.TransferLifecycleListener;
import oracle.adfdt.view.common.binding.utils.JDevRegistrationUtils;
import oracle.adfdtinternal.view.common.binding.operation.RebindOperation;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.datatransfer.operation.PerformOperationAction;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

class RebindTest
{
  @Test
  void rebindingAnOutputTextThroughTheMenuNamesANewBindingAndKeepsItsId() throws Exception
  {
    SampleProject sample = new SampleProject();
    PageEditor editor = sample.open("browse.jspx");
    List<String> bound = new ArrayList<String>();
    TransferLifecycleListener listener = new TransferLifecycleListener()
    {
      public void hasBound(JDevDesignTimeContext context, Element element)
      {
        // Records the id of each rebound element, so a second notification or a changed id would
        // show in the list.
        bound.add(element.getAttribute("id"));
      }
    };
    // The listener registry is global, so the listener is deregistered in finally.
    JDevRegistrationUtils.registerTransferLifecycleListener(listener);
    try
    {
      List<Action> menu = sample.drop(editor, "HRService/Employees/Email", "outputText1");
      assertEquals("Rebind Output Text", menu.get(0).getValue(Action.NAME));
      PerformOperationAction rebind = (PerformOperationAction)menu.get(0);
      rebind.actionPerformed(null);
      // getLastResult holds the value the operation returned for this run.
      assertEquals(Boolean.TRUE, rebind.getLastResult());
    }
    finally
    {
      JDevRegistrationUtils.deregisterTransferLifecycleListener(listener);
    }
    XmlModel.saveAllDirty();

    String page = sample.read("public_html/browse.jspx");
    // Checked on the live DOM before the saved text is read.
    assertEquals("#{bindings.Email.inputValue}", editor.findElementById("outputText1").getAttribute("value"));
    assertTrue(page.contains("#{bindings.Email.inputValue}"), page);
    // The FirstName binding of the other component is still present, so the rebind changed only
    // its target.
    assertTrue(page.contains("#{bindings.FirstName.inputValue}"), page);
    assertTrue(sample.read("src/view/pageDefs/browsePageDef.xml").contains("id=\"Email\""));
    assertEquals(List.of("outputText1"), bound);
  }

  @Test
  void aRebindThatIsNotConfirmedLeavesPageAndPageDefinitionAsTheyWere() throws Exception
  {
    SampleProject sample = new SampleProject();
    String page = sample.read("public_html/browse.jspx");
    String pageDef = sample.read("src/view/pageDefs/browsePageDef.xml");
    PageEditor editor = sample.open("browse.jspx");

    // lib.inputText asks for confirmation; headless the dialog cannot open, which counts as a cancel
    // (the operation logs the HeadlessException: kept out of the build's output).
    PerformOperationAction rebind =
      (PerformOperationAction)sample.drop(editor, "HRService/Employees/Email", "inputText1").get(0);
    // Silences the operation's logger only around the action; setting the level back to null makes
    // it inherit from its parent again.
    Logger log = Logger.getLogger(RebindOperation.class.getName());
    log.setLevel(Level.OFF);
    try
    {
      rebind.actionPerformed(null);
    }
    finally
    {
      log.setLevel(null);
    }
    // Saving first makes any change left in the model show up in the file comparisons.
    XmlModel.saveAllDirty();

    assertEquals(Boolean.FALSE, rebind.getLastResult());
    assertEquals(page, sample.read("public_html/browse.jspx"));
    assertEquals(pageDef, sample.read("src/view/pageDefs/browsePageDef.xml"));
    // The model must not be left dirty, so a later save cannot write a partial rebind.
    assertFalse(editor.getModel().isDirty());
    assertEquals("#{bindings.FirstName.inputValue}",
                 editor.findElementById("inputText1").getAttribute("value"));
  }
}
