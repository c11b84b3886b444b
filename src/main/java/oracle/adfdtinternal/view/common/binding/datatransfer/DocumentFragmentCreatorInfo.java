package oracle.adfdtinternal.view.common.binding.datatransfer;

import java.awt.datatransfer.DataFlavor;
import java.util.Collections;

import javax.swing.Icon;

import oracle.adfdt.ADFDesignTimeContext;
import oracle.adfdt.view.common.binding.ADFIntegrationConstants;
import oracle.adfdt.view.common.binding.provider.BindingsType;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.datatransfer.XmlTransferUtils;

/**
 * Abstract TransferDataInfo implementation allowing to create view data ( components ).
 * Creating components can be done from  a DocumentFragmentCreator or invoking DocumentFragmentBinder to create
 * drop targets
 */
public abstract class DocumentFragmentCreatorInfo extends BaseADFDataInfo {

    public static final String METADATA_WIDGET_TYPE = "widgetType";
    public static final String METADATA_XML_KEY = "xmlKey";
    public static final String METADATA_DT_CONTEXT = "dtContext";
    public static final String METADATA_REPRESENTATIVE_XML_KEY = "repXmlKey";
    public static final String METADATA_ICON = "icon";

    /**
     * This has the same string as BindingsProviderInfo.METADATA_BINDINGS_TYPE, so one key reads
     * the bindings type from either kind of transfer info.
     */
    public static final String METADATA_BINDINGS_TYPE = "bindingsType";
    public static final String METADATA_DOC_FRAG_BINDER = "docFragBinder";

    @Override
    public Object getMetadata(Object key) {
        // The list always holds exactly one entry, the representative key. If that key is null,
        // the list holds a single null.
        if (XmlTransferUtils.KEY_XMLKEY_LIST.equals(key)) {
            return Collections.singletonList(getRepresentativeXmlKey());
        }

        // Constants are compared first, so a null key falls through to the base class and yields
        // null.
        if (METADATA_REPRESENTATIVE_XML_KEY.equals(key)) {
            return getRepresentativeXmlKey();
        } else if (METADATA_XML_KEY.equals(key)) {
            return getXmlKey();
        } else if (METADATA_BINDINGS_TYPE.equals(key)) {
            return getBindingsType();
        } else if (METADATA_DOC_FRAG_BINDER.equals(key)) {
            // This is null unless a subclass supplies a binder.
            return getDocumentFragmentBinder();
        } else if (METADATA_ICON.equals(key)) {
            return getIcon();
        } else if (METADATA_DT_CONTEXT.equals(key)) {
            return getDesignTimeContext();
        }
        return super.getMetadata(key);
    }

    /**
     * Returns the document fragment creator data flavor
     */
    public DataFlavor getDataFlavor() {
        return ADFIntegrationConstants.DATA_FLAVOR_DOCUMENT_FRAGMENT_CREATOR;
    }

    /**
     * {@inheritDoc}
     */
    public Object getData() {
        // The transferred data is the creator itself. The fragment is only built when the receiver
        // calls createDocumentFragment.
        return getDocumentFragmentCreator();
    }

    /**
     * {@inheritDoc}
     */
    public abstract String getDataDescription();

    /**
     * Returns the Icon associated with the creator info
     *
     * @return the Icon instance
     */
    public Icon getIcon() {
        return null;
    }

    /**
     * Returns the DocumentFragmentCreator instance
     */
    public abstract DocumentFragmentCreator getDocumentFragmentCreator();

    /**
     * Returns the DocumentFragmentBinder instance
     */
    public DocumentFragmentBinder getDocumentFragmentBinder() {
        return null;
    }

    /**
     * Returns the XmlKey related to the creator
     */
    public abstract XmlKey getXmlKey();

    /**
     * Returns the representative XmlKey
     */
    public XmlKey getRepresentativeXmlKey() {
        // Defaults to the XmlKey, so the key list and the representative key match it unless a
        // subclass supplies a distinct key.
        return getXmlKey();
    }

    /**
     * Returns the binding type
     */
    public abstract BindingsType getBindingsType();

    /**
     * Returns the design time context
     */
    public abstract ADFDesignTimeContext getDesignTimeContext();

}
