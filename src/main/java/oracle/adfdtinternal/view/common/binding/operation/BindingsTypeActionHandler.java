package oracle.adfdtinternal.view.common.binding.operation;

import java.util.List;

import javax.swing.Action;

import oracle.adfdt.jdev.JDevDesignTimeContext;
import oracle.adfdt.view.common.binding.provider.BindingsType;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.datatransfer.operation.DataAndPositions;
import oracle.bali.xml.model.datatransfer.operation.Operation;

/**
 * An interface used to allow other handlers to add actions in specific cases to
 * the data flavor operations. Because of how the operations are created and
 * sorted, there is no way to do certain tasks at the action level. In order to
 * circumvent that, this interface will allow others to add "action handlers" to
 * perform actions based off certain criterias. It will also allow the ability
 * to add an action to the root of the operation list, or a specific sub-group
 * of the operation lists.
 * 
 * If multiple BindingsTypeActionHandlers are registered with the
 * CreateOperation, they are executed in order of addition.
 */
public interface BindingsTypeActionHandler
{
  
  /**
   * In the case that no known binding type has actions associated with the
   * currently selected transferable data flavors, then null is returned.
   * Otherwise, this method will return an action, with sub-actions as needed,
   * that represents either a single typed group action (i.e. Create All ADF
   * Data Bindings), or a "grouping action" of multiple typed group actions (i.e.
   * a submenu containing Create All ADF Data Bindings,
   * Create All ADF Parameters, ...).
   */
  public Action getActionForBindingsType (JDevDesignTimeContext dtContext,
                                          AbstractModel model,
                                          Operation operation,
                                          BindingsType bindingsType,
                                          List<DataAndPositions> allDataAndPositions,
                                          List<DataAndPositions> bindingsTypeDataAndPositions);
  
  
  /**
   * Returns whether or not the registered handler replaces the default actions
   * created for each DataAndPositions instance that is associated with the
   * BindingsType in question. If the handler returns null for a case, then this
   * will be ignored and other rules within the handler list will be respected.
   * If true, then the default handling will not occur.
   */
  public boolean replacesDefaultAction();
  
}
