// Stand-in for the model layer's model provider factory: the bindings types of data-control
// palette items and the model providers that create their bindings.
package oracle.adfdtinternal.model.ide.binding;

import java.util.Collection;
import java.util.Collections;

import oracle.adfdt.ADFDesignTimeContext;
import oracle.adfdt.model.objects.DataControl;
import oracle.adfdt.view.common.binding.provider.ADFModelProviderFactory;
import oracle.adfdt.view.common.binding.provider.BindingsType;
import oracle.adfdt.view.common.binding.provider.ModelProvider;
import oracle.binding.meta.AccessorDefinition;
import oracle.binding.meta.AttributeDefinition;
import oracle.binding.meta.NamedDefinition;
import oracle.binding.meta.OperationDefinition;

/** The model layer's {@link ADFModelProviderFactory}, declared in {@code META-INF/extension-model.xml}. */
public class DataControlModelProviderFactory implements ADFModelProviderFactory {

    /** Bindings type of an attribute: a binding to its value. */
    public static final BindingsType ATTRIBUTE = new BindingsType("attribute", "&Texts");

    /** Bindings type of a collection: a binding to its rows. */
    public static final BindingsType COLLECTION = new BindingsType("collection", "&Tables");

    /** Bindings type of an operation or method: a binding that invokes it. */
    public static final BindingsType METHOD = new BindingsType("method", "&Methods");

    public Collection<BindingsType> getApplicableBindingsTypes(NamedDefinition definition) {
        BindingsType type = getBindingsType(definition);
        return type != null ? Collections.singletonList(type) : Collections.<BindingsType>emptyList();
    }

    public ModelProvider createModelProvider(ADFDesignTimeContext dtContext, BindingsType bindingsType,
                                             DataControl dataControl, NamedDefinition definition) {
        return new DataControlModelProvider(dtContext, bindingsType, dataControl, definition);
    }

    /** @return the bindings type of the definition (none for a data control or parameter), or null */
    public static BindingsType getBindingsType(NamedDefinition definition) {
        if (definition instanceof AttributeDefinition) {
            return ATTRIBUTE;
        }
        if (definition instanceof AccessorDefinition) {
            return COLLECTION;
        }
        if (definition instanceof OperationDefinition) {
            return METHOD;
        }
        return null;
    }
}
