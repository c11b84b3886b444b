// Stand-in for the IDE's project library list: library names kept in <project base>/project.properties.
package oracle.jdeveloper.model;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import oracle.ide.model.Project;

/**
 * The libraries a project uses: the comma-separated key "libraries" of the project's
 * project.properties file. Every call reads the file; addLibrary writes it (keeping its other
 * keys) when the name is new.
 */
public final class JProjectLibraries
{
  public static final String LIBRARIES_KEY = "libraries";

  private JProjectLibraries(Project project)
  {
    _project = project;
  }

  public static JProjectLibraries getInstance(Project project)
  {
    if (project == null)
      throw new IllegalArgumentException("No project");
    return new JProjectLibraries(project);
  }

  /** The library names, in file order. */
  public List<String> getLibraries()
  {
    List<String> names = new ArrayList<String>();
    String value = _load().getProperty(LIBRARIES_KEY, "");
    for (String name : value.split(","))
    {
      if (!name.trim().isEmpty())
        names.add(name.trim());
    }
    return names;
  }

  /** Adds the library name unless it is there. @return true when added (and the file written) */
  public synchronized boolean addLibrary(String name)
  {
    Properties props = _load();
    List<String> names = getLibraries();
    if (names.contains(name.trim()))
      return false;
    names.add(name.trim());
    props.setProperty(LIBRARIES_KEY, String.join(",", names));
    File file = _project.getPropertiesFile();
    try (OutputStream out = Files.newOutputStream(file.toPath()))
    {
      props.store(out, "Project settings");
    }
    catch (IOException e)
    {
      throw new UncheckedIOException("Cannot write " + file, e);
    }
    return true;
  }

  private Properties _load()
  {
    Properties props = new Properties();
    File file = _project.getPropertiesFile();
    if (file.isFile())
    {
      try (InputStream in = Files.newInputStream(file.toPath()))
      {
        props.load(in);
      }
      catch (IOException e)
      {
        throw new UncheckedIOException("Cannot read " + file, e);
      }
    }
    return props;
  }

  private final Project _project;
}
