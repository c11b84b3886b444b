package example;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Stream;

import javax.ide.extension.ExtensionRegistry;
import javax.swing.Action;

import componentlib.PageEditor;

import oracle.ide.model.Project;

/**
 * Test fixture: a fresh copy of examples/sample with the extensions loaded, and its pages opened
 * in the component library's page editor, as the example program does.
 */
public final class SampleProject
{
  public SampleProject() throws IOException
  {
    ExtensionRegistry registry = ExtensionRegistry.getExtensionRegistry();
    if (registry.getExtensions().isEmpty())
    {
      registry.load();
    }
    Path dir = Files.createTempDirectory("sample");
    Path source = Paths.get("examples/sample");
    try (Stream<Path> files = Files.walk(source))
    {
      for (Path from : (Iterable<Path>)files::iterator)
      {
        Path to = dir.resolve(source.relativize(from).toString());
        if (Files.isDirectory(from))
        {
          Files.createDirectories(to);
        }
        else
        {
          Files.copy(from, to);
        }
      }
    }
    project = Project.open(dir.toFile());
  }

  public PageEditor open(String page) throws IOException
  {
    return PageEditor.open(project, file("public_html/" + page).toURI().toURL());
  }

  /** Drops a palette item on the element with the given id and returns the menu. */
  public List<Action> drop(PageEditor editor, String palettePath, String targetId)
  {
    return Designer.drop(project, editor, palettePath, editor.findElementById(targetId));
  }

  /** Drops, then performs the menu entry named by its path. */
  public void dropAndPick(PageEditor editor, String palettePath, String targetId, String entry)
  {
    Designer.findEntry(drop(editor, palettePath, targetId), entry).actionPerformed(null);
  }

  public File file(String relativePath)
  {
    return new File(project.getBaseDirectory(), relativePath);
  }

  public String read(String relativePath) throws IOException
  {
    File f = file(relativePath);
    return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : null;
  }

  public final Project project;
}
