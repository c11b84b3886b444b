/*
 * Presents creator variations as a two-level master-detail chooser: root variations fill the
 * master list, and each master's child variations fill the detail list. The constructor configures
 * and creates the content pane, attaches an MDCMasterDetailModel to it and loads the master items.
 * The model answers detail requests from an item's getChildren, which builds child items on its
 * first call and caches them. getSelectedProperties returns the merged property map of the item
 * the model reports as selected, where each child carries its parent's properties overlaid by its
 * own.
 */
package oracle.adfdt.view.common.binding.creator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

import oracle.adfdt.view.common.binding.creator.presentation.CreatorPresentation;
import oracle.adfdt.view.common.binding.creator.presentation.CreatorPresentationFactory;
import oracle.adfdt.view.common.binding.creator.presentation.PresentationVariation;
import oracle.adfdt.view.common.binding.utils.ADFBindingUtils;
import oracle.adfdt.view.ui.gallery.FlowItem;
import oracle.adfdt.view.ui.gallery.MasterDetailContentPane;
import oracle.adfdt.view.ui.gallery.MasterDetailModel;
import oracle.adfdtinternal.view.common.binding.resource.ADFCommonResources;

public final class MasterDetailCreatorPresentation extends JDevCreatorPresentation {

    /**
     * Construct a {@code MasterDetailCreatorPresentation} from a map of properties,
     * which may contain masterHeader, detailHeader, helpTopicId and hideDetailLabels
     * keys (missing headers fall back to default resources), and a list of root
     * variations that become the master items.
     *
     * @param properties The presentation properties
     * @param rootVariations The variations shown as master items
     */
    public MasterDetailCreatorPresentation(final Map<String, ? extends Object> properties,
                                           final List<PresentationVariation> rootVariations) {

        String masterHeader = (String)properties.get("masterHeader");
        if (masterHeader == null) {
            masterHeader = ADFCommonResources.getResource("MD_MASTER_HEADER");
        }
        String detailHeader = (String)properties.get("detailHeader");
        if (detailHeader == null) {
            detailHeader = ADFCommonResources.getResource("MD_DETAIL_HEADER");
        }

        _helpTopicId = (String)properties.get("helpTopicId");
        // This flag hides the detail headers and also, through getChildren, drops the titles from
        // detail items.
        _hideDetailLabels = ADFBindingUtils.hasProperty(properties, "hideDetailLabels");
        MasterDetailContentPane.MDContentPaneOptions options = new MasterDetailContentPane.MDContentPaneOptions();
        options.setMasterLabel(masterHeader);
        options.setDetailLabel(detailHeader);
        options.setDetailHeadersVisible(!_hideDetailLabels);
        // The model needs the pane in its constructor, so the pane is built first and only
        // receives the model afterwards through setModel.
        _mdcPane = new MasterDetailContentPane(options);
        _model = new MDCMasterDetailModel(_mdcPane);
        _mdcPane.setModel(_model);
        List<FlowItem> rootFlowItems = new ArrayList<FlowItem>();
        for (PresentationVariation rootVariation : rootVariations) {
            rootFlowItems.add(new MDCFlowItem(rootVariation));
        }
        _model.setMasterItems(rootFlowItems);
    }

    public JComponent getGui() {
        return _mdcPane;
    }

    public Object getMetadata(Object key) {
        if (HELP_TOPIC_ID_KEY.equals(key)) {
            return _helpTopicId;
        }
        return null;
    }

    @Override
    public Map<String, ? extends Object> getSelectedProperties() {
        // Master items and the detail items from getChildren are all MDCFlowItem instances, so the
        // cast matches them.
        MDCFlowItem item = (MDCFlowItem)_model.getSelectedItem();
        return item.getProperties(); // no need to worry about immutability
    }

    public final class MDCFlowItem extends FlowItem {

        public MDCFlowItem(PresentationVariation variation) {
            // Root items always show their titles and inherit no properties.
            this(variation, null, true);
        }

        public MDCFlowItem(PresentationVariation variation, final Map<String, String> inheritedProperties,
                           final boolean showTitles) {
            // With showTitles false, the item gets a null description and null help text and keeps
            // only its image.
            super(showTitles ? variation.getDescription() : null, showTitles ? variation.getHelpText() : null,
                  variation.getImage());
            _variation = variation;
            // A copy, so that putAll alters neither map. The variation's own values win on a key
            // clash: own {a=1, b=2} with inherited {b=9} gives {a=1, b=2}.
            Map<String, String> properties = new HashMap<String, String>();
            if (inheritedProperties != null) {
                properties.putAll(inheritedProperties);
            }
            properties.putAll(_variation.getProperties());
            _properties = properties;
        }

        public List<FlowItem> getChildren() {
            // Children are created on the first call and cached, so repeated detail requests
            // return the same list and the same items.
            if (_children == null) {
                _children = new ArrayList<FlowItem>();
                for (PresentationVariation child : _variation.getChildren()) {
                    // Each child inherits this item's merged map, so properties pass down through
                    // every level. A child's titles follow the hideDetailLabels flag, not the
                    // parent's showTitles setting.
                    _children.add(new MDCFlowItem(child, getProperties(), !_hideDetailLabels));
                }
            }
            return _children;
        }

        public Map<String, String> getProperties() {
            return _properties;
        }

        private final PresentationVariation _variation;
        private Map<String, String> _properties;
        private List<FlowItem> _children;

    }

    public final class MDCMasterDetailModel extends MasterDetailModel {

        public MDCMasterDetailModel(MasterDetailContentPane pane) {
            super(pane);
        }

        @Override
        public List<FlowItem> getDetailItems(FlowItem masterItem) {
            // Detail items for a master are its children; the cast matches because every master
            // item built here is an MDCFlowItem.
            return ((MDCFlowItem)masterItem).getChildren();
        }
    }


    public static final class MasterDetailCreatorPresentationFactory implements CreatorPresentationFactory {

        public CreatorPresentation buildCreatorPresentation(Map<String, String> properties,
                                                            List<PresentationVariation> rootVariations) {
            return new MasterDetailCreatorPresentation(properties, rootVariations);
        }
    }

    public static final String SHORT_NAME = "master-detail"; // NLS-1
    private final MasterDetailContentPane _mdcPane;
    private final MasterDetailModel _model;
    private final boolean _hideDetailLabels;
    private final String _helpTopicId;
}
