package oracle.adfdtinternal.view.common.binding.operation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.adfdt.jdev.JDevDesignTimeContext;
import oracle.adfdt.view.common.binding.ADFIntegrationConstants;
import oracle.adfdt.view.common.binding.datatransfer.TransferLifecycleListener;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.datatransfer.operation.OperationFactory;
import oracle.javatools.datatransfer.ExtendedTransferable;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * <code>OperationFactory</code> implementation that offers the rebind and
 * create operations for data supporting the document fragment creator flavor.
 */
public class ADFOperationFactory implements OperationFactory
{
  /**
   * {@inheritDoc}
   */
  public List createRelevantOperations(XmlContext cntxt,
                                       ExtendedTransferable data)
  {       
    // Only data that offers the fragment-creator flavor gets operations, and rebind is always
    // listed before create; all other data gets none.
    if (data.isDataFlavorSupported(ADFIntegrationConstants.
                                   DATA_FLAVOR_DOCUMENT_FRAGMENT_CREATOR))
    {
      List ret = new ArrayList(2);
      
      ret.add(new RebindOperation());
      ret.add(new CreateOperation()); 
      
      return ret;
    }
    else
    {    
      // This shared empty list is immutable, so a caller that adds to the result gets an
      // UnsupportedOperationException.
      return Collections.EMPTY_LIST;
    }
  }

  /**
   * Adds the specified listener to the set of TransferLifecycleListeners.
   * @param listener The specified listener to be used.
   */
  public static void addLifecycleListener (TransferLifecycleListener listener)
  {
    _lifecycleListeners.add(listener);
  }
  
  /**
   * Removes the specified listener from the set of TransferLifecycleListeners.
   * @param listener The specified listener to be used.
   * @return Whether or not that listener was registered.
   */
  public static boolean removeLifecycleListener (TransferLifecycleListener listener) {
    return _lifecycleListeners.remove(listener);
  }
  
  static void __fireCreate (JDevDesignTimeContext dtContext, DocumentFragment toInsert)
  {   
    // A throwing listener is logged and the rest still run; __fireBind has no such guard, so one
    // failure there stops the later listeners and propagates.
    for (TransferLifecycleListener listener: _lifecycleListeners) 
    {
      try
      { 
        listener.hasCreated(dtContext, toInsert);
      } 
      catch (Exception e)
      { 
        _LOGGER.log(Level.SEVERE, e.getMessage(), e);
      }
    }
  }
  
  static void __fireBind (JDevDesignTimeContext dtContext, Element bindingRoot) {
    for (TransferLifecycleListener listener: _lifecycleListeners) {
      listener.hasBound(dtContext, bindingRoot);
    }
  }
  
  /**
   * Static, so every factory shares the same listeners. The set fires them in registration order,
   * and registering the same listener twice keeps one entry.
   */
  private static final Set<TransferLifecycleListener> _lifecycleListeners = new LinkedHashSet<TransferLifecycleListener>();
    
  private static final Logger _LOGGER = 
       Logger.getLogger(ADFOperationFactory.class.getName());
}
