package oracle.adfdt.view.common.binding.creator.v2;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.adfdt.ADFDesignTimeContext;
import oracle.adfdt.view.common.binding.creator.CreationContext;
import oracle.adfdt.view.common.binding.provider.ModelProvider;

import org.w3c.dom.Node;

/**
 * What a creator gets to build a component: the design-time context, the creation context, the
 * model provider that has configured the bindings, the node the component goes into, and the
 * additional properties chosen in the creator's presentation.
 */
public class CreatorParams {

    /**
     * @param dtContext the design-time context of the page
     * @param creationContext the creation context of the drop
     * @param modelProvider the model provider that configured the bindings
     * @param parent the node the component is inserted into; may be null
     * @param additionalProperties properties chosen in the presentation; null means none
     */
    public CreatorParams(ADFDesignTimeContext dtContext, CreationContext creationContext, ModelProvider modelProvider,
                         Node parent, Map<String, ? extends Object> additionalProperties) {
        _dtContext = dtContext;
        _creationContext = creationContext;
        _modelProvider = modelProvider;
        _parent = parent;
        if (additionalProperties == null) {
            _additionalProperties = Collections.emptyMap();
        } else {
            _additionalProperties =
                Collections.unmodifiableMap(new LinkedHashMap<String, Object>(additionalProperties));
        }
    }

    public ADFDesignTimeContext getDesignTimeContext() {
        return _dtContext;
    }

    public CreationContext getCreationContext() {
        return _creationContext;
    }

    public ModelProvider getModelProvider() {
        return _modelProvider;
    }

    /**
     * @return the node the component is inserted into (or, for binding, the parent of the bound
     *  element); may be null.
     */
    public Node getParent() {
        return _parent;
    }

    /**
     * @return the additional properties; never null, not modifiable.
     */
    public Map<String, Object> getAdditionalProperties() {
        return _additionalProperties;
    }

    private final ADFDesignTimeContext _dtContext;
    private final CreationContext _creationContext;
    private final ModelProvider _modelProvider;
    private final Node _parent;
    private final Map<String, Object> _additionalProperties;
}
