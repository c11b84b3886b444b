package oracle.adfdt.view.common.binding.utils;

import javax.ide.extension.ExtensionRegistry;

import oracle.adfdt.jdev.JDevDesignTimeContext;
import oracle.adfdt.view.common.binding.datatransfer.PostInsertionTaskFactory;
import oracle.adfdt.view.common.binding.datatransfer.TransferLifecycleListener;
import oracle.adfdtinternal.model.ide.addins.AdfDtAddin;
import oracle.adfdtinternal.view.common.binding.datatransfer.CreatorInfoFilter;
import oracle.adfdtinternal.view.common.binding.extension.BindingConfigurationHook;
import oracle.adfdtinternal.view.common.binding.operation.ADFOperationFactory;
import oracle.adfdtinternal.view.common.binding.transform.ADFBindingsPluginFactory;
import oracle.adfdtinternal.view.common.binding.transform.ADFDocumentFragmentCreatorPluginFactory;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.datatransfer.operation.OperationManager;
import oracle.javatools.datatransfer.DataTransferPluginRegistry;

/**
 * Utility to register facilities required by the 
 * accessor data control and the tree structured data control.
 */

public class JDevRegistrationUtils {

  /** Constructor */
  public JDevRegistrationUtils() {
    // Instances carry no state; every method is static.
    super();
  }

  /**
   * Load all data transfer plugins provided by the ADF Greenhouse code tree.
   * This provides support for a few supporting mechanisms.  For example,
   * the ability to know the drop handlers for each data control.  In
   * addition, drop operations enacted as an action/link (as opposed to 
   * a drag & drop) are supported by this.
   * <p>
   * NOTE: developer's should call the version of this method that accepts
   * an instance of CreatorInfoFilter and one that also accepts an instance
   * of PostInsertionTaskFactory.  This will provide an opportunity for the 
   * ADF Schema data flavor to be more refined for the data control being used.
   * Such a refinement requires that the .cpx scheme and non-default drop handler
   * information be filtered out of the ADF Schema data.
   * @param jdevContext the current design time context.
   */
  public static void registerADFEnvironment(JDevDesignTimeContext jdevContext) {
    // Passes null for both the creator info filter and the post-insertion task factory.
    registerADFEnvironment(jdevContext, null, null);
  }

  /**
   * Load all data transfer plugins provided by the ADF Greenhouse code tree.
   * This provides support for a few supporting mechanisms.  For example,
   * the ability to know the drop handlers for each data control.  In
   * addition, drop operations enacted as an action/link (as opposed to 
   * a drag & drop) are supported by this.
   * <p>
   * @param jdevContext the current design time context.
   * @param creatorInfoFilter an instance of CreatorInfoFilter used to filter information from the ADF schema data flavor.
   */
  public static void registerADFEnvironment(JDevDesignTimeContext jdevContext,
                                            CreatorInfoFilter creatorInfoFilter) {
    // The post-insertion task factory is passed as null.
    registerADFEnvironment(jdevContext, creatorInfoFilter, null);
  }

  /**
   * Load all data transfer plugins provided by the ADF Greenhouse code tree.
   * This provides support for a few supporting mechanisms.  For example,
   * the ability to know the drop handlers for each data control.  In
   * addition, drop operations enacted as an action/link (as opposed to 
   * a drag & drop) are supported by this.
   * <p>
   * @param jdevContext the current design time context.
   * @param postInsertionTaskFactory an instance of PostInsertionTaskFactory used to perform customization work to a page region after an insert operation has taken place. 
   */
  public static void registerADFEnvironment(JDevDesignTimeContext jdevContext,
                                            PostInsertionTaskFactory postInsertionTaskFactory) {
    // The creator info filter is passed as null.
    registerADFEnvironment(jdevContext, null, postInsertionTaskFactory);
  }

  /**
   * Load all data transfer plugins provided by the ADF Greenhouse code tree.
   * This provides support for a few supporting mechanisms.  For example,
   * the ability to know the drop handlers for each data control.  In
   * addition, drop operations enacted as an action/link (as opposed to 
   * a drag & drop) are supported by this.
   * <p>
   * @param jdevContext the current design time context.
   * @param creatorInfoFilter an instance of CreatorInfoFilter used to filter information from the ADF schema data flavor.
   * @param postInsertionTaskFactory an instance of PostInsertionTaskFactory used to perform customization work to a page region after an insert operation has taken place.  
   */
  public static void registerADFEnvironment(JDevDesignTimeContext jdevContext,
                                            CreatorInfoFilter creatorInfoFilter,
                                            PostInsertionTaskFactory postInsertionTaskFactory) {
    // Plugins and operations are registered into the registries of this XmlContext. The filter and
    // factory arguments may be null and are forwarded as given to the document fragment creator
    // plugin factory.
    XmlContext context = jdevContext.getXmlContext();
    DataTransferPluginRegistry dtRegistry = context.getDataTransferPluginRegistry();
    // The add-in's own data transfer plugins are registered first, followed by the bindings
    // factory and then the document fragment creator factory.
    AdfDtAddin.registerDataTransferPlugins(dtRegistry);
    dtRegistry.registerFactory(new ADFBindingsPluginFactory(jdevContext));
    dtRegistry.registerFactory(new ADFDocumentFragmentCreatorPluginFactory(jdevContext, 
                                                                           creatorInfoFilter, 
                                                                           postInsertionTaskFactory));

    OperationManager opsMgr = context.getOperationManager();
    opsMgr.registerOperationFactory(new ADFOperationFactory());
    // initialize binding extensions
    ExtensionRegistry exRegistry = ExtensionRegistry.getExtensionRegistry();
    // The binding configuration hook is fetched from the global extension registry and all binding
    // extensions are initialized. This runs after the plugins and the operation factory are in
    // place.
    BindingConfigurationHook bcHook =
      (BindingConfigurationHook)exRegistry.getHook(BindingConfigurationHook.BINDING_CONFIGURATION_HOOK);
    bcHook.intializeAll();
  }
  
  /**
   * Adds a TransferLifecycleListener to the ADFOperationFactory.
   * @param listener the transfer lifecycle listener to add
   */
  public static void registerTransferLifecycleListener(TransferLifecycleListener listener) {
    // The listener is registered through a static method on ADFOperationFactory, so it is not tied
    // to the factory instance created in registerADFEnvironment.
    ADFOperationFactory.addLifecycleListener(listener);
  }

  /**
   * Removes the given TransferLifecycleListener from the ADFOperationFactory.
   * @param listener the transfer lifecycle listener to remove
   * @return boolean indicating if the listener was removed or not.
   */
  public static boolean deregisterTransferLifecycleListener(TransferLifecycleListener listener) {
    // Returns the result reported by ADFOperationFactory for the removal.
    return ADFOperationFactory.removeLifecycleListener(listener);
  }
}
