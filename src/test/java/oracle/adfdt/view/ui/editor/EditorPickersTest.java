/*
 * Checks the editor pickers with no dialog shown: MethodSignaturePanel's text round trip, the
 * beans that ManagedBeanPicker lists from faces-config.xml, and the OK checks of DefinitionPicker
 * and ExpressionOrDefinitionPicker. Private state is reached by reflection. _get and _set read and
 * replace private fields, and _listener builds a picker's inner DefinitionVetoableChangeListener,
 * where a PropertyVetoException means the OK is refused. _select makes tree selections the way a
 * user click would.
 */
package oracle.adfdt.view.ui.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.tree.TreePath;

import example.SampleProject;

import oracle.adfdt.model.objects.DataControl;
import oracle.adfdt.view.common.binding.utils.Two;
import oracle.adfdtinternal.model.ide.controls.DataControlsTree;
import oracle.adfdtinternal.model.ide.controls.treemodel.EditorDataControlsTreeModel;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.binding.meta.AccessorDefinition;
import oracle.binding.meta.NamedDefinition;
import oracle.ide.Context;
import oracle.ide.model.Node;
import oracle.javatools.dialogs.MessageDialog;
import oracle.jdevimpl.webapp.common.controls.UpdatableTable;

import org.junit.jupiter.api.Test;

/**
 * The results of the editor pickers that can be read without a display: the signature the
 * builder writes, the beans the managed-bean picker offers, and the OK check of the definition
 * pickers (the listener their dialog asks before an OK close).
 */
class EditorPickersTest
{
  @Test
  void signatureBuilderParsesAndWritesSignatures() throws Exception
  {
    MethodSignaturePanel panel = new MethodSignaturePanel(null);
    // The method name becomes "method", the empty parameter between the commas is dropped, and
    // each comma is followed by one space.
    panel.setSignatureText("java.lang.String find(int,  , java.util.List)");
    assertEquals("java.lang.String method(int, java.util.List)", panel.getSignatureText());

    // A parameter added and still being typed in its cell is part of the signature.
    MethodSignaturePanel fresh = new MethodSignaturePanel(null);
    fresh.setSignatureText("next()");
    UpdatableTable params = _find(fresh, UpdatableTable.class);
    JTable table = params.getTable();
    // addRow returns the new row's index. Editing column 0 opens a ClassPickerPanel as the cell
    // editor, and the value is set on it without stopping the edit. With no return type given for
    // "next()", the signature comes out as void.
    table.editCellAt(params.addRow(), 0);
    ((ClassPickerPanel)table.getEditorComponent()).setValue("long");
    assertEquals("void method(long)", fresh.getSignatureText());
  }

  @Test
  void managedBeanPickerOffersBeansWithSourceThatPassTheFilter() throws Exception
  {
    SampleProject sample = new SampleProject();
    File faces = sample.file("public_html/WEB-INF/faces-config.xml");
    String text = new String(Files.readAllBytes(faces.toPath()), StandardCharsets.UTF_8);
    // Adds a bean named list whose class, java.util.ArrayList, is a library class with no project
    // source.
    Files.write(faces.toPath(), text.replace("</faces-config>",
      "<managed-bean><managed-bean-name>list</managed-bean-name><managed-bean-class>java.util.ArrayList" +
      "</managed-bean-class><managed-bean-scope>request</managed-bean-scope></managed-bean></faces-config>")
      .getBytes(StandardCharsets.UTF_8));
    Context context = new Context(null, sample.project, new Node(sample.file("public_html/main.jspx").toURI().toURL()));
    List<String> asked = new ArrayList<String>();
    ManagedBeanPicker picker =
      new ManagedBeanPicker(JDevXmlContext.getXmlContext(context), "Bean", "Choose", (mb, cls) ->
        asked.add(cls.getName()) && !"session".equals(mb.getManagedBeanScope()), true);
    JComboBox combo = new JComboBox();
    // This combo box replaces the picker's own before initializeModel fills it.
    _set(picker, "_mBeans", combo);
    picker.initializeModel();

    // Only the two project classes reach the filter, and ArrayList never does. SessionState is
    // refused, so the combo holds "<None>" and browseBean, which makes 2 items.
    assertEquals(List.of("view.BrowseBean", "view.SessionState"), asked);
    assertEquals(2, combo.getItemCount());
    assertNull(picker.getSelectedManagedBean());   // "<None>" comes first
    combo.setSelectedIndex(1);
    assertEquals("browseBean", picker.getSelectedManagedBean().getManagedBeanName());
  }

  @Test
  void definitionPickersRefuseOkWithoutSelectionOrForARefusedDefinition() throws Exception
  {
    SampleProject sample = new SampleProject();
    DataControl hr = DataControl.find(sample.project, "HRService");
    // Accepts only accessor definitions; for any other definition, generateReason gives the veto
    // message.
    DefinitionValidator collections = new DefinitionValidator()
    {
      public boolean validateDefinition(NamedDefinition def)
      {
        return def instanceof AccessorDefinition;
      }

      public String generateReason(NamedDefinition def)
      {
        return def.getName() + " is not a collection";
      }
    };
    // These are the dialog's "closed" changes: false to true is an OK close, and true to false is
    // the revert that java.beans sends after a veto.
    PropertyChangeEvent ok = new PropertyChangeEvent(this, "closed", false, true);
    PropertyChangeEvent revert = new PropertyChangeEvent(this, "closed", true, false);

    DefinitionPicker picker = new DefinitionPicker("Pick", null, collections);
    DataControlsTree tree = _get(picker, "_dataControlTree");
    VetoableChangeListener check = _listener(picker);
    // With nothing selected, the veto message is the text that MessageDialog showed last.
    String noSelection = assertThrows(PropertyVetoException.class, () -> check.vetoableChange(ok)).getMessage();
    assertEquals(MessageDialog.getLastMessage(), noSelection);
    _select(tree, sample, "HRService/Employees/FirstName");
    // An attribute is not an AccessorDefinition, so the validator refuses it and its reason
    // becomes the veto message.
    assertEquals("FirstName is not a collection",
                 assertThrows(PropertyVetoException.class, () -> check.vetoableChange(ok)).getMessage());
    // The revert passes with no veto, as it does after a refused OK.
    check.vetoableChange(revert);
    _select(tree, sample, "HRService/Employees");
    // The Employees accessor passes, and the selection becomes the picker's definition.
    check.vetoableChange(ok);
    assertEquals("HRService.Employees", picker.getSelectedDefinition().getFullName());

    ExpressionOrDefinitionPicker both = new ExpressionOrDefinitionPicker("Pick", null, null, null, collections);
    _listener(both).vetoableChange(ok);   // the EL tab is not checked
    // The expression starts empty and then returns whatever setELExpression stored.
    assertEquals("", both.getExpression());
    both.setELExpression("#{bindings.FirstName}");
    assertEquals("#{bindings.FirstName}", both.getExpression());
    ExpressionOrDefinitionPicker defs = new ExpressionOrDefinitionPicker("Pick", null, null, null, collections,
                                                                         ExpressionOrDefinitionPicker.Mode.DEFINITION_ONLY);
    DataControlsTree defTree = _get(defs, "_dataControlTree");
    // In DEFINITION_ONLY mode, getDefinition is null until a definition is chosen in the tree, and
    // commit is refused by the validator.
    assertNull(defs.getDefinition());
    _select(defTree, sample, "HRService/commit");
    assertThrows(PropertyVetoException.class, () -> _listener(defs).vetoableChange(ok));
    _select(defTree, sample, "HRService/Departments");
    _listener(defs).vetoableChange(ok);
    // The chosen definition is paired with the data control it came from, here HRService.
    Two<NamedDefinition, DataControl> chosen = defs.getDefinition();
    assertEquals("HRService.Departments", chosen.getFirst().getFullName());
    assertEquals(hr, chosen.getSecond());
    defs.setELExpression("#{bindings.FirstName}");
    // In this mode, setting an EL expression leaves the chosen definition in place.
    assertEquals(chosen.getFirst(), defs.getDefinition().getFirst());
  }

  private static void _select(DataControlsTree tree, SampleProject sample, String path)
  {
    // The path has the tree model's ROOT with the found node directly under it.
    tree.setSelectionPath(new TreePath(new Object[] { EditorDataControlsTreeModel.ROOT,
                                                      DataControlsTree.findNode(sample.project, path) }));
  }

  /** The listener the picker's dialog asks before an OK close. */
  private static VetoableChangeListener _listener(Object picker) throws Exception
  {
    // The listener class is looked up by name as an inner class of the picker's exact class, and
    // its constructor takes the enclosing picker.
    Constructor<?> c = Class.forName(picker.getClass().getName() + "$DefinitionVetoableChangeListener")
      .getDeclaredConstructor(picker.getClass());
    c.setAccessible(true);
    return (VetoableChangeListener)c.newInstance(picker);
  }

  @SuppressWarnings("unchecked")
  private static <T> T _get(Object o, String name) throws Exception
  {
    // getDeclaredField searches only the object's own class, not its superclasses.
    Field f = o.getClass().getDeclaredField(name);
    f.setAccessible(true);
    return (T)f.get(o);
  }

  private static void _set(Object o, String name, Object value) throws Exception
  {
    Field f = o.getClass().getDeclaredField(name);
    f.setAccessible(true);
    f.set(o, value);
  }

  /**
   * Depth-first search of the component tree that returns the first component of the given type,
   * or null when there is none.
   */
  private static <T> T _find(java.awt.Container root, Class<T> type)
  {
    for (java.awt.Component c : root.getComponents())
    {
      if (type.isInstance(c))
        return type.cast(c);
      if (c instanceof java.awt.Container && _find((java.awt.Container)c, type) != null)
        return _find((java.awt.Container)c, type);
    }
    return null;
  }
}
