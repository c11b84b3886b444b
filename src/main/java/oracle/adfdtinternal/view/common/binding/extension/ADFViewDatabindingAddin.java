/*
 * Hooks the databinding extension into the IDE when its initialize method runs. It registers the
 * master-detail and list creator presentation factories with XmlBasedCreatorPresentationRegistry,
 * each under its presentation's SHORT_NAME. It then adds a ComponentGalleryActionHandler to
 * CreateOperation, so bindings types whose creators offer a presentation can be applied through
 * the component gallery.
 */
package oracle.adfdtinternal.view.common.binding.extension;

import oracle.adfdt.view.common.binding.creator.ListCreatorPresentation;
import oracle.adfdt.view.common.binding.creator.MasterDetailCreatorPresentation;
import oracle.adfdtinternal.view.common.binding.creator.XmlBasedCreatorPresentationRegistry;
import oracle.adfdtinternal.view.common.binding.gallery.ComponentGalleryActionHandler;
import oracle.adfdtinternal.view.common.binding.operation.CreateOperation;
import oracle.ide.Addin;

/**
 * ADF View databinding extension addin.
 * Registers the built in creator presentation factories
 */
public class ADFViewDatabindingAddin implements Addin
{

  public ADFViewDatabindingAddin()
  {
  }

  @Override
  public void initialize()
  {
    // register the built in creator presentation factories
    XmlBasedCreatorPresentationRegistry.registerBuiltInType(MasterDetailCreatorPresentation.SHORT_NAME,
                                                            new MasterDetailCreatorPresentation.MasterDetailCreatorPresentationFactory());
    XmlBasedCreatorPresentationRegistry.registerBuiltInType(ListCreatorPresentation.SHORT_NAME,
                                                            new ListCreatorPresentation.ListCreatorPresentationFactory());
    // Runs after both factory registrations; the handler it adds builds a ComponentGalleryAction
    // only when a bindings type's data carries a presentable creator.
    CreateOperation.addBindingsTypeActionHandler(new ComponentGalleryActionHandler());
  }
}
