package oracle.adfdt.view.ui.gallery;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Model that fills the detail list of a MasterDetailContentPane from the
 * selected master item.
 */
public abstract class MasterDetailModel {
  private ArrayList<MasterDetailModelListener> _listeners;
  private final MasterDetailContentPane _mdPane;

  public MasterDetailModel(MasterDetailContentPane mdPane) {
    _mdPane = mdPane;
    // The model wires itself to the pane's lists here. A second model built on the same pane adds
    // a second pair of listeners, and this class never removes them.
    _mdPane.__getMasterFlow().addListSelectionListener(new MdListSelectionListener());
    _mdPane.__getDetailFlow().addListSelectionListener(new DetailListSelectionListener());
  }


  /**
   * Concrete implementations must implement this method, because it is unclear how to
   * make the master/detail determination in a generic model class. Returning null
   * leaves the detail list unchanged.
   */
  public abstract List<? extends FlowItem> getDetailItems(FlowItem masterItem);

  public final void setMasterItems(List<? extends FlowItem> masterItems) {
    // Only replaces the master items. The detail list changes when a selection event reaches
    // MdListSelectionListener.
    this._mdPane.__getMasterFlow().setFlowItems(masterItems);
  }

  public final void setSelectedMasterItem(FlowItem masterItem) {
    this._mdPane.__getMasterFlow().setSelectedValue(masterItem, true);
  }

  public final void setSelectedDetailItem(FlowItem detailItem) {
    this._mdPane.__getDetailFlow().setSelectedValue(detailItem, true);
  }
  
  /**
   * Returns the flow item selected in the detail list, or if none
   * is selected there, the flow item selected in the master list.
   */
  public final FlowItem getSelectedItem() {
    FlowItem item;
    // Same detail-then-master fallback as the pane's description text.
    item = (FlowItem)_mdPane.__getDetailFlow().getSelectedValue();
    if (item == null) { 
      item = (FlowItem)_mdPane.__getMasterFlow().getSelectedValue();
    }
    return item;
  }

  public void addListener(MasterDetailModelListener listener) {
    // Created lazily; with no listeners added, fireDetailChanged does nothing.
    if (_listeners == null) {
      this._listeners = new ArrayList<MasterDetailModelListener>(2);
    }
    
    this._listeners.add(listener);
  }

  /**
   * Registered on the master flow list to handle its selection changes.
   */
  protected class MdListSelectionListener implements ListSelectionListener {
    public void valueChanged(ListSelectionEvent e) {
      if (!e.getValueIsAdjusting()) { 
        FlowItem item = 
          (FlowItem)_mdPane.__getMasterFlow().getSelectedValue();
        // A cleared master selection leaves the detail list as it is.
        if (item != null) {
          List<? extends FlowItem> detailItems = 
            MasterDetailModel.this.getDetailItems(item);
          // no details: leave the detail list as it is
          if (detailItems != null) { 
            // Replaces the detail list with whatever getDetailItems returned, including an empty
            // list.
            _mdPane.__getDetailFlow().setFlowItems(detailItems);
          }
        } // if
      } // if
    } // valueChanged
  } // class
  
  /**
   * Registered on the detail flow list to handle its selection changes.
   */
  protected class DetailListSelectionListener implements ListSelectionListener {
    public void valueChanged(ListSelectionEvent e) {
      if (!e.getValueIsAdjusting()) { 
        FlowItem item = 
          (FlowItem)_mdPane.__getDetailFlow().getSelectedValue();
        // Clearing the detail selection is not reported to listeners.
        if (item != null) {   
          fireDetailChanged(item);
        }
      } // if
    }
  }

  /**
   * Protected final so subclasses can notify listeners but not change how.
   */
  protected final void fireDetailChanged(FlowItem newlySelected) {
    if (_listeners != null) {
      for (MasterDetailModelListener l : _listeners) {
        l.detailChanged(newlySelected);
      } // for
    } // if
  } // fireDetailChanged(FlowItem)
  
  /**
   * Listeners of the MasterDetailModel must implement this interface and the 
   * associated methods. 
   */
  public static interface MasterDetailModelListener {
    public void detailChanged(FlowItem newlySelected);
  } // interface MasterDetailModelListener 
} // class
