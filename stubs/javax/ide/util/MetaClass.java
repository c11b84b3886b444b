// Stand-in for the IDE extension API: a class named in a manifest, loaded only when needed.
package javax.ide.util;

import java.lang.reflect.InvocationTargetException;

/** A class name plus the class loader to load it with. */
public final class MetaClass
{
  public MetaClass(ClassLoader classLoader, String className)
  {
    _classLoader = classLoader != null ? classLoader : MetaClass.class.getClassLoader();
    _className = className;
  }

  /** Loads (and initializes) the class. */
  public Class<?> toClass() throws ClassNotFoundException
  {
    return Class.forName(_className, true, _classLoader);
  }

  /** A new instance made with the public no-arg constructor (what it throws is the cause). */
  public Object newInstance()
    throws ClassNotFoundException, InstantiationException, IllegalAccessException
  {
    Class<?> cls = toClass();
    try
    {
      return cls.getConstructor().newInstance();
    }
    catch (NoSuchMethodException e)
    {
      InstantiationException ie =
        new InstantiationException(_className + " has no public no-arg constructor");
      ie.initCause(e);
      throw ie;
    }
    catch (InvocationTargetException e)
    {
      InstantiationException ie = new InstantiationException(_className + ": " + e.getCause());
      ie.initCause(e.getCause());
      throw ie;
    }
  }

  @Override
  public String toString()
  {
    return _className;
  }

  private final ClassLoader _classLoader;
  private final String _className;
}
