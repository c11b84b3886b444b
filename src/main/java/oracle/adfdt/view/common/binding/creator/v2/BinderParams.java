package oracle.adfdt.view.common.binding.creator.v2;

import java.util.Map;

import oracle.adfdt.ADFDesignTimeContext;
import oracle.adfdt.view.common.binding.creator.CreationContext;
import oracle.adfdt.view.common.binding.provider.ModelProvider;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * What a creator gets to rebind an existing element: the creation parameters plus the element.
 */
public class BinderParams extends CreatorParams {

    /**
     * @param dtContext the design-time context of the page
     * @param creationContext the creation context of the drop
     * @param modelProvider the model provider that configured the bindings
     * @param parent the parent of the element; may be null
     * @param additionalProperties properties chosen in the presentation; null means none
     * @param root the element to rebind
     */
    public BinderParams(ADFDesignTimeContext dtContext, CreationContext creationContext, ModelProvider modelProvider,
                        Node parent, Map<String, ? extends Object> additionalProperties, Element root) {
        super(dtContext, creationContext, modelProvider, parent, additionalProperties);
        _root = root;
    }

    /**
     * @return the element to rebind.
     */
    public Element getRoot() {
        return _root;
    }

    private final Element _root;
}
