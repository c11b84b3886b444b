/*
 * Presents a set of creator variations as one flat, selectable list, with a description pane
 * beside it. The constructor reads optional header and help-topic properties, wraps each root
 * variation in a ListCPFlowItem and builds the Swing pane. Selecting an item shows its
 * description, and getSelectedProperties returns the property map of the selected item's
 * variation. The nested factory builds the presentation from a property map and a variation list.
 */
package oracle.adfdt.view.common.binding.creator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.adfdt.view.common.binding.creator.presentation.CreatorPresentation;
import oracle.adfdt.view.common.binding.creator.presentation.CreatorPresentationFactory;
import oracle.adfdt.view.common.binding.creator.presentation.PresentationVariation;
import oracle.adfdt.view.ui.gallery.FlowItem;
import oracle.adfdt.view.ui.gallery.FlowList;
import oracle.adfdt.view.ui.util.InterfaceUtils;
import oracle.adfdtinternal.view.common.binding.resource.ADFCommonResources;

public final class ListCreatorPresentation extends JDevCreatorPresentation {

    public ListCreatorPresentation(Map<String, ? extends Object> properties,
                                   List<PresentationVariation> rootVariations) {
        // Null when the property is absent; getMetadata then returns null for the help key as
        // well.
        _helpTopicId = (String)properties.get("helpTopicId");

        String header = (String)properties.get("header");
        // A missing header falls back to the MD_MASTER_HEADER resource text.
        if (header == null) {
            header = ADFCommonResources.getResource("MD_MASTER_HEADER");
        }
        _header = header;

        List<ListCPFlowItem> rootFlowItems = new ArrayList<ListCPFlowItem>();
        for (PresentationVariation rootVariation : rootVariations) {
            rootFlowItems.add(new ListCPFlowItem(rootVariation));
        }
        // _header must be assigned before this line, because the ListPane constructor reads it for
        // the list's header.
        _gui = new ListPane(rootFlowItems);
    }


    public JComponent getGui() {
        return _gui;
    }

    public Object getMetadata(Object key) {
        // Only the help-topic key is answered; any other key, including null, gives null.
        if (HELP_TOPIC_ID_KEY.equals(key)) {
            return _helpTopicId;
        }
        return null;
    }

    @Override
    public Map<String, ? extends Object> getSelectedProperties() {
        // Assumes an item is selected in the flow list. The map returned is the same one the
        // variation gave when the item was built.
        ListCPFlowItem item = (ListCPFlowItem)_gui._flow.getSelectedValue();
        return item.getProperties(); // no need to worry about immutability
    }


    public static final class ListCreatorPresentationFactory implements CreatorPresentationFactory {

        public CreatorPresentation buildCreatorPresentation(Map<String, String> properties,
                                                            List<PresentationVariation> rootVariations) {
            return new ListCreatorPresentation(properties, rootVariations);
        }
    }

    final class ListPane extends JPanel {
        private JLabel _description;

        ListPane(List<ListCPFlowItem> entries) {
            JSplitPane horizontal = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
            // The list side starts 410 pixels wide, and a resize weight of 1 gives all extra width
            // to the list side when the pane grows.
            horizontal.setDividerLocation(410);
            horizontal.setResizeWeight(1);

            JPanel infoPane = new JPanel();
            String infoPaneText = ADFCommonResources.getResource("MD_DESCRIPTION_HEADER");
            JComponent infoContainer = InterfaceUtils.addHeader(infoPane, infoPaneText);
            horizontal.setRightComponent(infoContainer);
            infoPane.setLayout(new BorderLayout());
            _description = new JLabel();
            _description.setFont(_description.getFont().deriveFont(Font.PLAIN));
            _description.setBorder(new EmptyBorder(5, 5, 5, 5));
            _description.setFocusable(true);
            infoPane.add(_description, BorderLayout.NORTH);
            JPanel list = new JPanel();
            list.setBorder(new EmptyBorder(4, 4, 4, 4));
            list.setBackground(Color.WHITE);
            JComponent listContainer = InterfaceUtils.addHeaderAndScrolling(list, _header);
            horizontal.setLeftComponent(listContainer);

            _flow = new FlowList(96, 96, FlowList.BORDER_NORMAL, true);

            _flow.setBorder(new EmptyBorder(2, 2, 2, 2));
            InterfaceUtils.setSingleComponent(list, _flow);
            _flow.addListSelectionListener(new DescListSelectionListener());
            _flow.setFlowItems(entries);

            InterfaceUtils.setSingleComponent(this, horizontal);
        }

        private class DescListSelectionListener implements ListSelectionListener {
            public void valueChanged(ListSelectionEvent e) {
                // Events fired while the selection is still adjusting are skipped, so the label
                // updates once per completed change.
                if (!e.getValueIsAdjusting()) {
                    String descText = "";
                    FlowItem item = (FlowItem)_flow.getSelectedValue();
                    // Having no selection and having a null description both yield an empty
                    // string, which still ends up as "<html></html>".
                    if (item != null) {
                        String desc = item.getDescription();
                        if (desc != null) {
                            descText = desc;
                        } else {
                            descText = "";
                        }
                    }
                    // For example, "  Shows rows " becomes "<html>Shows rows</html>", while text
                    // that already starts with <html> is left as it is after trimming.
                    descText = descText.trim();
                    // we need <html> tags for word wrapping
                    if (!descText.startsWith("<html>")) {
                        descText = String.format("<html>%s</html>", descText);
                    }
                    _description.setText(descText);
                }
            }
        }

        private final FlowList _flow;
    }

    final class ListCPFlowItem extends FlowItem {

        /**
         * Description, help text and image come from the variation, and the properties map is
         * captured once here.
         */
        public ListCPFlowItem(PresentationVariation variation) {
            super(variation.getDescription(), variation.getHelpText(), variation.getImage());
            _variation = variation;
            _properties = _variation.getProperties();
        }

        public Map<String, String> getProperties() {
            return _properties;
        }

        private final PresentationVariation _variation;
        private Map<String, String> _properties;

    }


    public static final String SHORT_NAME = "list"; // NLS-1
    private final String _helpTopicId;
    private final ListPane _gui;
    private final String _header;
}
