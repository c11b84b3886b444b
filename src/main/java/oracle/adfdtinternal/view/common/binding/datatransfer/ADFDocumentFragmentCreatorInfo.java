/*
 * Wraps a CreatorInfo as transfer data that serves as its own DocumentFragmentCreator and
 * DocumentFragmentBinder. The create path and the bind path follow the same order of steps. Each
 * fetches a ModelProvider from the bindings transfer info and lets it configure itself from the
 * target node. It then passes params to the creator info and afterwards initializes the binding
 * environment. Any additional properties must be set before create or bind, because they are
 * copied into each params object. A metadata lookup checks the post-insertion task key first, then
 * the superclass keys, and finally the creator's property values for String keys.
 */
package oracle.adfdtinternal.view.common.binding.datatransfer;

import java.util.Map;

import javax.swing.Icon;

import oracle.adfdt.ADFDesignTimeContext;
import oracle.adfdt.jdev.JDevDesignTimeContext;
import oracle.adfdt.view.common.binding.creator.CreationContext;
import oracle.adfdt.view.common.binding.creator.CreatorInfo;
import oracle.adfdt.view.common.binding.creator.v2.BinderParams;
import oracle.adfdt.view.common.binding.creator.v2.BinderResult;
import oracle.adfdt.view.common.binding.creator.v2.CreatorParams;
import oracle.adfdt.view.common.binding.creator.v2.CreatorResult;
import oracle.adfdt.view.common.binding.datatransfer.PostInsertionTaskFactory;
import oracle.adfdt.view.common.binding.provider.BindingsType;
import oracle.adfdt.view.common.binding.provider.ModelProvider;
import oracle.adfdt.view.common.binding.utils.ADFBindingUtils;
import oracle.adfdt.view.common.binding.utils.CreatorUtils;
import oracle.adfdt.view.common.binding.utils.JDevBindingUtils;
import oracle.adfdtinternal.view.common.binding.resource.ADFCommonResources;
import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.datatransfer.XmlTransferUtils;
import oracle.javatools.datatransfer.TransferDataInfo;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * TransferDataInfo implementation allowing to create view data ( components ).
 * Creating components can be done from DocumentFragmentCreator or invoking DocumentFragmentBinder to create drop targets
 */
public class ADFDocumentFragmentCreatorInfo extends DocumentFragmentCreatorInfo
    implements DocumentFragmentCreator, DocumentFragmentBinder {

    private final ADFDesignTimeContext _dtContext;
    private final XmlContext _xmlContext;
    private final CreationContext _creationContext;
    private final TransferDataInfo _bindingsDataInfo;
    private final CreatorInfo _creatorInfo;
    private final XmlKey _xmlKey;
    private final XmlKey _repXmlKey;
    private final PostInsertionTaskFactory _postInsertionTaskFactory;


    /**
     * Not final and null until setAdditionalProperties is called; whatever it holds when create or
     * bind runs goes into the params.
     */
    private Map _additionalProperties;

    public ADFDocumentFragmentCreatorInfo(ADFDesignTimeContext dtContext, CreationContext creationContext,
                                          TransferDataInfo bindingsDataInfo, CreatorInfo creatorInfo,
                                          PostInsertionTaskFactory postInsertionTaskFactory) {
        _dtContext = dtContext;
        // The environment context must be an XmlContext, or this cast throws ClassCastException.
        _xmlContext = (XmlContext) dtContext.getEnvironmentContext();
        _creationContext = creationContext;
        _bindingsDataInfo = bindingsDataInfo;
        _creatorInfo = creatorInfo;
        _postInsertionTaskFactory = postInsertionTaskFactory;
        // Both keys are computed once here, and the getters return the stored values.
        _xmlKey = CreatorUtils.getXmlKey(_creatorInfo);
        _repXmlKey = CreatorUtils.getRepresentativeXmlKey(_creatorInfo);
    }

    /**
     * {@inheritDoc}
     */
    public boolean supportsCreate(Node insertParent) {
        return _creatorInfo.supportsCreate(insertParent);
    }

    /**
     * {@inheritDoc}
     */
    public CreatorResult createDocumentFragment(DomPosition domPosition) {
        ModelProvider modelProvider = JDevBindingUtils.getTransferModelProvider(_bindingsDataInfo);
        // If the provider cannot configure itself from the container node, creation gives up with
        // null and the creator is never invoked.
        if (!modelProvider.configureModelFromView(domPosition.getContainerNode())) {
            return null;
        }
        // Create the CreatorParams from the available data
        Node possibleParent = domPosition.getContainerNode();
        CreatorParams params =
            new CreatorParams(_dtContext, _creationContext, modelProvider, possibleParent, _additionalProperties);
        // Create the documentFragment
        CreatorResult result = _creatorInfo.create(params);
        // Initialize the binding environment so that the document fragment creator is not required anymore
        modelProvider.initializeBindingEnvironment(_dtContext);
        return result;
    }

    /**
     * {@inheritDoc}
     */
    public BinderResult bind(Node insertionParent, Element root) {
        ModelProvider modelProvider = JDevBindingUtils.getTransferModelProvider(_bindingsDataInfo);
        if (!modelProvider.configureModelFromView(insertionParent)) {
            // Unlike createDocumentFragment, a failed configuration is reported through
            // cancelCreateOrBind with the CANNOT_GET_REQUIRED_DATA_ERROR message rather than by
            // returning null.
            ADFBindingUtils.cancelCreateOrBind(ADFCommonResources.getResource("CANNOT_GET_REQUIRED_DATA_ERROR"));
        }
        BinderParams params =
            new BinderParams(_dtContext, _creationContext, modelProvider, insertionParent, _additionalProperties, root);
        BinderResult binderResult = _creatorInfo.bind(params);
        // Initialize the binding environment so that the document fragment creator is not required anymore
        modelProvider.initializeBindingEnvironment(_dtContext);
        return binderResult;
    }

    /**
     * {@inheritDoc}
     */
    public boolean supportsRebind(Node insertParent, Element root) {
        return _creatorInfo.supportsRebind(insertParent, root);
    }

    /**
     * {@inheritDoc}
     */
    public DocumentFragmentCreator getDocumentFragmentCreator() {
        // This object acts as its own creator, so DocumentFragmentCreatorInfo.getData hands this
        // same instance to the drop target.
        return this;
    }


    /**
     * {@inheritDoc}
     */
    public DocumentFragmentBinder getDocumentFragmentBinder() {
        return this;
    }

    /**
     * {@inheritDoc}
     */
    public String getDataDescription() {
        return _creatorInfo.getDescription();
    }

    /**
     * {@inheritDoc}
     */
    public float getSuitabilityRank() {
        return _creatorInfo.getRank();
    }

    /**
     * {@inheritDoc}
     */
    public XmlKey getRepresentativeXmlKey() {
        return _repXmlKey;
    }

    /**
     * {@inheritDoc}
     */
    public XmlKey getXmlKey() {
        return _xmlKey;
    }

    /**
     * {@inheritDoc}
     */
    public Icon getIcon() {
        // The context passed at construction must be a JDevDesignTimeContext, or this cast fails
        // when the icon is requested.
        return CreatorUtils.getIcon((JDevDesignTimeContext) getDesignTimeContext(), getCreator(),
                                    getRepresentativeXmlKey());
    }

    /**
     * {@inheritDoc}
     */
    public ADFDesignTimeContext getDesignTimeContext() {
        return _dtContext;
    }

    /**
     * {@inheritDoc}
     */
    public BindingsType getBindingsType() {
        // The bindings type is not stored here; it is read from the bindings transfer info's
        // metadata, which BindingsProviderInfo answers with its getBindingsType.
        return (BindingsType) _bindingsDataInfo.getMetadata(METADATA_BINDINGS_TYPE);
    }


    public CreatorInfo getCreator() {
        return _creatorInfo;
    }

    /**
     * Override getMetaData to add any new object associated with the dragged data
     *
     */
    public Object getMetadata(Object key) {
        // This key is handled before the superclass. A new task is created on each request, and
        // with no factory the answer is null without consulting the superclass.
        if (XmlTransferUtils.KEY_TASK_TO_EXECUTE_AFTER_INSERTING_FRAGMENT.equals(key)) {
            // If there is a cleanup required we return a processor that will do it after
            // we pasted / inserted the data into the target.

            if (_postInsertionTaskFactory != null) {
                return _postInsertionTaskFactory.createPostInsertionTask(_dtContext, _creationContext, _creatorInfo);
            } else {
                return null;
            }
        }
        // Keys known to DocumentFragmentCreatorInfo and BaseADFDataInfo come next; a null answer
        // from them falls through to the creator's properties.
        Object superRet = super.getMetadata(key);
        if (superRet != null) {
            return superRet;
        }
        // Try to find out if we have the requested field in the creator fields
        if (key instanceof String) {

            // For example, a creator field name that none of the keys above handle returns the
            // creator info's value for it; non-String keys end in null.
            return _creatorInfo.getPropertyValue((String) key);
        }
        return null;
    }

    /**
     * Held by reference and read only by create or bind calls made after this point.
     */
    public void setAdditionalProperties(Map properties) {
        _additionalProperties = properties;
    }
}
