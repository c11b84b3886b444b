package oracle.adfdt.view.common.binding.provider;

import oracle.adfdt.ADFDesignTimeContext;

import org.w3c.dom.Node;

/**
 * Provides the model side of one drop: the page definition entries (iterators, bindings) that the
 * component a creator builds refers to. A model provider is made for one bindings type, data
 * control and definition by an {@link ADFModelProviderFactory}.
 */
public interface ModelProvider {

    /**
     * Finds or creates the page definition and the bindings the drop needs, for a component that
     * is inserted under the given view node.
     * @param viewNode the node of the view the component is inserted into (or rebound under); may
     *  be null
     * @return false when the data the bindings need is missing, so nothing can be created.
     */
    boolean configureModelFromView(Node viewNode);

    /**
     * Called after the creator has built or bound the component, to set up the binding
     * environment of the project (application, web application, data control).
     * @param dtContext the design-time context of the page
     */
    void initializeBindingEnvironment(ADFDesignTimeContext dtContext);
}
