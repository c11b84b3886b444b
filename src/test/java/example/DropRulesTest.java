/*
 * Exercises the drop rules of the binding design time on a fresh sample project. The first test
 * covers which creators a drop offers once a creator filter is applied, and the second how create
 * actions are grouped by bindings type. The third checks that a cancelled create leaves every
 * touched file unchanged. Each test runs between registerTestCreators and unregisterTestCreators,
 * so the creators declared in the test configuration resource are visible only during that test.
 * The helpers _dap, _name and _describe build synthetic drop data and render menu actions as
 * strings that the assertions compare.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;

import componentlib.InputTextCreator;
import componentlib.LibDesignTimeContext;
import componentlib.PageEditor;

import oracle.adfdt.jdev.JDevDesignTimeContext;
import oracle.adfdt.view.common.binding.ADFIntegrationConstants;
import oracle.adfdt.view.common.binding.creator.CancelCreationException;
import oracle.adfdt.view.common.binding.creator.CreatorInfo;
import oracle.adfdt.view.common.binding.creator.CreatorInfoRegistry;
import oracle.adfdt.view.common.binding.creator.DeclarativeCreatorInfoConfigurationFactory;
import oracle.adfdt.view.common.binding.creator.v2.CreatorParams;
import oracle.adfdt.view.common.binding.creator.v2.CreatorResult;
import oracle.adfdt.view.common.binding.datatransfer.PostInsertionTask;
import oracle.adfdt.view.common.binding.datatransfer.TransferLifecycleListener;
import oracle.adfdt.view.common.binding.provider.BindingsType;
import oracle.adfdt.view.common.binding.utils.JDevRegistrationUtils;
import oracle.adfdtinternal.model.ide.controls.DataControlsTree;
import oracle.adfdtinternal.view.common.binding.datatransfer.CreatorInfoFilter;
import oracle.adfdtinternal.view.common.binding.operation.CreateOperation;
import oracle.bali.xml.dom.position.DomPositionFactory;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.datatransfer.operation.DataAndPositions;
import oracle.bali.xml.model.datatransfer.operation.OperationManager;
import oracle.bali.xml.model.datatransfer.operation.PerformOperationAction;
import oracle.bali.xml.share.GroupingAction;
import oracle.ide.Context;
import oracle.ide.model.Node;
import oracle.ide.model.Workspace;
import oracle.javatools.datatransfer.TransferDataInfo;
import oracle.javatools.datatransfer.TransferUtils;
import oracle.javatools.dialogs.MessageDialog;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/** The rules a drop rests on: which creators are offered, how the menu is built, cancelling. */
public class DropRulesTest
{
  /** A creator of the test configuration: builds its component, then cancels. */
  public static class CancellingCreator extends InputTextCreator
  {
    /**
     * Runs the normal input-text creation first, so the page and binding files are really changed,
     * and only then throws CancelCreationException. The cancel test relies on this order to show
     * that work already done is rolled back and that this exact message reaches the message
     * dialog.
     */
    @Override
    public CreatorResult create(CreatorParams params)
    {
      super.create(params);
      throw new CancelCreationException("Cancelled by the test creator");
    }
  }

  /**
   * Registers the shared static factory before each test, so the same instance can be unregistered
   * afterwards.
   */
  @BeforeEach
  void registerTestCreators()
  {
    CreatorInfoRegistry.registerCreatorInfoConfigurationFactory(_TEST_CREATORS);
  }

  /**
   * Unregisters that same instance so creators such as the cancelling one are not seen by other
   * tests running in the same JVM.
   */
  @AfterEach
  void unregisterTestCreators()
  {
    CreatorInfoRegistry.unregisterCreatorInfoConfigurationFactory(_TEST_CREATORS);
  }

  /**
   * The filter rejects lib.outputText and test.cancel, so for the FirstName attribute the test
   * expects a single remaining entry. Picking it must run the registered post-insertion task and
   * notify the lifecycle listener exactly once.
   */
  @Test
  void refusedAndIgnoredCreatorsAreLeftOutAndPostInsertionTasksAndListenersRun() throws Exception
  {
    SampleProject sample = new SampleProject();
    // A page editor that registers the environment with a creator filter and a post-insertion task.
    Node page = new Node(sample.file("public_html/main.jspx").toURI().toURL());
    // Builds the IDE context (workspace, project and page node) from which the page's XML context
    // is derived; the environment registered below is bound to that XML context.
    Workspace workspace = new Workspace(sample.project.getURL());
    workspace.addProject(sample.project);
    JDevXmlContext xmlContext = JDevXmlContext.getXmlContext(new Context(workspace, sample.project, page));
    // Filters by creator name alone; initialize keeps no state, so there is nothing to set up.
    CreatorInfoFilter filter = new CreatorInfoFilter()
    {
      public void initialize(JDevDesignTimeContext dtContext)
      {
      }

      public boolean acceptCreatorInfo(CreatorInfo creator)
      {
        return !List.of("lib.outputText", "test.cancel").contains(creator.getName());
      }
    };
    // Each insertion gets a task named Mark that stamps the first inputText element of the
    // document with the name of the creator that ran. The last assertion reads that attribute back
    // from the saved page.
    JDevRegistrationUtils.registerADFEnvironment(new LibDesignTimeContext(xmlContext), filter,
      (dtContext, creationContext, creator) -> new PostInsertionTask("Mark", dtContext, creationContext, creator)
      {
        protected void performTask(AbstractModel model)
        {
          Element created = (Element)model.getDocument().getElementsByTagNameNS("*", "inputText").item(0);
          created.setAttributeNS(null, "marked", getCreatorInfo().getName());
        }
      });
    // Collects the local name of each created fragment's first child, so an extra or repeated
    // creation shows up as an extra list entry.
    List<String> created = new ArrayList<String>();
    TransferLifecycleListener listener = new TransferLifecycleListener()
    {
      public void hasCreated(JDevDesignTimeContext context, DocumentFragment fragment)
      {
        created.add(fragment.getFirstChild().getLocalName());
      }
    };
    // The listener registry is global, so the listener is deregistered in finally even when an
    // assertion fails.
    JDevRegistrationUtils.registerTransferLifecycleListener(listener);
    try
    {
      // The drop targets a position inside the first form element; the returned list is the menu
      // of actions offered there.
      Element form = (Element)xmlContext.getModel().getDocument().getElementsByTagNameNS("*", "form").item(0);
      List<Action> menu = OperationManager.getActions(xmlContext,
        DataControlsTree.findNode(sample.project, "HRService/Employees/FirstName"), DomPositionFactory.inside(form));
      assertEquals(1, menu.size());
      assertEquals("Create Input Text w/ Label", menu.get(0).getValue(Action.NAME));
      // A null event is enough to run the create through the action.
      menu.get(0).actionPerformed(null);
    }
    finally
    {
      JDevRegistrationUtils.deregisterTransferLifecycleListener(listener);
    }
    assertEquals(List.of("inputText"), created);
    // The attribute value names lib.inputText, so the task saw the creator that actually ran and
    // its edit was saved.
    assertTrue(sample.read("public_html/main.jspx").contains("marked=\"lib.inputText\""));
  }

  /**
   * Builds synthetic drop data with _dap and checks how CreateOperation turns it into actions. Two
   * non-exclusive bindings types give one group per type. An EXCLUSIVE bindings type leaves out
   * every other type. A datum flagged exclusive in its own metadata leaves out all the rest.
   */
  @Test
  void severalBindingsTypesAreGroupedWithMnemonicsAndExclusiveOnesWin() throws Exception
  {
    XmlModel model = new SampleProject().open("main.jspx").getModel();
    BindingsType texts = new BindingsType("texts", "Te&xts");
    BindingsType tables = new BindingsType("tables", "&Tables");
    BindingsType only = new BindingsType("only", "&Only", BindingsType.Attribute.EXCLUSIVE);
    CreateOperation op = new CreateOperation();

    List<Action> groups = ((GroupingAction)op.createAsAction(model, List.of(
      _dap(model, texts, "A", false), _dap(model, tables, "B", false), _dap(model, texts, "C", false),
      _dap(model, tables, "D", false)))).getChildActions();
    // Labels lose their ampersand, which becomes the displayed mnemonic index: &Tables gives 0 for
    // T and Te&xts gives 2 for x. Tables comes first even though a Texts datum was given first,
    // while the data keep their given order inside each group.
    assertEquals("Tables [B, D] 0, Texts [A, C] 2", _describe(groups.get(0)) + ", " + _describe(groups.get(1)));

    // The only type carries EXCLUSIVE, so the texts and tables data are dropped and the two only
    // data, X then Y, become the sole child actions.
    List<Action> exclusive = ((GroupingAction)op.createAsAction(model, List.of(
      _dap(model, texts, "A", false), _dap(model, only, "X", false), _dap(model, tables, "B", false),
      _dap(model, only, "Y", false)))).getChildActions();
    assertEquals("X, Y", _name(exclusive.get(0)) + ", " + _name(exclusive.get(1)));
    assertEquals(2, exclusive.size());

    // Data marked exclusive leaves out the rest: one datum gives a plain action.
    DataAndPositions marked = _dap(model, tables, "M", true);
    // With a single datum left, no group is built: the result is a PerformOperationAction holding
    // exactly that datum.
    Action action = op.createAsAction(model, List.of(_dap(model, texts, "A", false), marked));
    assertEquals(marked.getData(), ((PerformOperationAction)action).getData());
  }

  /**
   * Picks the cancelling creator through the menu and checks that nothing it already did survives.
   * The shown message is the exception's and the new element is absent. Neither a page definition
   * nor a project properties file exists, and the page, cpx and web.xml read back equal to their
   * earlier text.
   */
  @Test
  void aCancelledCreateRollsBackThePageAndTheFilesTheModelProviderChanged() throws Exception
  {
    SampleProject sample = new SampleProject();
    String[] files = { "public_html/main.jspx", "src/view/DataBindings.cpx", "public_html/WEB-INF/web.xml" };
    Map<String, String> before = new HashMap<String, String>();
    // Snapshots the files before the editor opens, so the comparison covers any change the drop
    // makes.
    for (String file : files)
    {
      before.put(file, sample.read(file));
    }
    PageEditor editor = sample.open("main.jspx");
    sample.dropAndPick(editor, "HRService/Employees/FirstName", "form1", "Create > Cancelling");
    // Saves every dirty model, so any change that was not rolled back reaches disk and fails the
    // comparisons below.
    XmlModel.saveAllDirty();

    assertEquals("Cancelled by the test creator", MessageDialog.getLastMessage());
    assertNull(editor.findElementById("inputText1"));
    // read returns null for a missing file, so these two assertions require that neither file
    // exists after the save.
    assertNull(sample.read("src/view/pageDefs/mainPageDef.xml"));
    assertNull(sample.read("project.properties"));
    for (String file : files)
    {
      assertEquals(before.get(file), sample.read(file), file);
    }
  }

  /**
   * Builds one datum of the document-fragment creator flavor whose metadata carry the bindings
   * type and a medium description, which becomes the action name (A, B, X, ...). Its single
   * position is inside the document element.
   */
  private static DataAndPositions _dap(XmlModel model, BindingsType type, String description, boolean exclusive)
  {
    Map<Object, Object> metadata = new HashMap<Object, Object>();
    metadata.put("bindingsType", type);
    metadata.put(TransferDataInfo.METADATA_MEDIUM_DESCRIPTION, description);
    // For a non-exclusive datum the key is left out entirely rather than set to false.
    if (exclusive)
    {
      metadata.put(CreateOperation.PROPERTY_EXCLUSIVE, "true");
    }
    TransferDataInfo info = TransferUtils.createDataInfo(
      ADFIntegrationConstants.DATA_FLAVOR_DOCUMENT_FRAGMENT_CREATOR, null, 0.5f, metadata);
    return new DataAndPositions(info, List.of(DomPositionFactory.inside(model.getDocument().getDocumentElement())));
  }

  private static String _name(Action action)
  {
    return (String)action.getValue(Action.NAME);
  }

  /** "name [children] mnemonic index" of a group. */
  private static String _describe(Action group)
  {
    List<String> children = new ArrayList<String>();
    for (Action child : ((GroupingAction)group).getChildActions())
    {
      children.add(_name(child));
    }
    // For example, the Tables group renders as "Tables [B, D] 0", with the child list printed in
    // List.toString form.
    return _name(group) + " " + children + " " + group.getValue(Action.DISPLAYED_MNEMONIC_INDEX_KEY);
  }

  /**
   * A single instance, used by both setup and teardown, so unregister removes exactly the factory
   * that was registered.
   */
  private static final DeclarativeCreatorInfoConfigurationFactory _TEST_CREATORS =
    new DeclarativeCreatorInfoConfigurationFactory(null, "example/drop-rules-creators.xml");
}
