/*
 * Loads an extra manifest through the extension registry and checks the model provider factories
 * and allowed creators its binding hooks register. A factory class that cannot be found is logged
 * at SEVERE and skipped, while NoTypesFactory still registers beside the data control factory. The
 * allowed-creator list narrows the drop menu to Create Output Text. These registries belong to the
 * whole process, so the finally block removes the log handler, clears the shaping hook's allowed
 * creators by reflection, and unregisters every NoTypesFactory.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.ide.extension.ExtensionRegistry;
import javax.swing.Action;

import oracle.adfdt.ADFDesignTimeContext;
import oracle.adfdt.model.objects.DataControl;
import oracle.adfdt.view.common.binding.provider.ADFModelProviderFactory;
import oracle.adfdt.view.common.binding.provider.ADFModelProviderRegistry;
import oracle.adfdt.view.common.binding.provider.BindingsType;
import oracle.adfdt.view.common.binding.provider.ModelProvider;
import oracle.adfdtinternal.model.ide.binding.DataControlModelProviderFactory;
import oracle.adfdtinternal.view.common.binding.extension.BindingConfigurationHook;
import oracle.adfdtinternal.view.common.binding.extension.BindingShapingHook;
import oracle.binding.meta.NamedDefinition;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Loading one more manifest as the IDE does, then opening a page (which initializes the hooks). */
public class ExtensionLoadTest
{
  /** A model provider factory the test manifest declares; it offers no bindings types. */
  public static class NoTypesFactory implements ADFModelProviderFactory
  {
    /**
     * Offers no bindings types and creates no provider; the class only gives the manifest a
     * loadable factory to register.
     */
    public Collection<BindingsType> getApplicableBindingsTypes(NamedDefinition definition)
    {
      return null;
    }

    public ModelProvider createModelProvider(ADFDesignTimeContext dtContext, BindingsType bindingsType,
                                             DataControl dataControl, NamedDefinition definition)
    {
      return null;
    }
  }

  @Test
  void aBogusFactoryIsLoggedAndSkippedWhileTheOthersAndTheAllowedCreatorsRegister(@TempDir Path dir)
    throws Exception
  {
    SampleProject sample = new SampleProject();
    Path manifest = dir.resolve("extension-test.xml");
    // The manifest addresses each hook by its namespace: the configuration lists a missing class
    // and NoTypesFactory, and the customizations allow only lib.outputText.
    Files.writeString(manifest, "<extension id='test.bogus'><hooks>" +
      "<adfv-binding-configuration xmlns='" + BindingConfigurationHook.NAMESPACE + "'><model-provider-factories>" +
      "<factory class='no.such.Factory'/><factory class='" + NoTypesFactory.class.getName() + "'/>" +
      "</model-provider-factories></adfv-binding-configuration>" +
      "<adfv-binding-customizations xmlns='" + BindingShapingHook.NAMESPACE + "'>" +
      "<allowed-creator>lib.outputText</allowed-creator></adfv-binding-customizations></hooks></extension>");
    List<String> logged = new ArrayList<String>();
    Handler handler = new Handler()
    {
      public void publish(LogRecord record)
      {
        // Only SEVERE records are kept, so the assertion sees just the failure for the missing
        // class.
        if (record.getLevel() == Level.SEVERE)
          logged.add(record.getMessage());
      }

      public void flush()
      {
      }

      public void close()
      {
      }
    };
    // The handler goes on the logger named after the configuration hook class, which is where the
    // failure is expected.
    Logger logger = Logger.getLogger(BindingConfigurationHook.class.getName());
    ExtensionRegistry registry = ExtensionRegistry.getExtensionRegistry();
    BindingShapingHook shaping = (BindingShapingHook)registry.getHook(BindingShapingHook.BINDING_SHAPING_HOOK);
    // The private _allowedCreators field is opened here so it can be reset in finally.
    Field allowed = BindingShapingHook.class.getDeclaredField("_allowedCreators");
    allowed.setAccessible(true);
    logger.addHandler(handler);
    try
    {
      // The page is opened only after the manifest is loaded, so the drop menu already reflects
      // the new allowed creators.
      registry.loadManifests(getClass().getClassLoader(), List.of(manifest.toUri().toURL()));
      List<Action> menu = sample.drop(sample.open("main.jspx"), "HRService/Employees/FirstName", "form1");

      // Exactly one SEVERE message is expected, and its text is the bare class name.
      assertEquals(List.of("no.such.Factory"), logged);
      List<Class<?>> factories = new ArrayList<Class<?>>();
      for (Iterator<ADFModelProviderFactory> it = ADFModelProviderRegistry.getModelProviderFactories(); it.hasNext();)
      {
        factories.add(it.next().getClass());
      }
      // containsAll rather than equality, since other factories can be registered as well.
      assertTrue(factories.containsAll(List.of(DataControlModelProviderFactory.class, NoTypesFactory.class)));
      assertEquals(List.of("lib.outputText"), new ArrayList<String>(shaping.getAllowedCreators()));
      assertEquals("Create Output Text", menu.get(0).getValue(Action.NAME));
    }
    finally
    {
      logger.removeHandler(handler);
      // Setting the field back to null clears the allowed creators this test loaded, so later
      // tests see the full menu.
      allowed.set(shaping, null);
      // Removes every registered NoTypesFactory by type, however many instances are present.
      for (Iterator<ADFModelProviderFactory> it = ADFModelProviderRegistry.getModelProviderFactories(); it.hasNext();)
      {
        ADFModelProviderFactory factory = it.next();
        if (factory instanceof NoTypesFactory)
          ADFModelProviderRegistry.unregisterModelProviderFactory(factory);
      }
    }
  }
}
