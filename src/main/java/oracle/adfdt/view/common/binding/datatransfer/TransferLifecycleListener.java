package oracle.adfdt.view.common.binding.datatransfer;

import oracle.adfdt.jdev.JDevDesignTimeContext;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * <p>This abstract class defines the abstract methods for the
 * appropriate call backs during drop transactions for binding
 * controllers. It is intended to be used for internal extensions
 * that have implemented Binding Controllers abstract workflow
 * API. </p>
 * <p>Extensions of this class allow nodes to used the 
 * CreatorAccess class's setTransferLifecycleListener method to setup
 * their custom listener for points in the drop transaction.</p>
 * */

public abstract class TransferLifecycleListener {

  /**
   * Method invoked after a drop operation is finished.
   * 
   * @param context the design time containing the surfaces the drop
   *  has affected (page, pagedef), and the xmlmodel on which the drop happened.
   * @param fragment a DocumentFragment that contains a subset of all nodes that
   *  require part or all of the subtree to be "bound", that is any attributes that
   *  have or need an EL expression to be generated. 
   *  
   * @see oracle.adfdt.view.common.binding.creator.CreatorAccess#setTransferLifecycleListener(oracle.adfdt.view.common.binding.datatransfer.TransferLifecycleListener)
   */
  public void hasCreated(JDevDesignTimeContext context, DocumentFragment fragment) {}
  
  /**
   * Method invoked after a drop operation has succeeded and all necessary EL
   * expressions have been created and the artifacts have been created in the 
   * PageDef (if requested).
   * 
   * @param context the design time containing the surfaces the drop
   *  has affected (page, pagedef), and the xmlmodel on which the drop happened.
   * @param element the root element that was created/dropped/inserted into the 
   *  XML hierarchy of the page.
   *  
   * @see #hasCreated(oracle.adfdt.jdev.JDevDesignTimeContext, DocumentFragment)
   * @see oracle.adfdt.view.common.binding.creator.CreatorAccess#setTransferLifecycleListener(oracle.adfdt.view.common.binding.datatransfer.TransferLifecycleListener)
   */
  public void hasBound(JDevDesignTimeContext context, Element element) {}
}
