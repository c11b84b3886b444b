package oracle.adfdtinternal.view.common.binding.datatransfer;

import java.awt.datatransfer.DataFlavor;

import oracle.adfdt.view.common.binding.ADFIntegrationConstants;
import oracle.adfdt.view.common.binding.provider.BindingsType;

/**
 * Abstract TransferDataInfo implementation allowing to create binding data ( ModelProvider )
 */
public abstract class BindingsProviderInfo extends BaseADFDataInfo {
    /**
     * This has the same string as DocumentFragmentCreatorInfo.METADATA_BINDINGS_TYPE, which
     * ADFDocumentFragmentCreatorInfo uses to query the bindings info.
     */
    public static final String METADATA_BINDINGS_TYPE = "bindingsType";
    public static final String METADATA_IS_READ_ONLY = "isReadOnly";

    @Override
    public Object getMetadata(Object key) {
        // The key must not be null, because key.equals throws NullPointerException before any
        // constant is checked.
        if (key.equals(METADATA_BINDINGS_TYPE)) {
            return getBindingsType();
        } else if (key.equals(METADATA_IS_READ_ONLY)) {
            return isReadOnly();
        }
        return super.getMetadata(key);
    }

    /**
     * Return the data transfer description
      */

    public String getDataDescription() {
        return "ADFm Bindings Data Transfer";
    }

    /**
     * Returns the bindings data flavor
     */
    public DataFlavor getDataFlavor() {
        return ADFIntegrationConstants.DATA_FLAVOR_BINDINGS;
    }

    /**
     * Returns if the resulting bindings data should be read-only.
     */
    public Boolean isReadOnly() {
        // By default the bindings are writable. ADFBindingsProviderInfo overrides this from its
        // data control definition.
        return Boolean.FALSE;
    }


    /**
     * Returns the binding type
     */

    public abstract BindingsType getBindingsType();
}
