package oracle.adfdt.view.common.binding.standalone;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.adfdt.ADFDesignTimeContext;
import oracle.adfdt.model.objects.DataControl;
import oracle.adfdt.view.common.binding.creator.CreationContext;
import oracle.adfdt.view.common.binding.creator.CreatorInfo;
import oracle.adfdt.view.common.binding.provider.ADFModelProviderFactory;
import oracle.adfdt.view.common.binding.provider.ADFModelProviderRegistry;
import oracle.adfdt.view.common.binding.provider.BindingsType;
import oracle.adfdt.view.common.binding.utils.ADFBindingUtils;
import oracle.binding.meta.NamedDefinition;

/**
 * Lists the widgets that can be created for a data control definition.
 */
public final class WidgetFactory {

    /**
     * Returns a widget for every creator applicable to the definition: for each registered model
     * provider factory and each bindings type it applies to the definition, the creators declared
     * for that type. Creators marked "ignore" are left out, and so are creators that make an
     * editable component when the definition is read-only. When two factories offer the same
     * creator, the first one found is kept.
     * @param dtContext the design-time context of the page
     * @param dataControl the data control of the definition
     * @param definition the data control definition
     * @return the widgets keyed by creator name, in the order found; never null
     */
    public static Map<String, Widget> getAvailableWidgets(ADFDesignTimeContext dtContext, DataControl dataControl,
                                                          NamedDefinition definition) {
        Map<String, Widget> widgets = new LinkedHashMap<String, Widget>();
        if (definition == null) {
            return widgets;
        }
        CreationContext creationContext = CreationContext.getCreationContext(dtContext);
        boolean modelReadOnly = ADFBindingUtils.isDefinitionReadOnly(definition);

        Iterator<ADFModelProviderFactory> factories = ADFModelProviderRegistry.getModelProviderFactories();
        while (factories.hasNext()) {
            ADFModelProviderFactory factory = factories.next();
            Collection<BindingsType> bindingsTypes = factory.getApplicableBindingsTypes(definition);
            if (bindingsTypes == null) {
                continue;
            }
            for (BindingsType bindingsType : bindingsTypes) {
                for (CreatorInfo creator : creationContext.getCreatorInfos(bindingsType)) {
                    if (widgets.containsKey(creator.getName()) ||
                        ADFBindingUtils.hasProperty(creator.getPropertyValue("ignore"))) {
                        continue;
                    }
                    // Same rule as the drop: a read-only model only gets read-only components.
                    if (modelReadOnly && !ADFBindingUtils.hasProperty(creator.getPropertyValue("readOnly"))) {
                        continue;
                    }
                    widgets.put(creator.getName(),
                                new Widget(dtContext, creationContext, creator, bindingsType, factory, dataControl,
                                           definition));
                }
            }
        }
        return widgets;
    }

    private WidgetFactory() {
    }
}
