// Stand-in for the IDE's Java class look-up of a project: classes from the project's source files and the class path.
package oracle.jdeveloper.java;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import oracle.ide.model.Project;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;

/**
 * Finds classes for a project: the types (and member types, "a.b.Outer.Inner" or "a.b.Outer$Inner")
 * declared in &lt;project base&gt;/src/**.java, read on every look-up; else on the class path.
 */
public final class JavaManager
{
  /** Source folder under the project's base directory. */
  public static final String SOURCE_FOLDER = "src";

  private JavaManager(Project project)
  {
    _project = project;
  }

  public static JavaManager getJavaManager(Project project)
  {
    if (project == null)
      throw new IllegalArgumentException("No project");
    return new JavaManager(project);
  }

  /** &lt;project base&gt;/src. */
  public File getSourceRoot()
  {
    return new File(_project.getBaseDirectory(), SOURCE_FOLDER);
  }

  /** The class of the given fully qualified name declared in project source, or null. */
  public SourceClass getSourceClass(String className)
  {
    if (className == null || className.trim().isEmpty())
      return null;
    String name = className.trim().replace('$', '.');
    // Try the name, then its outer names, as a top-level type in its own file.
    for (String outer = name; outer != null; outer = _outerName(outer))
    {
      String pkg = _packageOf(outer);
      String simple = _simpleName(outer);
      File file = new File(getSourceRoot(), (pkg.isEmpty() ? "" : pkg.replace('.', '/') + "/") +
                                            simple + ".java");
      SourceClass found = _findInFile(file, name);
      if (found != null)
        return found;
    }
    // Any file of the package may declare a non-public top-level type.
    String pkg = _packageOf(name);
    File pkgDir = new File(getSourceRoot(), pkg.replace('.', '/'));
    File[] files = pkgDir.listFiles((dir, n) -> n.endsWith(".java"));
    if (files != null)
    {
      for (File file : files)
      {
        SourceClass found = _findInFile(file, name);
        if (found != null)
          return found;
      }
    }
    return null;
  }

  /** The class of the given name from project source, else from the class path, or null. */
  public JavaClass getClass(String className)
  {
    SourceClass source = getSourceClass(className);
    if (source != null)
      return source;
    if (className == null || className.trim().isEmpty())
      return null;
    String name = className.trim();
    // a.b.Outer.Inner is found as a.b.Outer$Inner
    while (true)
    {
      try
      {
        Class<?> cls = Class.forName(name, false, _classLoader());
        return new BinaryClass(cls);
      }
      catch (ClassNotFoundException | LinkageError e)
      {
        int dot = name.lastIndexOf('.');
        if (dot < 0)
          return null;
        name = name.substring(0, dot) + "$" + name.substring(dot + 1);
      }
    }
  }

  /** The fully qualified names of all types declared in project source, sorted. */
  public List<String> getSourceClassNames()
  {
    TreeSet<String> names = new TreeSet<String>();
    File root = getSourceRoot();
    if (!root.isDirectory())
      return new ArrayList<String>();
    try (Stream<Path> paths = Files.walk(root.toPath()))
    {
      paths.filter(p -> p.toString().endsWith(".java")).forEach(p -> {
        Parsed parsed = _parse(p.toFile());
        if (parsed != null)
        {
          for (String type : parsed.types)
            names.add(parsed.pkg.isEmpty() ? type : parsed.pkg + "." + type);
        }
      });
    }
    catch (IOException e)
    {
      // an unreadable tree lists what was read
    }
    return new ArrayList<String>(names);
  }

  private SourceClass _findInFile(File file, String className)
  {
    if (!file.isFile())
      return null;
    Parsed parsed = _parse(file);
    if (parsed == null)
      return null;
    String prefix = parsed.pkg.isEmpty() ? "" : parsed.pkg + ".";
    if (!className.startsWith(prefix))
      return null;
    String relative = className.substring(prefix.length());
    if (!parsed.types.contains(relative))
      return null;
    return new ProjectSourceClass(className, new ProjectSourceFile(file));
  }

  private ClassLoader _classLoader()
  {
    ClassLoader loader = Thread.currentThread().getContextClassLoader();
    return loader != null ? loader : JavaManager.class.getClassLoader();
  }

  /** Package and declared types ("Outer", "Outer.Inner") of a source file, by counting braces. */
  private static Parsed _parse(File file)
  {
    String text;
    try
    {
      text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
    catch (IOException e)
    {
      return null;
    }
    String code = _stripCommentsAndLiterals(text);
    Parsed parsed = new Parsed();
    Matcher pm = _PACKAGE.matcher(code);
    parsed.pkg = pm.find() ? pm.group(1).replaceAll("\\s", "") : "";

    // Walk the code: a type declaration opens a scope at its next '{'.
    List<String> stack = new ArrayList<String>(); // type name or null per open brace
    Matcher tm = _TYPE.matcher(code);
    int pos = 0;
    String pending = null;
    while (pos < code.length())
    {
      char c = code.charAt(pos);
      if (Character.isJavaIdentifierStart(c) &&
          (pos == 0 || !Character.isJavaIdentifierPart(code.charAt(pos - 1))) &&
          tm.region(pos, code.length()).lookingAt())
      {
        String outer = null;
        for (int i = stack.size() - 1; i >= 0; i--)
        {
          if (stack.get(i) != null)
          {
            outer = stack.get(i);
            break;
          }
        }
        // types declared inside method bodies are not nested member types
        boolean member = stack.isEmpty() || stack.get(stack.size() - 1) != null;
        if (member)
        {
          pending = outer == null ? tm.group(2) : outer + "." + tm.group(2);
          parsed.types.add(pending);
        }
        pos = tm.end();
        continue;
      }
      if (c == '{')
      {
        stack.add(pending);
        pending = null;
      }
      else if (c == '}')
      {
        if (!stack.isEmpty())
          stack.remove(stack.size() - 1);
      }
      pos++;
    }
    return parsed;
  }

  /** The code with comments, string and char literals replaced by spaces. */
  private static String _stripCommentsAndLiterals(String text)
  {
    StringBuilder sb = new StringBuilder(text.length());
    int i = 0;
    int n = text.length();
    while (i < n)
    {
      char c = text.charAt(i);
      if (c == '/' && i + 1 < n && text.charAt(i + 1) == '/')
      {
        while (i < n && text.charAt(i) != '\n')
        {
          sb.append(' ');
          i++;
        }
      }
      else if (c == '/' && i + 1 < n && text.charAt(i + 1) == '*')
      {
        int end = text.indexOf("*/", i + 2);
        end = end < 0 ? n : end + 2;
        for (; i < end; i++)
          sb.append(text.charAt(i) == '\n' ? '\n' : ' ');
      }
      else if (c == '"' || c == '\'')
      {
        boolean block = c == '"' && text.startsWith("\"\"\"", i);
        String close = block ? "\"\"\"" : String.valueOf(c);
        int j = i + close.length();
        while (j < n && !text.startsWith(close, j))
          j += text.charAt(j) == '\\' ? 2 : 1;
        j = Math.min(n, j + close.length());
        for (; i < j; i++)
          sb.append(' ');
      }
      else
      {
        sb.append(c);
        i++;
      }
    }
    return sb.toString();
  }

  private static String _packageOf(String name)
  {
    int dot = name.lastIndexOf('.');
    return dot < 0 ? "" : name.substring(0, dot);
  }

  private static String _simpleName(String name)
  {
    return name.substring(name.lastIndexOf('.') + 1);
  }

  private static String _outerName(String name)
  {
    int dot = name.lastIndexOf('.');
    if (dot < 0)
      return null;
    String outer = name.substring(0, dot);
    // stop at a lower-case segment: that is a package, not an outer class
    return Character.isUpperCase(_simpleName(outer).charAt(0)) ? outer : null;
  }

  private static final class Parsed
  {
    String pkg;
    final List<String> types = new ArrayList<String>();
  }

  /** A class from the class path. */
  private static final class BinaryClass implements JavaClass
  {
    BinaryClass(Class<?> cls)
    {
      _cls = cls;
    }

    public String getName()
    {
      return _cls.getCanonicalName() != null ? _cls.getCanonicalName() : _cls.getName();
    }

    public SourceElement getSourceElement()
    {
      return null;
    }

    @Override
    public String toString()
    {
      return getName();
    }

    private final Class<?> _cls;
  }

  /** A type declared in a project source file. */
  private static final class ProjectSourceClass implements SourceClass
  {
    ProjectSourceClass(String name, SourceFile file)
    {
      _name = name;
      _file = file;
    }

    public String getName()
    {
      return _name;
    }

    public SourceElement getSourceElement()
    {
      return this;
    }

    public SourceFile getOwningSourceFile()
    {
      return _file;
    }

    @Override
    public boolean equals(Object o)
    {
      return o instanceof ProjectSourceClass && ((ProjectSourceClass)o)._name.equals(_name);
    }

    @Override
    public int hashCode()
    {
      return _name.hashCode();
    }

    @Override
    public String toString()
    {
      return _name;
    }

    private final String _name;
    private final SourceFile _file;
  }

  /** A project source file. */
  private static final class ProjectSourceFile implements SourceFile
  {
    ProjectSourceFile(File file)
    {
      _file = file;
    }

    public URL getURL()
    {
      try
      {
        return _file.toURI().toURL();
      }
      catch (MalformedURLException e)
      {
        throw new IllegalStateException(e);
      }
    }

    public SourceFile getOwningSourceFile()
    {
      return this;
    }

    @Override
    public String toString()
    {
      return _file.toString();
    }

    private final File _file;
  }

  private final Project _project;

  private static final Pattern _PACKAGE =
    Pattern.compile("(?:^|[;\\s])package\\s+([\\w.\\s]+?)\\s*;");
  private static final Pattern _TYPE =
    Pattern.compile("(class|interface|enum|record)\\s+([A-Za-z_$][\\w$]*)");
}
