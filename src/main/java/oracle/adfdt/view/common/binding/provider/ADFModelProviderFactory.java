package oracle.adfdt.view.common.binding.provider;

import java.util.Collection;

import oracle.adfdt.ADFDesignTimeContext;
import oracle.adfdt.model.objects.DataControl;
import oracle.binding.meta.NamedDefinition;

/**
 * Hands out the bindings types that apply to a data control definition and the model providers
 * that create those bindings. Implementations are declared in an extension manifest
 * ({@code adfv-binding-configuration/model-provider-factories/factory}) and need a public no-arg
 * constructor; they are registered with {@link ADFModelProviderRegistry}.
 */
public interface ADFModelProviderFactory {

    /**
     * @param definition the definition of the dropped data control item
     * @return the bindings types that can be created for the definition; null or empty when none
     *  applies.
     */
    Collection<BindingsType> getApplicableBindingsTypes(NamedDefinition definition);

    /**
     * Creates the model provider for one drop.
     * @param dtContext the design-time context of the page
     * @param bindingsType one of the bindings types this factory returned for the definition
     * @param dataControl the data control the definition belongs to
     * @param definition the definition of the dropped data control item
     * @return a new model provider
     */
    ModelProvider createModelProvider(ADFDesignTimeContext dtContext, BindingsType bindingsType,
                                      DataControl dataControl, NamedDefinition definition);
}
