package oracle.adfdt.view.ui.gallery;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.adfdt.view.ui.util.InterfaceUtils;
import oracle.adfdtinternal.view.common.binding.resource.ADFCommonResources;

/**
 * Creates a splitter layout with a master panel, a detail panel and a
 * description panel beside either the master or the detail panel.
 */
public class MasterDetailContentPane extends JPanel {
  /**
   * Neither constant is read in this class; they are public values for other code.
   */
  public static final int DETAIL_HEIGHT = 232;
  public static final int INFO_WIDTH = 240;

  /**
   * Constructs a master-detail pane with a description pane, configured by the
   * MDContentPaneOptions parameter for the "master" list, the "detail" list and
   * the "description" panel.
   * 
   *    -  The master and detail flow lists are both always present.
   *    -  The description panel is always present. When the description panel favors
   *       the master list, it is placed to the right of the master list, otherwise
   *       it is placed to the right of the detail list.
   */
  public MasterDetailContentPane(MDContentPaneOptions options) {
    // use InterfaceUtils to put a split pane on the whole content pane
    JSplitPane mainVertical = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
    InterfaceUtils.setSingleComponent(this, mainVertical);

    // leave room for the "Detail" label
    int moreDetailHeight = options.isDetailHeadersVisible() ? 20: 0;
    // Shrinks the top section by the 20 pixels added to each detail item for its header. With the
    // defaults this is 338 - 20 = 318.
    mainVertical.setDividerLocation(
        options.getMdSplitterHeight() - moreDetailHeight);
    // Weight 1 gives all extra height to the top component when resizing, so the bottom section
    // keeps its height.
    mainVertical.setResizeWeight(1);

    JPanel detailPane = new JPanel();
    detailPane.setBorder(new EmptyBorder(4, 4, 4, 4));
    detailPane.setBackground(Color.WHITE);

    JComponent detailContainer =
      InterfaceUtils.addHeaderAndScrolling(detailPane,
                                           options.getDetailLabel());

    JSplitPane horizontal = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    // The description sits right of this divider, so with the default of 410 the left list gets
    // 410 pixels.
    horizontal.setDividerLocation(options.getDescriptionSplitterWidth());
    // Weight 1 gives extra width to the left list, so the description column keeps its width.
    horizontal.setResizeWeight(1);

    JPanel masterPane = new JPanel();
    JComponent masterContainer =
      InterfaceUtils.addHeaderAndScrolling(masterPane,
                                           options.getMasterLabel());

    // create the 2 flow lists
    int mainBorderType = options.isUsePadding() ? FlowList.BORDER_NORMAL_PADDING : FlowList.BORDER_NORMAL;
    _mainFlow =
      new FlowList(options.getMasterItemWidth(), options.getMasterItemHeight(),
                   mainBorderType, true);
    _mainFlow.setBorder(new javax.swing.border.EmptyBorder(2, 2, 2, 2));
    InterfaceUtils.setSingleComponent(masterPane, _mainFlow);

    int detailBorderType = options.isUsePadding() ? FlowList.BORDER_SPARE_PADDING : FlowList.BORDER_SPARE;
    int detailHeight = options.getDetailItemHeight();
    if (options.isDetailHeadersVisible()) {
      // Extra room for the item header. With the default of 107 this gives 127.
      detailHeight += 20; // heuristic
    }
    _detailFlow =
      new FlowList(options.getDetailItemWidth(), detailHeight,
                   detailBorderType, true);
    InterfaceUtils.setSingleComponent(detailPane, _detailFlow);
    //
    // description area under its own header
    //
    JPanel infoPane = new JPanel();

    String infoPaneText = options.getDescriptionLabel();
    // Only null falls back to the resource text; an empty label is kept as given.
    if (infoPaneText == null) {
      infoPaneText = ADFCommonResources.getResource("MD_DESCRIPTION_HEADER");
    }

    JComponent infoContainer =
      InterfaceUtils.addHeader(infoPane, infoPaneText);
    // The description is always the right side; only the list it shares the split with changes.
    horizontal.setRightComponent(infoContainer);

    if (options.isDescriptionFavorsMaster()) {
      horizontal.setLeftComponent(masterContainer);
      mainVertical.setTopComponent(horizontal);
      mainVertical.setBottomComponent(detailContainer);
    } else {
      horizontal.setLeftComponent(detailContainer);
      mainVertical.setTopComponent(masterContainer);
      mainVertical.setBottomComponent(horizontal);
    }
    infoPane.setLayout(new BorderLayout());
    
    // The description area uses the optional holder object passed in
    // the options; otherwise a new JLabel is created.
    _descriptionHolder = options.getReplacementDescriptionPanel();
    // Exactly one of _description and _descriptionHolder is non-null after this. The selection
    // listener relies on that to pick its target.
    if (_descriptionHolder == null) { 
      _description = new JLabel();
      _description.setFont(_description.getFont().deriveFont(Font.PLAIN));
      _description.setBorder(new EmptyBorder(5, 5, 5, 5));
      _description.setFocusable(true);
      
      infoPane.add(_description, BorderLayout.NORTH);
    } else { // add the optional description panel (holder)
      infoPane.add(_descriptionHolder.getDescriptionPanel(), BorderLayout.NORTH);
    } // else
    
    // The description is updated only on detail-list selection events. The master item's text is
    // used only when no detail item is selected or it has no description.
    _detailFlow.addListSelectionListener(new DescListSelectionListener());
    // Only the detail list reports double-clicks; the master list has no mouse listener here.
    _detailFlow.addMouseListener(new DetailFlowListMouseListener());

    JPanel additionalDescPanel = options.getAdditionalDescriptionPanel();
    if (additionalDescPanel != null) {
      // wrap the additional panel in a panel laid out along the SOUTH,
      // below a separator
      JPanel addDescWrapper = new JPanel(new BorderLayout());
      addDescWrapper.add(new JSeparator(JSeparator.HORIZONTAL), BorderLayout.NORTH);
      addDescWrapper.add(additionalDescPanel, BorderLayout.CENTER);
      
      // SOUTH keeps the extra panel below the description, which takes NORTH; CENTER of infoPane
      // stays empty.
      infoPane.add(addDescWrapper, BorderLayout.SOUTH); 
    } // if
  }

  /**
   * Package-private so MasterDetailModel can wire its listeners onto both lists.
   */
  FlowList __getMasterFlow() {
    return _mainFlow;
  }

  FlowList __getDetailFlow() {
    return _detailFlow;
  }
  
  /**
   * Sets the model.
   * 
   * @param model
   */
  public void setModel(MasterDetailModel model) {
    // Only stores the reference. The model registers its list listeners in its own constructor,
    // not here.
    this._model = model;
  }

  public MasterDetailModel getModel() {
    return _model;
  }
  
  /**
   * Attaches a listener that is notified when a detail item is double-clicked.
   * Note that the list is NULL until a listener is attached.
   */
  public void attachListener(MDContentPaneListener listener) {
    if (_listeners == null) { 
      // Created lazily, so the list stays null until the first listener is attached.
      _listeners = new ArrayList<MDContentPaneListener>(3); 
    } // if
    
    // Duplicates are allowed; a listener added twice is called twice per double-click.
    _listeners.add(listener);
  }

  public boolean removeListener(MDContentPaneListener listener) {
    // Returns false when nothing was ever attached. Otherwise removes one occurrence.
    if (_listeners == null) { 
      return false;
    } // if
    
    return _listeners.remove(listener);
  }

  private void _fireDetailListDoubleClick() {
    if (_listeners == null) { return; } // don't worry if no listeners
    
    // A listener that attaches or removes listeners during this loop makes the iterator throw
    // ConcurrentModificationException.
    for (MDContentPaneListener l : _listeners) {
      l.detailItemDoubleClicked();
    } // for
  }

  private class DescListSelectionListener implements ListSelectionListener {
    public void valueChanged(ListSelectionEvent e) {
      // Adjusting events are skipped so the text changes once per completed selection.
      if (!e.getValueIsAdjusting()) {
        String descText = null;

        FlowItem item =
          (FlowItem)__getDetailFlow().getSelectedValue();

        if (item != null) {
          String desc = item.getDescription();
          if (desc != null) {
            descText = desc;
          } // if
        } // if
       
        // at this point, we just pick the master item's
        // description only if the user did not select a
        // detail item
        if (descText == null) {
          FlowItem mitem =
            (FlowItem)__getMasterFlow().getSelectedValue();
          if (mitem != null) {
            String desc = mitem.getDescription();
            if (desc != null) {
              descText = desc;
            } // if
          } // if
        } // if

        // Defensively wrap <html> here
        if (descText != null) {
          // If neither item has a description, descText stays null and the previous text remains
          // shown. Trimming first lets leading whitespace pass the prefix test: "  Hi " becomes
          // "<html>Hi</html>". The check is case-sensitive, so "<HTML>" text gets wrapped again.
          descText = descText.trim();
          if (!descText.startsWith("<html>")) {
            // wrap it
            descText = String.format("<html>%s</html>", descText);
          }
          
          if (_descriptionHolder != null) {
            _descriptionHolder.updateDescription(descText);
          } else {
            _description.setText(descText);  
          }
          
        } // if
    
      } // if
    } // valueChanged
  } // class DescListSelectionListener

  private class DetailFlowListMouseListener extends MouseAdapter {
    public void mouseClicked(MouseEvent e) {
      // Only a click count of exactly 2 fires; a third rapid click reports 3 and is ignored.
      if (e.getClickCount() == 2) {
        MasterDetailContentPane.this._fireDetailListDoubleClick();
      } // if
    }
  } // class DetailFlowListMouseListener

  private JLabel _description;
  private DescriptionHolder _descriptionHolder;
  private MasterDetailModel _model;
  private ArrayList<MDContentPaneListener> _listeners;
  private final FlowList _mainFlow;
  private final FlowList _detailFlow;

  public interface MDContentPaneListener {
    public void detailItemDoubleClicked();
  } // interface MDContentPaneListener

  /**
   * Aggregates the parameters.
   * 
   * <p>The description area is either a JLabel created from within the
   * MasterDetailContentPane constructor, or a DescriptionHolder provided by
   * the clients of MasterDetailContentPane.
   */
  public static class MDContentPaneOptions {
    /**
     * These default labels are literal strings; only the description label falls back to a
     * resource.
     */
    private String masterLabel = "Master";
    private String detailLabel = "Detail";
    /**
     * Null makes the pane use the MD_DESCRIPTION_HEADER resource.
     */
    private String descriptionLabel = null;
    private boolean detailHeadersVisible = true;
    private boolean descriptionFavorsMaster = true;

    private boolean usePadding = false;

    /**
     * When null, the pane creates its own JLabel for the description.
     */
    private DescriptionHolder replacementDescriptionPanel = null;
    private JPanel additionalDescriptionPanel = null;
    private int descriptionSplitterWidth = 410;
    private int mdSplitterHeight = 338;
    private int masterItemHeight = 96;
    private int masterItemWidth = 96;
    private int detailItemHeight = 107;
    private int detailItemWidth = 104;

    public MDContentPaneOptions() {
    }

    public void setMasterLabel(String masterLabel) {
      this.masterLabel = masterLabel;
    }

    public String getMasterLabel() {
      return masterLabel;
    }

    public void setDetailLabel(String detailLabel) {
      this.detailLabel = detailLabel;
    }

    public String getDetailLabel() {
      return detailLabel;
    }

    public void setDescriptionLabel(String descriptionLabel) {
      this.descriptionLabel = descriptionLabel;
    }

    public String getDescriptionLabel() {
      return descriptionLabel;
    }

    public void setDetailHeadersVisible(boolean detailHeadersVisible) {
      this.detailHeadersVisible = detailHeadersVisible;
    }

    public boolean isDetailHeadersVisible() {
      return detailHeadersVisible;
    }

    public void setDescriptionFavorsMaster(boolean descriptionFavorsMaster) {
      this.descriptionFavorsMaster = descriptionFavorsMaster;
    }

    public boolean isDescriptionFavorsMaster() {
      return descriptionFavorsMaster;
    }

    public void setDescriptionSplitterWidth(int descriptionSplitterWidth) {
      this.descriptionSplitterWidth = descriptionSplitterWidth;
    }

    public int getDescriptionSplitterWidth() {
      return descriptionSplitterWidth;
    }

    public void setMdSplitterHeight(int mdSplitterHeight) {
      this.mdSplitterHeight = mdSplitterHeight;
    }

    public int getMdSplitterHeight() {
      return mdSplitterHeight;
    }

    public void setMasterItemHeight(int masterItemHeight) {
      this.masterItemHeight = masterItemHeight;
    }

    public int getMasterItemHeight() {
      return masterItemHeight;
    }

    public void setMasterItemWidth(int masterItemWidth) {
      this.masterItemWidth = masterItemWidth;
    }

    public int getMasterItemWidth() {
      return masterItemWidth;
    }

    public void setDetailItemHeight(int detailItemHeight) {
      this.detailItemHeight = detailItemHeight;
    }

    public int getDetailItemHeight() {
      return detailItemHeight;
    }

    public void setDetailItemWidth(int detailItemWidth) {
      this.detailItemWidth = detailItemWidth;
    }

    public int getDetailItemWidth() {
      return detailItemWidth;
    }

    public void setUsePadding(boolean usePadding) {
      this.usePadding = usePadding;
    }

    public boolean isUsePadding() {
      return usePadding;
    }

    public void setReplacementDescriptionPanel(DescriptionHolder replacementDescriptionPanel) {
      this.replacementDescriptionPanel = replacementDescriptionPanel;
    }

    public DescriptionHolder getReplacementDescriptionPanel() {
      return replacementDescriptionPanel;
    }

    public void setAdditionalDescriptionPanel(JPanel additionalDescriptionPanel) {
      this.additionalDescriptionPanel = additionalDescriptionPanel;
    }

    public JPanel getAdditionalDescriptionPanel() {
      return additionalDescriptionPanel;
    }
  } // class MDContentPaneOptions

  /**
   * Provides a panel that replaces the description JLabel
   * within the MasterDetailContentPane.
   */
  public static interface DescriptionHolder {
    public javax.swing.JPanel getDescriptionPanel();
    
    public void updateDescription(String html);
  } // interface DescriptionHolder
} // class
