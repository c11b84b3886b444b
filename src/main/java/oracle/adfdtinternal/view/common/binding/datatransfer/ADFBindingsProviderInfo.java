/*
 * Supplies binding data (a ModelProvider) for a drag-and-drop transfer, with all of its inputs
 * fixed at construction. When getData is called, it finds the data control tree node through the
 * control's transfer info and has the factory build a provider from that node's data control and
 * definition.
 */
package oracle.adfdtinternal.view.common.binding.datatransfer;

import oracle.adfdt.ADFDesignTimeContext;
import oracle.adfdt.view.common.binding.provider.ADFModelProviderFactory;
import oracle.adfdt.view.common.binding.provider.BindingsType;
import oracle.adfdt.view.common.binding.utils.ADFBindingUtils;
import oracle.adfdt.view.common.binding.utils.JDevBindingUtils;
import oracle.adfdtinternal.model.ide.controls.DataControlTreeNode;
import oracle.binding.meta.Definition;
import oracle.javatools.datatransfer.TransferDataInfo;

/**
 * TransferDataInfo implementation allowing to create binding data ( ModelProvider )
 */
public class ADFBindingsProviderInfo extends BindingsProviderInfo {

    private final Definition _dataControlDefinition;
    private final BindingsType _type;
    private final TransferDataInfo _controlInfo;
    private final ADFDesignTimeContext _dtContext;
    private final ADFModelProviderFactory _modelFactory;

    public ADFBindingsProviderInfo(ADFDesignTimeContext dtContext, BindingsType type, TransferDataInfo controlInfo,
                                   ADFModelProviderFactory modelFactory, Definition dataControlDefinition) {
        _type = type;
        _controlInfo = controlInfo;
        _dtContext = dtContext;
        _modelFactory = modelFactory;
        _dataControlDefinition = dataControlDefinition;
    }

    @Override
    public BindingsType getBindingsType() {
        return _type;
    }

    @Override
    public Object getData() {
        // The tree node is looked up on every getData call rather than once at construction.
        DataControlTreeNode node = JDevBindingUtils.getTransferDCNode(_controlInfo);
        return _modelFactory.createModelProvider(_dtContext, _type, node.getDataControl(), node.getDefinition());
    }

    @Override
    public Boolean isReadOnly() {
        // Read-only state comes from the definition passed to the constructor, not from the node
        // definition that getData uses.
        return ADFBindingUtils.isDefinitionReadOnly(_dataControlDefinition);
    }
}
