/*
 * Shows how RebindModel's rows undo part of a rebind. The model compares a deep copy of the
 * element taken before the rebind with the rebound element, giving one unticked row per attribute
 * name from either side. The test then restores the ticked rows as the confirm step does. A ticked
 * attribute gets its old value back, or is removed if it had none, and unticked ones keep the
 * rebound state.
 */
package oracle.adfdtinternal.view.common.binding.binder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

class RebindModelTest
{
  @Test
  void tickedRowsGoBackToTheOldValueOrAwayAndTheOthersKeepTheNewOne() throws Exception
  {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    // Namespace awareness gives the parsed attributes the local names that setAttributeNS and
    // _attributes rely on.
    factory.setNamespaceAware(true);
    Element element = factory.newDocumentBuilder().parse(new ByteArrayInputStream(
      ("<inputText id='inputText1' value='#{bindings.A.inputValue}' label='#{bindings.A.hints.label}'"
       + " extra='old'/>").getBytes(StandardCharsets.UTF_8))).getDocumentElement();

    // As RebindOperation does: a deep copy before the bind, then the element is rebound in place.
    Element original = (Element)element.cloneNode(true);
    element.setAttributeNS(null, "value", "#{bindings.B.inputValue}");
    element.setAttributeNS(null, "label", "#{bindings.B.hints.label}");
    element.removeAttributeNS(null, "extra");
    element.setAttributeNS(null, "added", "new");

    RebindModel model = new RebindModel(original, element);
    assertEquals(5, model.getRowCount());    // id, value, label, added, extra: each once
    for (int row = 0; row < model.getRowCount(); row++)
    {
      assertFalse((Boolean)model.getValueAt(row, 0));
      String name = (String)model.getValueAt(row, 1);
      // Column 0 holds the tick and column 1 the attribute name. The rows ticked are value
      // (changed), added (new) and extra (removed), while label, also changed, is left unticked.
      if (name.equals("value") || name.equals("added") || name.equals("extra"))
      {
        model.setValueAt(Boolean.TRUE, row, 0);    // as the table's checkbox editor does
      }
    }
    // OK in RebindConfirmationLauncher: every ticked row goes back on the row's parent.
    for (RebindModel.AttributeDescriptor ad : model.getDescriptors())
    {
      if (ad.isChecked())
      {
        // A null old value means that the attribute did not exist before the rebind, so undoing it
        // removes it.
        if (ad.getOldValue() == null)
        {
          ad.getParent().removeAttributeNS(null, ad.getAttributeName());
        }
        else
        {
          ad.getParent().setAttributeNS(null, ad.getAttributeName(), ad.getOldValue());
        }
      }
    }

    Map<String, String> expected = new TreeMap<String, String>();
    expected.put("id", "inputText1");
    expected.put("value", "#{bindings.A.inputValue}");
    expected.put("label", "#{bindings.B.hints.label}");
    expected.put("extra", "old");
    // value returns to A, added is gone and extra returns as old, but label keeps the B expression
    // because its row was left unticked.
    assertEquals(expected, _attributes(element));
  }

  /**
   * Collects the attributes by local name into a sorted map, so the comparison ignores attribute
   * order.
   */
  private static Map<String, String> _attributes(Element element)
  {
    Map<String, String> ret = new TreeMap<String, String>();
    NamedNodeMap attrs = element.getAttributes();
    for (int i = 0; i < attrs.getLength(); i++)
    {
      ret.put(attrs.item(i).getLocalName(), attrs.item(i).getNodeValue());
    }
    return ret;
  }
}
