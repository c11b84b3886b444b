// Stand-in for the model layer's model provider: creates, in the page definition of the page a
// palette item is dropped on, the iterator and the binding the new component refers to.
package oracle.adfdtinternal.model.ide.binding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.adfdt.ADFDesignTimeContext;
import oracle.adfdt.model.objects.Application;
import oracle.adfdt.model.objects.ControlBinding;
import oracle.adfdt.model.objects.DataControl;
import oracle.adfdt.model.objects.IteratorBinding;
import oracle.adfdt.model.objects.PageDefinition;
import oracle.adfdt.view.common.binding.provider.BindingsType;
import oracle.adfdt.view.common.binding.provider.ModelProvider;
import oracle.binding.meta.AccessorDefinition;
import oracle.binding.meta.AttributeDefinition;
import oracle.binding.meta.Definition;
import oracle.binding.meta.NamedDefinition;
import oracle.binding.meta.OperationDefinition;

import org.w3c.dom.Node;

/**
 * The model side of one drop of a palette item: {@link #configureModelFromView(Node)} finds or
 * creates the page definition and adds the iterator of the item's collection (and its master's)
 * when missing, and a binding: {@code attributeValues} for an attribute, {@code tree} for a
 * collection, {@code action} for an operation, {@code methodAction} for a method. The edits join
 * the context's transaction token; {@link #getBindingId()} names the binding for the creator's EL.
 */
public class DataControlModelProvider implements ModelProvider {

    public DataControlModelProvider(ADFDesignTimeContext dtContext, BindingsType bindingsType, DataControl dataControl,
                                    NamedDefinition definition) {
        _dtContext = dtContext;
        _bindingsType = bindingsType;
        _dataControl = dataControl;
        _definition = definition;
    }

    /**
     * Creates the iterator and binding of the drop, once per provider.
     * @return false when data is missing, the bindings type does not fit, or there is no page definition
     */
    public boolean configureModelFromView(Node viewNode) {
        if (_dtContext == null || _dataControl == null || _definition == null || _bindingsType == null ||
            !_bindingsType.equals(DataControlModelProviderFactory.getBindingsType(_definition))) {
            return false;
        }
        if (_bindingId != null && _pageDefinition != null && _pageDefinition.findControlBinding(_bindingId) != null) {
            return true;
        }
        PageDefinition pageDef = _dtContext.findOrCreatePageDefinition();
        if (pageDef == null || pageDef.isInLibrary()) {
            return false;
        }
        Application app = _dtContext.findOrCreateApplication();
        if (app == null) {
            return false;
        }
        _dtContext.setupApplication(app);

        ControlBinding binding = _createBinding(pageDef);
        _pageDefinition = pageDef;
        _bindingId = binding.getId();
        return true;
    }

    /**
     * After the component was built (so that a cancelled create writes nothing): maps the page in
     * the application, and sets up the web application and the client project for the data control.
     */
    public void initializeBindingEnvironment(ADFDesignTimeContext dtContext) {
        if (dtContext == null || _bindingId == null) {
            return;
        }
        Application app = dtContext.findOrCreateApplication();
        if (app != null) {
            dtContext.setupApplication(app);
        }
        dtContext.setupEnvironmentForADFModelController();
        dtContext.setupEnvironmentForDataControl(_dataControl);
    }

    /** @return the id of the binding created by {@link #configureModelFromView}, or null before */
    public String getBindingId() {
        return _bindingId;
    }

    /** @return the dropped attribute, or every attribute of a dropped collection; else empty */
    public List<String> getAttributeNames() {
        List<String> names = new ArrayList<String>();
        if (_definition instanceof AttributeDefinition) {
            names.add(_definition.getName());
        } else if (_definition instanceof AccessorDefinition) {
            for (AttributeDefinition attr : ((AccessorDefinition)_definition).getAttributeDefinitions()) {
                names.add(attr.getName());
            }
        }
        return Collections.unmodifiableList(names);
    }

    public NamedDefinition getDefinition() {
        return _definition;
    }

    private ControlBinding _createBinding(PageDefinition pageDef) {
        String name = _definition.getName();
        Definition parent = _definition.getDefinitionParent();
        if (_definition instanceof AttributeDefinition) {
            String iteratorId = _ensureIterator(pageDef, (AccessorDefinition)parent);
            return pageDef.createAttributeValuesBinding(pageDef.generateUniqueId(name), iteratorId, name);
        }
        if (_definition instanceof AccessorDefinition) {
            String iteratorId = _ensureIterator(pageDef, (AccessorDefinition)_definition);
            return pageDef.createTreeBinding(ControlBinding.TREE, pageDef.generateUniqueId(name), iteratorId,
                                             getAttributeNames());
        }
        OperationDefinition operation = (OperationDefinition)_definition;
        if (parent instanceof AccessorDefinition) {
            String iteratorId = _ensureIterator(pageDef, (AccessorDefinition)parent);
            if (operation.isBuiltInOperation()) {
                return pageDef.createActionBinding(pageDef.generateUniqueId(name), iteratorId, name);
            }
            return pageDef.createMethodActionBinding(pageDef.generateUniqueId(name), _dataControl.getName(),
                                                     iteratorId, name);
        }
        return pageDef.createMethodActionBinding(pageDef.generateUniqueId(name), _dataControl.getName(), null, name);
    }

    /** The id of the iterator over the collection, created (with its master's) when missing. */
    private String _ensureIterator(PageDefinition pageDef, AccessorDefinition collection) {
        String binds = _dataControl.getPathOf(collection);
        IteratorBinding iterator = pageDef.findIteratorBinding(_dataControl.getName(), binds);
        if (iterator != null) {
            return iterator.getId();
        }
        String masterId = null;
        if (collection.getDefinitionParent() instanceof AccessorDefinition) {
            masterId = _ensureIterator(pageDef, (AccessorDefinition)collection.getDefinitionParent());
        }
        String id = pageDef.generateUniqueId(collection.getName() + "Iterator");
        return pageDef.createIteratorBinding(id, _dataControl.getName(), binds, masterId).getId();
    }

    private final ADFDesignTimeContext _dtContext;
    private final BindingsType _bindingsType;
    private final DataControl _dataControl;
    private final NamedDefinition _definition;

    private PageDefinition _pageDefinition;
    private String _bindingId;
}
