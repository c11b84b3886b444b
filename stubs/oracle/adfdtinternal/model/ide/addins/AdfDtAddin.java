// Stand-in for the model layer's add-in: registers the data-transfer plugin that turns dragged
// data-controls palette items into data-binding transfer data.
package oracle.adfdtinternal.model.ide.addins;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import java.awt.datatransfer.DataFlavor;

import oracle.adfdtinternal.model.ide.controls.DataControlTreeNode;
import oracle.adfdtinternal.model.ide.dbpanel.DataBindingTransferConstants;
import oracle.javatools.datatransfer.AbstractTransformingDataTransferPlugin;
import oracle.javatools.datatransfer.AugmentableTransferable;
import oracle.javatools.datatransfer.DataTransferPlugin;
import oracle.javatools.datatransfer.DataTransferPluginFactory;
import oracle.javatools.datatransfer.DataTransferPluginRegistry;
import oracle.javatools.datatransfer.FetchMode;
import oracle.javatools.datatransfer.TransferDataInfo;
import oracle.javatools.datatransfer.TransferUtils;

/** The model layer's data-transfer set-up for page editors. */
public final class AdfDtAddin {

    /**
     * Registers (once per registry) the plugin that turns dragged palette items into data of
     * {@link DataBindingTransferConstants#DATABINDING_TRANSFER_FLAVOR}.
     */
    public static void registerDataTransferPlugins(DataTransferPluginRegistry registry) {
        for (DataTransferPluginFactory factory : registry.getFactories()) {
            if (factory instanceof PalettePluginFactory) {
                return;
            }
        }
        registry.registerFactory(new PalettePluginFactory());
    }

    private static final class PalettePluginFactory implements DataTransferPluginFactory {
        public DataTransferPlugin createPlugin(AugmentableTransferable trans) {
            return new PalettePlugin();
        }
    }

    private static final class PalettePlugin extends AbstractTransformingDataTransferPlugin {
        @Override
        protected void augmentImpl(AugmentableTransferable trans, Collection sourceDataInfos) {
            for (Object o : sourceDataInfos) {
                TransferDataInfo info = (TransferDataInfo)o;
                Object data;
                try {
                    data = info.getData(FetchMode.STANDARD, false);
                } catch (IOException e) {
                    continue;
                }
                if (data instanceof DataControlTreeNode) {
                    DataControlTreeNode node = (DataControlTreeNode)data;
                    Map<Object, Object> metadata = new HashMap<Object, Object>();
                    metadata.put(DataBindingTransferConstants.NAMED_DEFINITION_KEY, node.getDefinition());
                    metadata.put(TransferDataInfo.METADATA_MEDIUM_DESCRIPTION, node.getPath());
                    trans.augment(TransferUtils.createDataInfo(DataBindingTransferConstants.DATABINDING_TRANSFER_FLAVOR,
                                                               node, info.getSuitabilityRank(), metadata));
                }
            }
        }

        @Override
        protected DataFlavor getSourceFlavor() {
            return DataControlTreeNode.PALETTE_FLAVOR;
        }
    }
}
