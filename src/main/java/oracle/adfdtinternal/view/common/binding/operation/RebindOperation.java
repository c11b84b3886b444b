package oracle.adfdtinternal.view.common.binding.operation;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.adfdt.jdev.JDevDesignTimeContext;
import oracle.adfdt.view.common.binding.ADFIntegrationConstants;
import oracle.adfdt.view.common.binding.creator.CancelCreationException;
import oracle.adfdt.view.common.binding.creator.v2.BinderResult;
import oracle.adfdt.view.common.binding.utils.ADFBindingUtils;
import oracle.adfdtinternal.view.common.binding.binder.RebindConfirmationLauncher;
import oracle.adfdtinternal.view.common.binding.datatransfer.DocumentFragmentBinder;
import oracle.adfdtinternal.view.common.binding.datatransfer.DocumentFragmentCreatorInfo;
import oracle.adfdtinternal.view.common.binding.resource.ADFCommonResources;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlCommitException;
import oracle.bali.xml.model.datatransfer.XmlTransferUtils;
import oracle.bali.xml.model.datatransfer.operation.AbstractNodeTargetingOperation;
import oracle.bali.xml.model.task.FixedNameTransactionTask;
import oracle.bali.xml.model.task.StandardTransactionTask;
import oracle.bali.xml.share.TransactionToken;
import oracle.javatools.datatransfer.TransferDataInfo;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * An operation which rebinds existing elements using the
 * DocumentFragmentBinder supplied by the transfer data.
 */
public class 
  RebindOperation extends AbstractNodeTargetingOperation
{
  /**
   * Returns an appropriate short-length label which describes an operation to
   * apply an transfer action, given source data represented by the dataInfo
   * paramater.
   * @param model the AbstractModel into which the transfer may occur
   * @param dataInfo the TransferDataInfo to be applied, or null for a query
   * which is not specific to any given transferable
   * @return a short-length label suitable for context menu item display
   */
  public String 
  getDisplayName(AbstractModel model, TransferDataInfo dataInfo)
  {
    // With transfer data the label names the element kind from its "xmlKey" metadata; with null, a
    // generic group label is returned for queries not tied to one transferable.
    if (dataInfo!=null)
    {
      XmlKey xmlKey = (XmlKey) dataInfo.getMetadata(DocumentFragmentCreatorInfo.METADATA_XML_KEY);
      String displayText =  
        model.getXmlMetadataResolver().getMediumDisplayName(xmlKey);
      return ADFCommonResources.getResource("REBIND_OP_SINGLE_TITLE", displayText);
    }
    
    return ADFCommonResources.getResource("REBIND_OP_GROUP_TITLE");
  }


  /**
   * getApplicableNodesForDataImpl is for checking if a dnd can be done.  The
   * data transfer is represented by the dataInfo paramater. Possible nodes are
   * already filtered for the data flavors looked for by getRequiredDataFlavor().
   * Only element nodes which the binder supports rebinding for are kept.
   * @param model
   * @param possibleNodes
   * @param dataInfo
   * @return a List of nodes the dnd can be applied to
   */
  protected List
  getApplicableNodesForDataImpl(AbstractModel model, 
                                List possibleNodes, 
                                TransferDataInfo dataInfo)
  {
    DocumentFragmentBinder binder =
      (DocumentFragmentBinder)dataInfo.getMetadata(DocumentFragmentCreatorInfo.METADATA_DOC_FRAG_BINDER);
    // Without a "docFragBinder" in the transfer data nothing can be rebound, so no node applies.
    if (binder == null)
    {
      return Collections.emptyList();
    }
    
    ArrayList ret  = new ArrayList();
    Iterator nodeItor = possibleNodes.iterator();
    while (nodeItor.hasNext())
    {
      Node node = (Node)nodeItor.next();
      // Null entries and non-element nodes are dropped before the cast to Element; the binder is
      // asked about each element with a null first argument.
      if (node != null && 
          node.getNodeType() == Node.ELEMENT_NODE &&
          binder.supportsRebind(null, (Element)node))
      {
        ret.add(node);
      }
    }
    return ret;
  }

  /**
   * applyImpl performs the actual operation of acting on a transferData and
   * rebinding the given node.
   * @param model
   * @param node
   * @param dataInfo
   * @return return false for no-op
   * @throws java.io.IOException
   * @throws oracle.bali.xml.model.XmlCommitException
   */
  protected boolean
  applyImpl(AbstractModel model, Node node, TransferDataInfo dataInfo,
            TransactionToken possibleExistingToken)
    throws IOException, XmlCommitException
  {
    JDevDesignTimeContext jdevDtContext = 
      (JDevDesignTimeContext)
         dataInfo.getMetadata(DocumentFragmentCreatorInfo.METADATA_DT_CONTEXT);
    // The token chosen here is set on the model context inside the task, so the rebind edits run
    // under it.
    TransactionToken token = 
      jdevDtContext.ensureTokenSet(possibleExistingToken);

    // Store refs locally for use inside the transaction task.
    String txnName = getDisplayName(model, dataInfo);
    // These values are read once, before the task runs, and captured by the anonymous task below.
    final StandardTransactionTask callback = 
      (StandardTransactionTask)dataInfo.getMetadata(XmlTransferUtils.KEY_TASK_TO_EXECUTE_AFTER_INSERTING_FRAGMENT);
    final DocumentFragmentBinder binder =
      (DocumentFragmentBinder)dataInfo.getMetadata(DocumentFragmentCreatorInfo.METADATA_DOC_FRAG_BINDER);
    // Decides whether the user must confirm the rebind after the bind has already been applied.
    final boolean shouldConfirmRebind =
      ADFBindingUtils.hasProperty((String)dataInfo.getMetadata("confirmRebinding"));                            

    // The result of running the task is returned as this operation's no-op flag.
    return new FixedNameTransactionTask(txnName) 
    {
      protected void 
      performTask(AbstractModel model) throws XmlCommitException 
      {     
        model.getContext().setTransactionToken(token);   

        try 
        {
          Element bindingRoot = (Element)node;
          
          // The deep copy must be taken before bind() changes the element, so the dialog can show
          // the tree as it was before rebinding.
          Element clonedOriginalTree = (Element)bindingRoot.cloneNode(true);

          // The element is rebound in place under its current parent.
          BinderResult result = binder.bind(bindingRoot.getParentNode(), 
                                            bindingRoot);

          // Only a FAILED result cancels; any other result goes on to fire the bind event.
          if (BinderResult.Result.FAILED.equals(result.getResult()))
          {
             // A failed bind cancels the task.
             throw new CancelCreationException();
          }

          // now notify the model that the bind has been completed
          // and pass it the affected node
          ADFOperationFactory.__fireBind(jdevDtContext, bindingRoot);
          
          // Confirmation comes after the bind and its event, so declining undoes changes already
          // made.
          if (shouldConfirmRebind)
          {
            try
            {
              if (!RebindConfirmationLauncher.launchRebindConfirmationDialog(clonedOriginalTree,
                                                                             bindingRoot))
              {
                throw new CancelCreationException();
              }
            }
            catch (CancelCreationException cce)
            {
              // Rethrown as is so a user's cancel is not logged as a severe error by the catch
              // below.
              throw cce;
            }
            catch (Exception e)
            {
              // Any other dialog failure is logged and then treated like a cancel.
              _LOGGER.log(Level.SEVERE, e.getMessage(), e);
              throw new CancelCreationException();
            }
          }        
        } 
        catch (CancelCreationException cce) 
        {
          // undo modifications made during bind()
          cancelTask();
        }

        // now fire after binding callback, if defined

        if (callback != null) 
        {
          callback.runThrowingXCE(model);
        }        
      }
    }.runThrowingXCE(model);
  }

  /**
   * Asks the transferData for the getFlavor that applies to this operation.
   * For purposes of the framework this call should result in a getData call
   * against the transferData.
   * @return - The DataFlavor supported by this operation
   */
  protected DataFlavor
  getRequiredDataFlavor()
  {
    return ADFIntegrationConstants.DATA_FLAVOR_DOCUMENT_FRAGMENT_CREATOR;
  }

  /**
   * Returns an int value indicating the supported kinds of operation,
   * as described in the class doc for DataTransfer.
   * @return An int representing the applicable actions for this transfer 
   */
  public int
  getSupportedActions()
  {
    // The operation is offered for copy and link drops only.
    return DnDConstants.ACTION_COPY | DnDConstants.ACTION_LINK;
  }

  private static final Logger _LOGGER = Logger.getLogger(RebindOperation.class.getName());

  /**
   * @see TransferOperation
   */
  public float
  getSuitabilityRank()
  {
    // Fixed rank of 0.9 for this operation.
    return 0.9f;
  }

}
