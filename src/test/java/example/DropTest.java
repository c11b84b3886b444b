package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import componentlib.PageEditor;

import oracle.bali.xml.model.XmlModel;

import org.junit.jupiter.api.Test;

class DropTest
{
  @Test
  void droppingAnAttributeAndACollectionCreatesBoundComponentsAndBindings() throws Exception
  {
    SampleProject sample = new SampleProject();
    PageEditor editor = sample.open("main.jspx");
    sample.dropAndPick(editor, "HRService/Employees/FirstName", "form1", "Create > Input Text w/ Label");
    XmlModel.saveAllDirty();

    String page = sample.read("public_html/main.jspx");
    String pageDef = sample.read("src/view/pageDefs/mainPageDef.xml");
    assertTrue(page.contains("value=\"#{bindings.FirstName.inputValue}\""), page);
    assertTrue(pageDef.contains("id=\"FirstName\""), pageDef);
    assertTrue(pageDef.contains("id=\"EmployeesIterator\""), pageDef);
    assertTrue(sample.read("src/view/DataBindings.cpx").contains("path=\"/main.jspx\""));
    assertTrue(sample.read("public_html/WEB-INF/web.xml").contains("adfBindings"));
    assertEquals(1, page.split("inputText1").length - 1);
  }
}
