// Example: the IDE's part of the plug-in's life, and no more. It loads the extensions, opens a
// page of a sample project in the component library's page editor, performs the gestures its
// arguments name and writes the files that changed.
package example;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.SwingUtilities;

import componentlib.PageEditor;

import javax.ide.extension.ExtensionRegistry;

import oracle.adfdt.view.common.binding.creator.CreatorInfoRegistry;
import oracle.adfdt.view.common.binding.provider.ADFModelProviderRegistry;
import oracle.adfdtinternal.model.ide.controls.DataControlsTree;
import oracle.adfdtinternal.view.common.binding.creator.XmlBasedCreatorPresentationRegistry;
import oracle.bali.share.nls.StringUtils;
import oracle.bali.xml.dom.position.DomPositionFactory;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.datatransfer.operation.OperationManager;
import oracle.bali.xml.model.datatransfer.operation.PerformOperationAction;
import oracle.bali.xml.share.GroupingAction;
import oracle.ide.model.Project;

import org.w3c.dom.Element;

/**
 * Usage: {@code Designer <projectDir> <page> [gesture]...} where page is relative to the
 * project's public_html (e.g. {@code main.jspx}) and a gesture is one of
 * <ul>
 * <li>{@code drop <palette path> <element id> [<menu entry>]}: drops a data-control item (e.g.
 * {@code HRService/Employees/FirstName}) on the element, prints the menu and performs the entry
 * named by its path, names joined by {@code " > "} (e.g. {@code "Create > Input Text w/ Label"});</li>
 * <li>{@code delete <element id>} and {@code cut <element id>}.</li>
 * </ul>
 * The gestures run on the event thread, as a designer's do.
 */
public final class Designer
{
  public static void main(String[] args) throws Exception
  {
    if (args.length < 2)
    {
      System.err.println("usage: Designer <projectDir> <page> [drop <path> <id> [<entry>] | delete <id> | cut <id>]...");
      System.exit(2);
    }
    ExtensionRegistry registry = ExtensionRegistry.getExtensionRegistry();
    registry.load();
    System.out.print(registry.describe());

    Project project = Project.open(new File(args[0]));
    File page = new File(project.getBaseDirectory(), "public_html/" + args[1]);
    PageEditor editor = PageEditor.open(project, page.toURI().toURL());
    System.out.println("Presentation types: " + XmlBasedCreatorPresentationRegistry.getRegisteredTypes());
    System.out.println("Creator configurations: " + CreatorInfoRegistry.getCreatorInfoConfigurationFactories());
    List<Object> providers = new ArrayList<Object>();
    for (Iterator<?> it = ADFModelProviderRegistry.getModelProviderFactories(); it.hasNext();)
    {
      providers.add(it.next().getClass().getName());
    }
    System.out.println("Model provider factories: " + providers);

    for (int i = 2; i < args.length;)
    {
      final String gesture = args[i++];
      final String[] gestureArgs;
      if ("drop".equals(gesture))
      {
        boolean hasEntry = i + 2 < args.length && !_isGesture(args[i + 2]);
        gestureArgs = new String[] { args[i], args[i + 1], hasEntry ? args[i + 2] : null };
        i += hasEntry ? 3 : 2;
      }
      else
      {
        gestureArgs = new String[] { args[i++] };
      }
      SwingUtilities.invokeAndWait(() -> _perform(project, editor, gesture, gestureArgs));
    }

    for (XmlModel model : XmlModel.getLoadedModels())
    {
      if (model.isDirty())
      {
        System.out.println("Writing " + model.getURL());
      }
    }
    XmlModel.saveAllDirty();
    System.exit(0);
  }

  private static boolean _isGesture(String arg)
  {
    return "drop".equals(arg) || "delete".equals(arg) || "cut".equals(arg);
  }

  private static void _perform(Project project, PageEditor editor, String gesture, String[] args)
  {
    String targetId = args["drop".equals(gesture) ? 1 : 0];
    Element target = editor.findElementById(targetId);
    if (target == null)
    {
      throw new IllegalArgumentException("No element with id " + targetId);
    }
    XmlModel model = editor.getModel();
    if ("delete".equals(gesture))
    {
      model.startTransaction("Delete");
      target.getParentNode().removeChild(target);
      model.commitTransaction();
      System.out.println("Deleted " + args[0]);
    }
    else if ("cut".equals(gesture))
    {
      model.cutNodes(Collections.singletonList(target));
      System.out.println("Cut " + args[0]);
    }
    else
    {
      List<Action> menu = drop(project, editor, args[0], target);
      System.out.println("Drop " + args[0] + " on " + args[1] + ", menu:");
      _print(menu, "  ");
      if (args[2] != null)
      {
        Action chosen = findEntry(menu, args[2]);
        if (chosen == null)
        {
          throw new IllegalArgumentException("No menu entry " + args[2]);
        }
        chosen.actionPerformed(null);
        Object result = chosen instanceof PerformOperationAction ?
          ((PerformOperationAction)chosen).getLastResult() : "done";
        System.out.println("Performed " + args[2] + ": " + result);
      }
    }
  }

  private static void _print(List<Action> actions, String indent)
  {
    for (Action action : actions)
    {
      System.out.println(indent + _name(action));
      if (action instanceof GroupingAction)
      {
        _print(((GroupingAction)action).getChildActions(), indent + "  ");
      }
    }
  }

  /**
   * Drops a data-control item on an element of the editor's page.
   * @return the drop's menu
   */
  public static List<Action> drop(Project project, PageEditor editor, String palettePath, Element target)
  {
    return OperationManager.getActions(editor.getXmlContext(),
      DataControlsTree.findNode(project, palettePath), DomPositionFactory.inside(target));
  }

  /**
   * @param path the names of the entry and its groups, joined by " > ", without mnemonic markers
   * @return the menu entry, or null
   */
  public static Action findEntry(List<Action> menu, String path)
  {
    return _find(menu, path.split(" > "), 0);
  }

  private static String _name(Action action)
  {
    return StringUtils.stripMnemonic((String)action.getValue(Action.NAME));
  }

  private static Action _find(List<Action> actions, String[] path, int depth)
  {
    for (Action action : actions)
    {
      if (path[depth].equals(_name(action)))
      {
        if (depth == path.length - 1)
        {
          return action;
        }
        if (action instanceof GroupingAction)
        {
          return _find(((GroupingAction)action).getChildActions(), path, depth + 1);
        }
      }
    }
    return null;
  }
}
