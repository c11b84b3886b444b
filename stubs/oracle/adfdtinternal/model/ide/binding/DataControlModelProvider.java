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
 * The model side of one drop of a palette item. {@link #configureModelFromView(Node)} finds or
 * creates the page definition, sets up the application (page map), then adds to the page
 * definition the iterator of the item's collection (when the page definition has none over it; a
 * detail collection also gets its master's iterator) and a new binding with an unused id (the
 * item's name, numbered when taken):
 * <ul>
 * <li>attribute: {@code attributeValues} on its collection's iterator;</li>
 * <li>collection: {@code tree} on its iterator, showing all its attributes;</li>
 * <li>operation of a collection: {@code action} on its iterator; method of a collection:
 * {@code methodAction} on its iterator; method of a data control: {@code methodAction}.</li>
 * </ul>
 * All edits join the transaction token of the design-time context. {@link #getBindingId()} then
 * names the binding, for the creator's EL.
 */
public class DataControlModelProvider implements ModelProvider {

    /**
     * @param dtContext the page's design-time context
     * @param bindingsType the bindings type chosen for the drop
     * @param dataControl the dropped item's data control
     * @param definition the dropped item's definition
     */
    public DataControlModelProvider(ADFDesignTimeContext dtContext, BindingsType bindingsType, DataControl dataControl,
                                    NamedDefinition definition) {
        _dtContext = dtContext;
        _bindingsType = bindingsType;
        _dataControl = dataControl;
        _definition = definition;
    }

    /**
     * Creates the iterator and binding of the drop (once per provider: later calls return true
     * while the binding exists).
     * @param viewNode the node the component goes into (not used: the page is the context's)
     * @return false when the data is missing: no context, data control or definition, a bindings
     * type that does not fit the definition, or no page definition to be had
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
        _iteratorId = binding.getIteratorBindingName();
        return true;
    }

    /**
     * Makes sure, after the component was built, that the application maps the page, and sets up
     * the web application and the client project for the data control (all do nothing when already
     * done). These write their files at once, so they wait until the creator has built the
     * component: a cancelled create writes nothing.
     * @param dtContext the page's design-time context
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

    /**
     * @return the id of the binding created by {@link #configureModelFromView}, or null before
     */
    public String getBindingId() {
        return _bindingId;
    }

    /**
     * @return the id of the iterator the binding uses, or null (before configuring, or a data
     * control's method)
     */
    public String getIteratorId() {
        return _iteratorId;
    }

    /**
     * @return the attributes the binding shows: the attribute of an attribute drop, every
     * attribute of a dropped collection; empty for operations and methods
     */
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

    /**
     * @return the page definition the binding was created in, or null before configuring
     */
    public PageDefinition getPageDefinition() {
        return _pageDefinition;
    }

    /**
     * @return the bindings type of the drop
     */
    public BindingsType getBindingsType() {
        return _bindingsType;
    }

    /**
     * @return the dropped item's data control
     */
    public DataControl getDataControl() {
        return _dataControl;
    }

    /**
     * @return the dropped item's definition
     */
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

    /**
     * The id of the page definition's iterator over the collection, created when missing (a
     * detail collection's iterator names its master's, created the same way).
     */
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
    private String _iteratorId;
}
