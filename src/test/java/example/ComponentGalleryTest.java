/*
 * Drives the component gallery on a sample project's main page without any dialog. One test
 * repeats what the gallery action does after OK: it finds the create operation for the
 * master-detail creator, selects variations in that creator's presentation lists, hands the
 * selected properties to the creator info and applies the operation, then checks the saved page
 * and page definition. The other builds an embedded gallery, checks which creators it offers, and
 * creates a widget with the chosen properties. Lists are found by walking the GUI tree, and items
 * are selected by label as a click would.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JList;
import javax.swing.ListModel;

import componentlib.PageEditor;

import oracle.adfdt.view.common.binding.creator.ComponentGallery;
import oracle.adfdt.view.common.binding.creator.ComponentGalleryFactory;
import oracle.adfdt.view.common.binding.creator.MasterDetailCreatorPresentation;
import oracle.adfdt.view.common.binding.creator.presentation.PresentableCreatorInfo;
import oracle.adfdt.view.common.binding.creator.presentation.PresentationVariation;
import oracle.adfdt.view.ui.gallery.FlowItem;
import oracle.adfdt.view.ui.gallery.NavigationItem;
import oracle.adfdtinternal.model.ide.binding.DataControlModelProviderFactory;
import oracle.adfdtinternal.model.ide.controls.DataControlTreeNode;
import oracle.adfdtinternal.model.ide.controls.DataControlsTree;
import oracle.adfdtinternal.view.common.binding.datatransfer.ADFDocumentFragmentCreatorInfo;
import oracle.adfdtinternal.view.common.binding.gallery.ComponentGalleryAction;
import oracle.adfdtinternal.view.common.binding.operation.CreateOperation;
import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.dom.position.DomPositionFactory;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.datatransfer.operation.DataAndPositions;
import oracle.bali.xml.model.datatransfer.operation.Operation;
import oracle.bali.xml.share.TransactionToken;
import oracle.javatools.datatransfer.AugmentableTransferable;

import org.junit.jupiter.api.Test;

import org.w3c.dom.Element;

/** The component gallery, without its dialog (headless): a presentation's choice reaches the component. */
class ComponentGalleryTest
{
  @Test
  void theVariationChosenInThePresentationShapesTheCreatedComponent() throws Exception
  {
    SampleProject sample = new SampleProject();
    PageEditor editor = sample.open("main.jspx");
    XmlModel model = editor.getModel();
    // The drop must offer Create > Tables as a gallery action; the test then does the action's
    // work directly instead of opening it.
    assertTrue(Designer.findEntry(sample.drop(editor, "HRService/Employees", "form1"), "Create > Tables")
               instanceof ComponentGalleryAction);

    // What the gallery action does after OK, with the master-detail creator chosen in its dialog.
    JDevXmlContext ctx = editor.getXmlContext();
    AugmentableTransferable trans = ctx.getDataTransferPluginRegistry()
      .getAugmentableTransferable(DataControlsTree.findNode(sample.project, "HRService/Employees"));
    // Every relevant operation and each of its data and positions inside form1 are visited, but
    // only the create operation of lib.masterDetail is applied.
    for (Operation op : ctx.getOperationManager().createRelevantOperations(ctx, trans))
    {
      for (DataAndPositions dap : op.getDataAndPositions(model, trans,
                                                         DomPositionFactory.inside(editor.findElementById("form1"))))
      {
        ADFDocumentFragmentCreatorInfo info = (ADFDocumentFragmentCreatorInfo)dap.getData();
        if (op instanceof CreateOperation && info.getCreator().getName().equals("lib.masterDetail"))
        {
          PresentableCreatorInfo creator = (PresentableCreatorInfo)info.getCreator();
          Container gui = (Container)creator.getPresentation().getGui();
          // Select the master variation first: the detail variations come from it.
          _select(gui, "List");
          _select(gui, "Editable form");
          Map<String, ? extends Object> chosen = creator.getPresentation().getSelectedProperties();
          // List as master and Editable form as detail give master=list and detailReadOnly=false.
          assertEquals("list", chosen.get("master"));
          assertEquals("false", chosen.get("detailReadOnly"));
          // The chosen properties must reach the creator info before apply, or the component is
          // built without them.
          info.setAdditionalProperties(chosen);

          // The test sets itself as the token's owner before applying and then dispatches the
          // token with the outcome of apply.
          TransactionToken token = model.getContext().createTransactionToken();
          token.setOwnerIfUnset(this);
          boolean ok = op.apply(model, (DomPosition)dap.getPositions().get(0), info, token);
          TransactionToken.dispatch(token, this, ok);
          assertTrue(ok);
        }
      }
    }
    String page = sample.read("public_html/main.jspx");
    // (?s) lets the dots span lines: a panelMasterDetail with its id, then an iterator, a
    // panelForm and an inputText bound to currentRow.FirstName, in that order.
    assertTrue(page.matches("(?s).*<lib:panelMasterDetail id=\"panelMasterDetail1\">\\s*<lib:iterator .*" +
                            "<lib:panelForm .*<lib:inputText [^>]*currentRow\\.FirstName.*"), page);
    assertTrue(sample.read("src/view/pageDefs/mainPageDef.xml").contains("<tree id=\"Employees\""));

    // A detail's own value of a key its master also sets is the one handed on.
    MasterDetailCreatorPresentation md = new MasterDetailCreatorPresentation(Map.of(), List.of(
      new PresentationVariation("Table", null, null, Map.of("master", "table", "readOnly", "true"), List.of(
        new PresentationVariation("Editable form", null, null, Map.of("readOnly", "false"), null)))));
    _select(md.getGui(), "Table");
    _select(md.getGui(), "Editable form");
    assertEquals(Map.of("master", "table", "readOnly", "false"), md.getSelectedProperties());
  }

  @Test
  void theEmbeddedGalleryOffersPresentableCreatorsByRankAndCreatesTheChosenWidget() throws Exception
  {
    SampleProject sample = new SampleProject();
    PageEditor editor = sample.open("main.jspx");
    ComponentGallery gallery =
      ComponentGalleryFactory.createComponentGallery(editor.getDesignTimeContext(), DataControlModelProviderFactory.COLLECTION);
    Container gui = gallery.getGui();
    // "Form" has no presentation; the others come by rank, the first one selected.
    assertEquals(List.of("Table", "Master-Detail Panel"), _labels(gui, NavigationItem.class));
    // With Table first, its pattern is the initial selection.
    assertEquals("lib.table", gallery.getSelectedPattern());
    _select(gui, NavigationItem.class, "Master-Detail Panel");
    assertEquals("lib.masterDetail", gallery.getSelectedPattern());
    _select(gui, NavigationItem.class, "Table");
    // The Editable table variation adds rowSelection=single to the selected properties.
    _select(gui, "Editable table");
    assertEquals("single", gallery.getSelectedProperties().get("rowSelection"));

    DataControlTreeNode node = DataControlsTree.findNode(sample.project, "HRService/Employees");
    // The widget is created inside form1 with the selected properties; the fragment's first child
    // is the new table element.
    Element table = (Element)gallery.getCreatableWidget(node.getDataControl(), node.getDefinition())
      .create(editor.findElementById("form1"), gallery.getSelectedProperties()).getFragment().getFirstChild();
    assertEquals("table", table.getLocalName());
    assertEquals("false", table.getAttribute("readOnly"));
    assertEquals("single", table.getAttribute("rowSelection"));

    // Asking for the gallery with lib.panelForm named as a third argument must throw
    // IllegalStateException.
    assertThrows(IllegalStateException.class, () -> ComponentGalleryFactory
      .createComponentGallery(editor.getDesignTimeContext(), DataControlModelProviderFactory.COLLECTION, "lib.panelForm"));
  }

  /** Selects the item with the label in whichever list of the GUI shows it (as a click would). */
  private static void _select(Container gui, String label)
  {
    _select(gui, FlowItem.class, label);
  }

  private static void _select(Container gui, Class<?> itemType, String label)
  {
    // Navigation and flow lists can show the same label, so both the label and the item type at
    // its index must match; no match throws IllegalArgumentException naming the label.
    for (JList list : _lists(gui, new ArrayList<JList>()))
    {
      int i = _labelsOf(list).indexOf(label);
      if (i >= 0 && itemType.isInstance(list.getModel().getElementAt(i)))
      {
        // Setting the index notifies the list's selection listeners just as a click would.
        list.setSelectedIndex(i);
        return;
      }
    }
    throw new IllegalArgumentException(label);
  }

  private static List<String> _labels(Container gui, Class<?> itemType)
  {
    for (JList list : _lists(gui, new ArrayList<JList>()))
    {
      // The first non-empty list whose first item has the type gives the labels; null if there is
      // none.
      if (list.getModel().getSize() > 0 && itemType.isInstance(list.getModel().getElementAt(0)))
      {
        return _labelsOf(list);
      }
    }
    return null;
  }

  private static List<String> _labelsOf(JList list)
  {
    List<String> labels = new ArrayList<String>();
    ListModel items = list.getModel();
    for (int i = 0; i < items.getSize(); i++)
    {
      Object item = items.getElementAt(i);
      // An item that is not a FlowItem is cast to NavigationItem, so any other item type throws
      // ClassCastException.
      labels.add(item instanceof FlowItem ? ((FlowItem)item).getLabel() : ((NavigationItem)item).getLabel());
    }
    return labels;
  }

  private static List<JList> _lists(Container c, List<JList> found)
  {
    for (Component child : c.getComponents())
    {
      // Lists are collected depth first in component order, without searching inside a found list.
      if (child instanceof JList)
      {
        found.add((JList)child);
      }
      else if (child instanceof Container)
      {
        _lists((Container)child, found);
      }
    }
    return found;
  }
}
