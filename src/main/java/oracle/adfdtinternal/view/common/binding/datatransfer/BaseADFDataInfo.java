package oracle.adfdtinternal.view.common.binding.datatransfer;

import java.io.IOException;

import oracle.javatools.datatransfer.FetchMode;
import oracle.javatools.datatransfer.TransferDataInfo;

/**
 * Base ADF transfer data info
 */
public abstract class BaseADFDataInfo extends TransferDataInfo {

    /**
     * Returns the default suitability rank
     */
    public float getSuitabilityRank() {
        // Subclasses that do not override this rank at 5.0. ADFDocumentFragmentCreatorInfo returns
        // the creator's rank instead.
        return 5.0f;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object getMetadata(Object key) {
        // The long and medium descriptions both return the data description
       if (TransferDataInfo.METADATA_LONG_DESCRIPTION.equals(key)) {
            // This is the end of the metadata chain for subclasses, and any key other than the two
            // descriptions yields null.
            return getDataDescription();
        } else if (TransferDataInfo.METADATA_MEDIUM_DESCRIPTION.equals(key)) {
            return getDataDescription();
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public Object getData(final FetchMode mode, boolean asReference) throws IOException {
        // Only STANDARD mode returns data. Other modes yield null, and asReference is ignored.
        if (FetchMode.STANDARD.equals(mode)) {
            return getData();
        }
        return null;
    }

    /**
     * Returns the data  description
     */

    public abstract String getDataDescription();

    /**
     * Returns the data
     */

    public abstract Object getData();

    /**
     * Returns the data description
     */
    public String toString() {
        return getDataDescription();
    }
}
