package oracle.adfdt.view.common.binding.standalone;

import java.util.Map;

import oracle.adfdt.ADFDesignTimeContext;
import oracle.adfdt.model.objects.DataControl;
import oracle.adfdt.view.common.binding.creator.CreationContext;
import oracle.adfdt.view.common.binding.creator.CreatorInfo;
import oracle.adfdt.view.common.binding.creator.v2.CreatorParams;
import oracle.adfdt.view.common.binding.creator.v2.CreatorResult;
import oracle.adfdt.view.common.binding.provider.ADFModelProviderFactory;
import oracle.adfdt.view.common.binding.provider.BindingsType;
import oracle.adfdt.view.common.binding.provider.ModelProvider;
import oracle.adfdt.view.common.binding.utils.ADFBindingUtils;
import oracle.adfdtinternal.view.common.binding.resource.ADFCommonResources;
import oracle.binding.meta.NamedDefinition;

import org.w3c.dom.Node;

/**
 * A component that can be created for one data control definition outside of a drag and drop: a
 * creator together with the bindings type, model provider factory, data control and definition it
 * applies to. {@link #create} does what a drop does: the model provider configures the bindings,
 * the creator builds the fragment and the binding environment is set up.
 *
 * @see WidgetFactory
 */
public class Widget {

    Widget(ADFDesignTimeContext dtContext, CreationContext creationContext, CreatorInfo creator,
           BindingsType bindingsType, ADFModelProviderFactory modelProviderFactory, DataControl dataControl,
           NamedDefinition definition) {
        _dtContext = dtContext;
        _creationContext = creationContext;
        _creator = creator;
        _bindingsType = bindingsType;
        _modelProviderFactory = modelProviderFactory;
        _dataControl = dataControl;
        _definition = definition;
    }

    /**
     * Creates the bindings and the component for an insertion under the given parent. The caller
     * inserts the result's fragment, within the design-time context's transaction.
     * @param parent the node the component is inserted into
     * @param additionalProperties the properties chosen in the creator's presentation; may be null
     * @return the result of the creator
     * @throws oracle.adfdt.view.common.binding.creator.CancelCreationException when the data the
     *  bindings need is missing or the creator cancels
     */
    public CreatorResult create(Node parent, Map<String, ? extends Object> additionalProperties) {
        ModelProvider modelProvider =
            _modelProviderFactory.createModelProvider(_dtContext, _bindingsType, _dataControl, _definition);
        if (!modelProvider.configureModelFromView(parent)) {
            ADFBindingUtils.cancelCreateOrBind(ADFCommonResources.getResource("CANNOT_GET_REQUIRED_DATA_ERROR"));
        }
        CreatorParams params =
            new CreatorParams(_dtContext, _creationContext, modelProvider, parent, additionalProperties);
        CreatorResult result = _creator.create(params);
        modelProvider.initializeBindingEnvironment(_dtContext);
        return result;
    }

    private final ADFDesignTimeContext _dtContext;
    private final CreationContext _creationContext;
    private final CreatorInfo _creator;
    private final BindingsType _bindingsType;
    private final ADFModelProviderFactory _modelProviderFactory;
    private final DataControl _dataControl;
    private final NamedDefinition _definition;
}
