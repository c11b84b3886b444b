/*
 * Collects binding configuration entries while the IDE parses extension XML, and registers them
 * later when asked. start hooks two container elements, and their visitors hook the leaf elements.
 * Each leaf visitor appends the element text or class to one of three lazily created lists and
 * clears _initialized. intializeAll turns each collected path into a
 * DeclarativeCreatorInfoConfigurationFactory, instantiates each collected class as an
 * ADFModelProviderFactory, registers them all, and empties the lists. Because parsing can add
 * entries after intializeAll has run, clearing the flag makes the next call register only the new
 * entries.
 */
package oracle.adfdtinternal.view.common.binding.extension;

import java.util.ArrayList;
import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ide.extension.ElementContext;
import javax.ide.extension.ElementEndContext;
import javax.ide.extension.ElementName;
import javax.ide.extension.ElementStartContext;
import javax.ide.extension.ElementVisitor;
import javax.ide.extension.ExtensionHook;
import javax.ide.extension.MetaClassVisitor;
import javax.ide.util.MetaClass;

import oracle.adfdt.view.common.binding.creator.CreatorInfoRegistry;
import oracle.adfdt.view.common.binding.creator.DeclarativeCreatorInfoConfigurationFactory;
import oracle.adfdt.view.common.binding.provider.ADFModelProviderFactory;
import oracle.adfdt.view.common.binding.provider.ADFModelProviderRegistry;
import oracle.ide.performance.PerformanceLogger;

/**
 * ADF view binding configuration hook that stores values parsed
 * from the configuration xml to register the creator and model provider
 * factories.
 */
public final class BindingConfigurationHook extends ExtensionHook
{
  public static final String NAMESPACE =
    "http://xmlns.oracle.com/adfdt/view/binding/configuration";
  public static final ElementName BINDING_CONFIGURATION_HOOK =
    new ElementName(NAMESPACE, "adfv-binding-configuration");

  /**
   * Container whose children name creator configuration paths, either tied to the declaring
   * extension (declarative-extension-factory) or plain (declarative-factory).
   */
  private static final ElementName _CREATOR_CONFIG_FACTORIES =
    new ElementName(NAMESPACE, "creator-configuration-factories");

  private static final ElementName _DECLARATIVE_EXTENSION_CREATOR_FACTORY =
    new ElementName(NAMESPACE, "declarative-extension-factory");
  
  private static final ElementName _DECLARATIVE_CLASSPATH_CREATOR_FACTORY =
    new ElementName(NAMESPACE, "declarative-factory");

  /**
   * Container whose factory children each name a class that intializeAll instantiates as an
   * ADFModelProviderFactory.
   */
  private static final ElementName _MODEL_PROVIDER_FACTORIES =
    new ElementName(NAMESPACE, "model-provider-factories");
  private static final ElementName _MODEL_PROVIDER_FACTORY =
    new ElementName(NAMESPACE, "factory");

  
  /**
   * Paths from declarative-extension-factory elements, each paired with the id of the extension
   * that declared it; null until the first entry arrives and again after intializeAll.
   */
  private Collection<PathAndExtension> _creatorExtensionPaths;
  
  /**
   * Paths from declarative-factory elements, registered with a null extension id; null when none
   * are pending.
   */
  private Collection<String> _creatorClasspathPaths;
  
  /**
   * Model provider factory classes waiting to be instantiated; null when none are pending.
   */
  private Collection<MetaClass> _modelProviderFactoryMetaClasses;

  /**
   * True once the pending lists have been registered; any newly parsed entry sets it back to
   * false.
   */
  private boolean _initialized = false;

  public BindingConfigurationHook()
  {
    super();
  }

  
  @Override
  public void start(ElementStartContext context)
  {
    // Leaf elements are reached through these container visitors, which register the leaf visitors
    // in their own start.
    context.registerChildVisitor(_CREATOR_CONFIG_FACTORIES,
                                 _creatorFactoriesVisitor);

    context.registerChildVisitor(_MODEL_PROVIDER_FACTORIES,
                                 _modelProviderFactoriesVisitor);
  }


  /**
   * Initializes all the loaded creator configuration and
   * model provider factories.
   */
  public synchronized void intializeAll()
  {
    // With the method synchronized and this early return, repeated calls register nothing until
    // parsing adds an entry and clears the flag.
    if (_initialized)
      return;
    
    PerformanceLogger.get().startTiming(this.getClass().getName()+".intializeAll");
    
    try {
      // process all declarative factories and register them
      if (_creatorExtensionPaths != null)
      {
        for (PathAndExtension pae : _creatorExtensionPaths)
        {
          // Each path is paired with the id of the extension whose XML named it.
          CreatorInfoRegistry.registerCreatorInfoConfigurationFactory(new DeclarativeCreatorInfoConfigurationFactory(pae
                                                                                                                      .getExtensionId(),pae
                                                                                                                      .getPath()));
        }
      }
      
      if (_creatorClasspathPaths != null) {
        for (String path : _creatorClasspathPaths)
        {
          // Classpath entries carry no extension id, so null is passed in its place.
          CreatorInfoRegistry.registerCreatorInfoConfigurationFactory(new DeclarativeCreatorInfoConfigurationFactory(null,
                                                                                                                      path));
        }
      }
      
      // process all model provider factories and register them
      if (_modelProviderFactoryMetaClasses != null) {
        for (MetaClass mc : _modelProviderFactoryMetaClasses)
        {
          // Each class is handled on its own: a failure to create or cast one is logged, and the
          // remaining classes are still registered.
          try
          {
            ADFModelProviderRegistry.registerModelProviderFactory((ADFModelProviderFactory)mc.newInstance());
          }
          catch (Exception e)
          {
            _LOGGER.log(Level.SEVERE,
                        e.getMessage(),
                        e);
          }
        }
      }
  
      // Reached only if no creator registration threw; otherwise the flag stays false and the
      // lists are kept, so a later call starts again from the first entry.
      _initialized = true;
  
      // Dropping the lists means the next call sees only entries parsed afterwards; the private
      // getters recreate them when needed.
      _creatorExtensionPaths = null;
      _creatorClasspathPaths = null;
      _modelProviderFactoryMetaClasses = null;
    } finally {
      // Runs in finally so the timing started above is stopped even when a registration throws.
      PerformanceLogger.get().stopTiming(this.getClass().getName()+".intializeAll",
                                          "Loaded ADFv Databinding Creators and ModelProviders");
    }
  }
  
  /**
   * Creates the list on demand, because intializeAll sets it back to null after registering its
   * contents.
   */
  private Collection<PathAndExtension> _getCreatorExtensionPaths()
  {
    if (_creatorExtensionPaths == null)
    {
      _creatorExtensionPaths = new ArrayList<PathAndExtension>();
    }
    
    return _creatorExtensionPaths;
  }
  
  private Collection<String> _getCreatorClasspathPaths()
  {
    if (_creatorClasspathPaths == null)
    {
      _creatorClasspathPaths = new ArrayList<String>();
    }
    
    return _creatorClasspathPaths;
  }
  
  private Collection<MetaClass> _getModelProviderFactoryMetaClasses()
  {
    if (_modelProviderFactoryMetaClasses == null)
    {
      _modelProviderFactoryMetaClasses = new ArrayList<MetaClass>();
    }
    
    return _modelProviderFactoryMetaClasses;
  }

  /**
   * Immutable pair of a creator configuration path and the id of the extension that declared it.
   */
  private final class PathAndExtension
  {

    private final String _path;
    private final String _extensionId;

    public PathAndExtension(String path,
                            String extensionId)
    {
      _path = path;
      _extensionId = extensionId;
    }


    public String getPath()
    {
      return _path;
    }

    public String getExtensionId()
    {
      return _extensionId;
    }
  }

  /**
   * Visitor for creator-configuration-factories; it only routes its two kinds of child element to
   * their visitors.
   */
  private final class CreatorFactoriesVisitor extends ElementVisitor
  {
    public void start(ElementStartContext context)
    {
      context.registerChildVisitor(_DECLARATIVE_EXTENSION_CREATOR_FACTORY,
                                   _declarativeExtensionCreatorFactoryVisitor);
      context.registerChildVisitor(_DECLARATIVE_CLASSPATH_CREATOR_FACTORY,
                                   _declarativeClasspathCreatorFactoryVisitor);
    }
  }

  private final class DeclarativeExtensionCreatorFactoryVisitor extends ElementVisitor
  {
    public void end(ElementEndContext context)
    {
      // The element text is the configuration path, read in end once the whole element has been
      // parsed.
      String path = context.getText();

      // The id comes from the extension being parsed, which ties each path to the extension that
      // declared it.
      String extensionId = context.getExtension().getID();

      _getCreatorExtensionPaths().add(new PathAndExtension(path,extensionId));
      
      // Marks the new entry as pending so the next intializeAll registers it.
      _initialized = false;
    }
  }

  private final class DeclarativeClasspathCreatorFactoryVisitor extends ElementVisitor
  {
    public void end(ElementEndContext context)
    {
      String path = context.getText();

      _getCreatorClasspathPaths().add(path);
      
      _initialized = false;
    }
  }

  private final class ModelProviderFactoriesVisitor extends ElementVisitor
  {
    public void start(ElementStartContext context)
    {
      context.registerChildVisitor(_MODEL_PROVIDER_FACTORY, _modelProviderFactoryVisitor);
    }
  }
  
  private final class ModelProviderFactoryVisitor extends MetaClassVisitor
  {
    public void metaClass(ElementContext context, MetaClass metaClass)
    {
      // The class is only recorded here; it is instantiated in intializeAll.
      _getModelProviderFactoryMetaClasses().add(metaClass);
      
      _initialized = false;
    }
  }

  /**
   * These visitor fields are set by instance initializers, which run before the constructor body,
   * so they exist before start can register them.
   */
  private ElementVisitor _creatorFactoriesVisitor =
    new CreatorFactoriesVisitor();

  private ElementVisitor _declarativeExtensionCreatorFactoryVisitor =
    new DeclarativeExtensionCreatorFactoryVisitor();
  
  private ElementVisitor _declarativeClasspathCreatorFactoryVisitor =
    new DeclarativeClasspathCreatorFactoryVisitor();
  
  private ElementVisitor _modelProviderFactoriesVisitor =
    new ModelProviderFactoriesVisitor();
  
  private ElementVisitor _modelProviderFactoryVisitor =
    new ModelProviderFactoryVisitor();

  private static final Logger _LOGGER =
    Logger.getLogger(BindingConfigurationHook.class.getName());
}
