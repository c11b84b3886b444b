/*
 * Turns a document fragment creator carried by transferred data into menu actions, position checks
 * and an actual insertion into an XML model. When no fragment exists yet, position checks ask the
 * creator whether it supports the container and check an XML key; when a fragment exists, they
 * check its child nodes. createAsAction groups the transferred items by BindingsType, honours two
 * kinds of exclusivity, and lets the statically registered BindingsTypeActionHandlers add or
 * replace menu entries. apply runs the creator in one model transaction, then inserts the result
 * in a second task, notifies ADFOperationFactory listeners, and commits or rolls back every
 * transaction of the design-time context that owns the token.
 */
package oracle.adfdtinternal.view.common.binding.operation;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.Action;
import javax.swing.Icon;

import oracle.adfdt.jdev.JDevDesignTimeContext;
import oracle.adfdt.view.common.binding.ADFIntegrationConstants;
import oracle.adfdt.view.common.binding.creator.CancelCreationException;
import oracle.adfdt.view.common.binding.creator.v2.CreatorResult;
import oracle.adfdt.view.common.binding.creator.v2.DomLocation;
import oracle.adfdt.view.common.binding.provider.BindingsType;
import oracle.adfdt.view.common.binding.utils.CreatorUtils;
import oracle.adfdt.view.common.binding.utils.JDevBindingUtils;
import oracle.adfdtinternal.view.common.binding.datatransfer.DocumentFragmentCreator;
import oracle.adfdtinternal.view.common.binding.datatransfer.DocumentFragmentCreatorInfo;
import oracle.adfdtinternal.view.common.binding.resource.ADFCommonResources;
import oracle.bali.share.nls.StringUtils;
import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlCommitException;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.datatransfer.XmlTransferUtils;
import oracle.bali.xml.model.datatransfer.operation.AbstractPositionTargetingOperation;
import oracle.bali.xml.model.datatransfer.operation.DataAndPositions;
import oracle.bali.xml.model.datatransfer.operation.Operation;
import oracle.bali.xml.model.datatransfer.operation.PerformOperationAction;
import oracle.bali.xml.model.task.FixedNameTransactionTask;
import oracle.bali.xml.model.task.StandardTransactionTask;
import oracle.bali.xml.share.GroupingAction;
import oracle.bali.xml.share.TransactionToken;
import oracle.ide.Ide;
import oracle.ide.controls.WaitCursor;
import oracle.ide.dialogs.MessageDialog;
import oracle.ide.model.Project;
import oracle.javatools.datatransfer.FetchMode;
import oracle.javatools.datatransfer.TransferDataInfo;
import oracle.javatools.datatransfer.TransferUtils;
import oracle.jdeveloper.jsp.libraries.JspLibrary;
import oracle.jdeveloper.jsp.utils.JSPTagUtils;
import oracle.jdeveloper.webapp.design.DTEManager;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Node;

/**
 * <code>Operation</code> implementation to "create bound fragments"
 * right from the Data Controls panel. In reality, the operation simply defers
 * the creation of the fragment to the data control, then simply
 * inserts it into the document!
 */
public class CreateOperation extends AbstractPositionTargetingOperation
{
  /**
   * Two phases: the creator builds the fragment inside a model transaction, then a
   * FixedNameTransactionTask inserts it; the outcome of the second phase decides between
   * committing and rolling back all context transactions.
   */
  @Override
  public boolean apply(AbstractModel model, DomPosition pos, 
                       TransferDataInfo info, TransactionToken possibleExistingToken) 
      throws IOException, XmlCommitException
  {
    // The transfer metadata must carry a JDevDesignTimeContext; the later token, rollback and
    // commit calls all go through it.
    JDevDesignTimeContext jdevDtContext = 
      (JDevDesignTimeContext)info.getMetadata(DocumentFragmentCreatorInfo.METADATA_DT_CONTEXT);
    Project project = jdevDtContext.getIdeContext().getProject();

    // Any token passed in by the caller goes to ensureTokenSet, so nested operations can share the
    // caller's transaction set.
    TransactionToken token = jdevDtContext.ensureTokenSet(possibleExistingToken);
    
    // The name is taken only if the token has none yet, and it has the mnemonic marker stripped,
    // as in the menu text.
    token.setNameIfUnset(StringUtils.stripMnemonic(getDisplayName(model, info)));
    
    // Fetch the fragment creator.
    DocumentFragmentCreator fragmentCreator = 
      (DocumentFragmentCreator)info.getData(FetchMode.STANDARD, false);
    // Wait cursor and web-app auto-restart are switched off here and restored in the finally
    // block, whether apply returns or throws.
    WaitCursor waitCursor = Ide.getWaitCursor();
    waitCursor.show(0);
    DTEManager.getInstance().stopWebAppAutoRestart(project);
    
    try
    {
      // This transaction only wraps the creator call; insertion happens later in its own task.
      model.startTransaction("Create Bound Document Fragment");

      CreatorResult creatorResult;

      try  
      {
        // The token goes on the model context before the creator runs, so the creator's edits
        // happen under this operation's token.
        model.getContext().setTransactionToken(token);
        creatorResult = fragmentCreator.createDocumentFragment(pos);
        
        // If we get to this point, and commit fails, we need to rollback
        // the transaction here!
        model.commitTransaction();
      }
      // Handles if a ThreadDeath exception is thrown out of us.
      catch (ThreadDeath td)
      {
        // ThreadDeath is not rethrown here; after the rollbacks the method just reports failure.
        model.rollbackTransaction();
        _rollbackAllTransactions(jdevDtContext, token, td);
        
        return false;
      }
      catch (CancelCreationException cce)
      {
        // Legitimate exit point! Cancel is not an error condition...
        model.rollbackTransaction();
        // A null cause means _rollbackAllTransactions never throws here, even when this context
        // does not own the token.
        _rollbackAllTransactions(jdevDtContext, token, null);
        
        // Some cancellations are silent; a dialog is shown only when the exception asks for one.
        if (cce.needsToDisplayWarning()) 
        {
          MessageDialog.error
          (
            Ide.getMainWindow(), 
            cce.getWarningMessage(), 
            ADFCommonResources.getResource("CREATE_OP_ERROR_ON_CREATE_WIDGET"), 
            null
          );
        }
        
        return false;
      }
      catch (RuntimeException re)
      {
        // When this context does not own the token, _rollbackAllTransactions throws a
        // CreateOperationXmlCommitException wrapping re, and that exception leaves in place of re.
        model.rollbackTransaction();
        _rollbackAllTransactions(jdevDtContext, token, re);
        
        throw re;
      }
      catch (Throwable t)
      {
        // Checked exceptions and other errors are swallowed with a false result, unless the
        // non-owner case turns them into a CreateOperationXmlCommitException.
        model.rollbackTransaction();
        _rollbackAllTransactions(jdevDtContext, token, t);
        
        return false;
      }
      
      // creatorResult is always assigned here, since every catch branch above leaves the method.
      final DocumentFragment fragment = creatorResult.getFragment();
      
      // A null fragment means nothing to insert; control falls to the rollback below and apply
      // returns false.
      if (fragment != null)
      {
        // Final copies let the anonymous task below use these values.
        final DomPosition pos_ = pos;
        final JDevDesignTimeContext jdevDtContext_ = jdevDtContext;
        final TransactionToken token_ = token;
        // Built the same way as the token name, so the insertion task and the token carry the same
        // display name.
        final String txnName = StringUtils.stripMnemonic(getDisplayName(model, info));
        
        // Optional task from the transfer metadata; it runs only after the nodes were inserted.
        StandardTransactionTask callback =
          (StandardTransactionTask) info.getMetadata(
            XmlTransferUtils.KEY_TASK_TO_EXECUTE_AFTER_INSERTING_FRAGMENT );
        
        // The task runs in its own model transaction; its boolean result picks commit or rollback
        // below.
        boolean ok = new 
          FixedNameTransactionTask(txnName) 
          {
            @Override
            protected void performTask(AbstractModel model) 
              throws XmlCommitException
            {
              // Listeners get the creator's own fragment before it is imported and inserted;
              // __fireCreate logs their exceptions instead of passing them on.
              ADFOperationFactory.__fireCreate(jdevDtContext_, fragment);
              // This is a new transaction, so the token is set on the context again.
              model.getContext().setTransactionToken(token_);
              
              JDevXmlContext context = ((JDevXmlContext)model.getContext());
              Project project = context.createContext().getProject();
              
              // Tag libraries are added before insertion, so grammars for the fragment's
              // namespaces can be in the project when the nodes go in.
              _addTagLibrariesAsNeeded(context, project, fragment);
                                                                        
              // Determine where to insert this fragment...
              DomLocation resultPos = creatorResult.getInsertionLocation();
              // The creator may choose another insertion point; when getInsertionLocation returns
              // null, the position the user dropped on is used.
              DomPosition insPos = resultPos != null 
                     ? CreatorUtils.getDomPosition(resultPos) 
                     : pos_;

              Collection ret = _insertNodes(model, insPos, fragment, txnName);              

              // A null result from insertNodes counts as failure: the task is cancelled and the
              // follow-up callback is skipped.
              if (ret == null)
              {
                cancelTask();
              }
              else if (callback != null)
              {
                callback.runThrowingXCE(model);
              }
            }
          }.runThrowingXCE(model);

        if (ok)
        {
          // On success every transaction held by the design-time context is committed, not just
          // this model's.
          jdevDtContext_.commitAllTransactions();
        }
        else
        {                
          // No cause is passed, so a context that does not own the token leaves its transactions
          // untouched instead of throwing.
          _rollbackAllTransactions(jdevDtContext, token, null);
          
        }
        return ok;
      }
        
      // Reached only when the creator returned no fragment.
      _rollbackAllTransactions(jdevDtContext, token, null);
      return false;
    }
    finally
    {
      DTEManager.getInstance().startWebAppAutoRestart(project);
      waitCursor.hide();    
    }
  }

  /**
   * A null info, or info without a medium description, gives the group title; otherwise the
   * single-item title is formatted with that description.
   */
  public String getDisplayName(AbstractModel model, TransferDataInfo info)
  {
    String infoDesc = info == null ? null : 
      (String)info.getMetadata(TransferDataInfo.METADATA_MEDIUM_DESCRIPTION);
    
    if (infoDesc == null)
    {
      return ADFCommonResources.getResource("CREATE_OP_GROUP_TITLE");
    }
    
    return ADFCommonResources.getResource("CREATE_OP_SINGLE_TITLE", infoDesc);
  }

  public float getSuitabilityRank()
  {
    // The rank is derived from 0.9 by TransferUtils.higherRank, not used as is.
    return TransferUtils.higherRank(0.9F);
  }

  public int getSupportedActions()
  {
    // Only copy drops are offered; a move is never supported.
    return DnDConstants.ACTION_COPY;
  }

  /**
   * Expects a non-empty list. After exclusivity filtering, one item gives a plain action or a
   * per-position submenu; several items give a top group, sorted and split by BindingsType.
   */
  public Action createAsAction(AbstractModel model, List listOfDataAndPositions) 
  {
    listOfDataAndPositions = _filterExclusivityList(listOfDataAndPositions);
    
    DataAndPositions firstDap = (DataAndPositions)listOfDataAndPositions.get(0);
    // The design-time context of the first item is handed to every handler, whichever item it
    // groups.
    JDevDesignTimeContext dtContext = (JDevDesignTimeContext)
      firstDap.getData().getMetadata(DocumentFragmentCreatorInfo.METADATA_DT_CONTEXT);
    
    if (listOfDataAndPositions.size() == 1) 
    {
      DataAndPositions dap = (DataAndPositions)
        listOfDataAndPositions.get(0);

      TransferDataInfo data = dap.getData();
      List positions = dap.getPositions();
      String dataDisplayName = getDisplayName(model, data);
      
      // With several positions, each child action uses getPositionDisplayName for its label and
      // the shared data's icon.
      if (positions.size() == 1) 
      {
        Action action = new PerformOperationAction(
          this, model, data, (DomPosition)positions.get(0));
        action.putValue(Action.NAME, StringUtils.stripMnemonic(dataDisplayName));
        
        // An index of -1 means the name has no mnemonic marker, so no mnemonic key is set.
        int index = StringUtils.getMnemonicIndex(dataDisplayName);
        if (index != -1)
        {
          action.putValue(Action.DISPLAYED_MNEMONIC_INDEX_KEY, index);
        }
        
        _addIconToAction(action, data, model);
        
        return action;
      }
      else
      {        
        GroupingAction grouping = new GroupingAction();
        grouping.putValue(Action.NAME, StringUtils.stripMnemonic(dataDisplayName));
        
        for (Iterator itor = positions.iterator(); itor.hasNext();) 
        {
          DomPosition position = (DomPosition)itor.next();
          
          Action action = new PerformOperationAction(this, model, data, 
                                                     position);
          String rawName = getPositionDisplayName(model, position);
          action.putValue(Action.NAME, StringUtils.stripMnemonic(rawName));
          
          int index = StringUtils.getMnemonicIndex(rawName);
          if (index != -1)
          {
            action.putValue(Action.DISPLAYED_MNEMONIC_INDEX_KEY, index);
          }
          
          _addIconToAction(action, data, model);
          
          grouping.addChildAction(action);
        }
        
        return grouping;
      }
    }
    else 
    {
      // Create a top-level group for all of the many different children to be created...
      GroupingAction createGroup = new GroupingAction();
      // getDisplayName with null info always gives the group title.
      createGroup.putValue(Action.NAME, getDisplayName(model, null));
      
      // Now, we are not going to add these children right now; we have to categorize
      // them by their category type (as communicated by the BindingsType metadata
      // entry).
      Comparator<BindingsType> btComparator = new Comparator<BindingsType>()
      {
        // Types match when their stripped display names are equal ignoring case, so two distinct
        // BindingsType objects named "Forms" and "forms" share one TreeMap entry; groups come out
        // in alphabetical order.
        public int compare(BindingsType bt1, BindingsType bt2)
        {
          String dispName1 = StringUtils.stripMnemonic(bt1.getDisplayName());
          String dispName2 = StringUtils.stripMnemonic(bt2.getDisplayName());
          
          return dispName1.compareToIgnoreCase(dispName2);
        }
        
        public boolean equals (Object obj)
        {
          return obj == this;
        }
      };
      
      // The TreeMap uses the comparator above for both order and key equality.
      Map<BindingsType, List<DataAndPositions>> bindingsTypeGroupings = 
        new TreeMap<BindingsType, List<DataAndPositions>>(btComparator);
      
      boolean hasExclusiveBindingsTypes = false;
      
      for (DataAndPositions dataAndPositions : 
           (List<DataAndPositions>)listOfDataAndPositions)
      {
        TransferDataInfo data = dataAndPositions.getData();
        
        // The BindingsType metadata must be present; the hasAttribute call below dereferences it.
        // For items of types A (non-exclusive), B (exclusive), C (non-exclusive) in that order, A
        // is grouped, B is grouped and sets the flag, C is skipped.
        BindingsType bindingsType = _getBindingsTypeFromData(data);

        // Continue processing, but quit processing any group that isn't
        // exclusive if we find an exclusive group later in the process.
        
        if (bindingsType.hasAttribute(BindingsType.Attribute.EXCLUSIVE))
        {
          hasExclusiveBindingsTypes = true;
        }
        else
        {
          if (hasExclusiveBindingsTypes)
          {
            continue;
          }
        }
        
        List<DataAndPositions> btList = bindingsTypeGroupings.get(bindingsType);
        
        if (btList == null) 
        {
          btList = new ArrayList<DataAndPositions>();
          bindingsTypeGroupings.put(bindingsType, btList);
        }
        
        btList.add(dataAndPositions);
      }
      
      // Remove any non-exclusive groups that were added before the first
      // exclusive group was found.
      if (hasExclusiveBindingsTypes)
      {
        // Removing through the iterator avoids a ConcurrentModificationException; in the example
        // above this drops A, leaving only exclusive groups.
        Iterator<Map.Entry<BindingsType,List<DataAndPositions>>> bItor = 
          bindingsTypeGroupings.entrySet().iterator();
        
        while (bItor.hasNext())
        {
          Map.Entry<BindingsType,List<DataAndPositions>> entry = bItor.next();
          BindingsType bType = entry.getKey();
          
          if (!bType.hasAttribute(BindingsType.Attribute.EXCLUSIVE))
          {
            bItor.remove();
          }
        }
      }

      Iterator bindingsTypes = bindingsTypeGroupings.entrySet().iterator();
      
      while (bindingsTypes.hasNext())
      {
        Map.Entry<BindingsType, List<DataAndPositions>> entry = 
          (Map.Entry<BindingsType, List<DataAndPositions>>)bindingsTypes.next();
        
        BindingsType bType = entry.getKey();
        List<DataAndPositions> daps = entry.getValue();
        
        boolean skipToNextType = false;
        // Handlers run in registration order, and every non-null action they return is added; any
        // one of them that also replaces default actions suppresses the default entries for this
        // type, but the later handlers are still asked.
        for (BindingsTypeActionHandler handler : _bindingsTypeHandlers)
        {
          Action handlerAction = handler.getActionForBindingsType(
            dtContext, model, this, bType, listOfDataAndPositions, daps);
          
          if (handlerAction != null)
          {
            createGroup.addChildAction(handlerAction);
            if (handler.replacesDefaultAction())
            {
              skipToNextType = true;
            }
          }
        }
        
        if (skipToNextType)
        {
          continue;
        }
        
        // A type with one item gets a plain action directly in the top group.
        if (daps.size() == 1)
        {
          Action dapAction = _createDapAction(model, daps.get(0));
          createGroup.addChildAction(dapAction);
        }
        else 
        {
          // When only one type group is left after the exclusive cleanup, its items go straight
          // into the top group instead of a nested submenu.
          if (bindingsTypeGroupings.size() == 1)
          {
            for (DataAndPositions dap : daps)
            {
              Action dapAction = _createDapAction(model, dap);
              createGroup.addChildAction(dapAction);
            }
          }
          else
          {
            // Each further type becomes a submenu named by its display name, with its mnemonic.
            GroupingAction bindingsTypeGroup = new GroupingAction();
            String rawName = bType.getDisplayName();
            bindingsTypeGroup.putValue(Action.NAME, StringUtils.stripMnemonic(rawName));
            
            int index = StringUtils.getMnemonicIndex(rawName);
            if (index != -1)
            {
              bindingsTypeGroup.putValue(Action.DISPLAYED_MNEMONIC_INDEX_KEY, index);
            }
            
            createGroup.addChildAction(bindingsTypeGroup);
            
            for (DataAndPositions dap : daps)
            {
              Action dapAction = _createDapAction(model, dap);
              bindingsTypeGroup.addChildAction(dapAction);
            }
          }
        }
      }
      
      return createGroup;
    }
  }
  
  protected DataFlavor getRequiredDataFlavor() 
  {
    // Only transfers offering the fragment creator flavor are handled by this operation.
    return ADFIntegrationConstants.DATA_FLAVOR_DOCUMENT_FRAGMENT_CREATOR;
  }
  
  protected boolean isValidData(AbstractModel model, TransferDataInfo info, Object datum)
  {
    // The datum must be absent or already a DocumentFragment, and transfers carrying original
    // nodes or a range are rejected.
    return super.isValidData(model, info, datum) &&
           (datum == null || datum instanceof DocumentFragment) &&
           !XmlTransferUtils.hasOriginalNodesOrRange(info);
  }

  /**
   * Checks to see if the specified position in the parent model is valid in
   * the document based on whether or not the specified piece of data could possibly
   * be inserted.
   * @param model the parent model
   * @param pos the specified position to be checked against
   * @param info the TransferDataInfo source
   * @param datum the data in question to determine validity of the position
   * @return true if the position is valid, or false otherwise
   */
  protected boolean isValidPosition 
    (AbstractModel model, DomPosition pos, TransferDataInfo info, Object datum)
  {
    // The superclass checks run first; the fragment-specific checks run only when they pass.
    if (!super.isValidPosition(model, pos, info, datum))
    {
      return false;
    }
    
    return _isValidPosition(model, pos, info, datum);
  }

  /**
   * The handler list is static and shared by every CreateOperation; a handler added twice is
   * consulted twice.
   */
  public static void addBindingsTypeActionHandler(BindingsTypeActionHandler h)
  {
    _bindingsTypeHandlers.add(h);
  }
  
  public static boolean removeBindingsTypeActionHandler(BindingsTypeActionHandler h)
  {
    // Returns whether the handler was registered; removes one occurrence.
    return _bindingsTypeHandlers.remove(h);
  }

  /**
   * Converts the specified position in the parent model to an insertion
   * position.
   * @param model the parent model
   * @param originalPos the source position
   * @param datum the data to be inserted
   * @return the insertion position computed by the model
   */
  protected DomPosition convertPosition 
    (AbstractModel model, DomPosition originalPos, Object datum)
  {
    // The datum is ignored; the model alone turns the position into an insertion position.
    return model.convertInsertionPosition(originalPos);
  }
  
  /**
   * If any item has a non-null PROPERTY_EXCLUSIVE metadata value, only those items are kept;
   * otherwise the same list is returned. Three items with one flagged yield a one-item list, so
   * createAsAction takes its single-item path.
   */
  private List _filterExclusivityList(List listOfDataAndPositions)
  {   
    ArrayList ret = null;
    
    TransferDataInfo info;
    
    for (final Iterator itor = listOfDataAndPositions.iterator(); itor.hasNext();) 
    {
      DataAndPositions dap = (DataAndPositions)itor.next();
      info = dap.getData();
      if (info.getMetadata(PROPERTY_EXCLUSIVE) != null) 
      {
        if (ret == null)
        {
          ret = new ArrayList();
        }
        
        ret.add(dap);
      }
    }
    
    if (ret != null)
    {
      return ret;
    }
    
    return listOfDataAndPositions;
  }
  
  /**
   * Only the first position of the item becomes the action target.
   */
  private Action _createDapAction (AbstractModel model, DataAndPositions dap) 
  {
    TransferDataInfo data = dap.getData();
    
    Action action = new PerformOperationAction(this, model, data, 
                                               (DomPosition) dap.getPositions().get(0));
    
    Object md = data.getMetadata(TransferDataInfo.METADATA_MEDIUM_DESCRIPTION);
    // The medium description labels the action; data.toString() is used when it is missing or not
    // a String.
    String desc = (md instanceof String)?(String)md:data.toString();
    
    action.putValue(Action.NAME, StringUtils.stripMnemonic(desc));
    
    int index = StringUtils.getMnemonicIndex(desc);
    if (index != -1)
    {
      action.putValue(Action.DISPLAYED_MNEMONIC_INDEX_KEY, index);
    }
    
    // The flattened name uses the single-item or group title from getDisplayName, not the raw
    // description.
    String flattenedName = getDisplayName(model, data);
    action.putValue(Operation.FLATTENED_NAME, flattenedName);
    
    _addIconToAction(action, data, model);
    
    return action;
  }
  
  private void _addIconToAction (Action action, TransferDataInfo data, 
                                 AbstractModel model)
  {
    // Items without icon metadata keep the action's default icon.
    Icon actionIcon = (Icon)data.getMetadata(DocumentFragmentCreatorInfo.METADATA_ICON);
    
    if (actionIcon != null)
    {
      action.putValue(Action.SMALL_ICON, actionIcon);
    }
  }
  
  private BindingsType _getBindingsTypeFromData(TransferDataInfo docFragInfo)
  {
    // May return null when the metadata is missing.
    return (BindingsType)docFragInfo.getMetadata(DocumentFragmentCreatorInfo.METADATA_BINDINGS_TYPE);
  }
  
  /**
   * Before the fragment exists the check uses the creator and an XML key; afterwards it checks the
   * fragment's actual child nodes.
   */
  private boolean _isValidPosition
    (AbstractModel model, DomPosition pos, TransferDataInfo info, Object datum)
  {
    // First, check to see if no data exists.
    if (datum == null)
    {
      // The creator must accept the container node of the position before any grammar check is
      // made.
      if (!_isValidDocFragCreatorPosition(pos, info))
      {
        return false;
      }
      
      XmlKey keyToCheck = (XmlKey)
        info.getMetadata(DocumentFragmentCreatorInfo.METADATA_XML_KEY);
      
      // The primary key must be present, since its namespace is read unconditionally.
      String namespace = keyToCheck.getNamespace();
      
      // When the model has no grammar for the key's namespace, the representative key stands in
      // for it.
      if (!JDevBindingUtils.containsGrammarForNamespace(model.getContext(), namespace))
      {
        keyToCheck = (XmlKey)
          info.getMetadata(DocumentFragmentCreatorInfo.METADATA_REPRESENTATIVE_XML_KEY);
      }
      
      if (keyToCheck == null)
      {
        return false;
      }
      
      return model.getXmlMetadataResolver().isValidInsertion(
        pos, Collections.singletonList(keyToCheck));
    }
    // Then, check to see if the data exists.
    else
    {
      DocumentFragment fragment = (DocumentFragment)datum;
      // Every child node of the fragment is checked against the position together.
      return model.getXmlMetadataResolver().isValidInsertion(
        pos, fragment.getChildNodes());
    }
  }
  
  private boolean _isValidDocFragCreatorPosition(DomPosition pos, TransferDataInfo data)
  {
    try
    {
      DocumentFragmentCreator fragmentCreator = 
        (DocumentFragmentCreator)data.getData(FetchMode.STANDARD, false);
      // The creator decides from the position's container node alone.
      return fragmentCreator.supportsCreate(pos.getContainerNode());
    }
    catch (IOException ioe)
    {
      // A creator that cannot be fetched makes the position invalid rather than failing the check.
      return false;
    }
  }
  
  /**
   * The fragment is deep-imported into the model's document under a read lock, and the imported
   * copy's children are inserted.
   */
  private Collection _insertNodes
    (AbstractModel model, DomPosition pos, DocumentFragment fragment, String txnName)
    throws XmlCommitException
  {
    model.acquireReadLock();
    try
    {
      // Import the fragment into the model's document before inserting it.
      fragment = (DocumentFragment)
        model.getDocument().importNode(fragment, true);
    }
    finally
    {
      model.releaseReadLock();
    }
    
    return model.insertNodes(pos, txnName, DomUtils.nodeListToList(fragment.getChildNodes()), true);
  }
  
  /**
   * Depth-first walk over every descendant; for each element whose namespace has no grammar in the
   * context, the JSP library matching that URI, if any, is added to the project.
   */
  private void _addTagLibrariesAsNeeded(XmlContext context, Project project, Node fragment)
  {
    // Recursively walk all descendants, adding the tag library for any element
    // whose namespace has no grammar in the context.
    for (Node node = fragment.getFirstChild(); node != null; node = node.getNextSibling())
    {
      if (node.getNodeType() == Node.ELEMENT_NODE)
      {
        String namespace = node.getNamespaceURI();
        if (!JDevBindingUtils.containsGrammarForNamespace(context, namespace))
        {
          JspLibrary lib = JSPTagUtils.getJspLibraryByURI(namespace);
          
          if (lib != null)
          {
            JSPTagUtils.updateProjectWithTagLibrary(lib, project);
          }
        }
      }
      
      _addTagLibrariesAsNeeded(context, project, node);
    }
  }

  private void _rollbackAllTransactions(JDevDesignTimeContext context, 
                                        TransactionToken token, Throwable cause) 
    throws XmlCommitException
  {
    // Only the context that owns the token rolls back all transactions.
    if (context.equals(token.getOwner()))
    {
      context.rollbackAllTransactions();
    }
    else
    {
      // A non-owner with a cause throws a wrapped exception; without a cause it does nothing.
      if (cause != null)
      {
        throw new CreateOperationXmlCommitException(
          context.getXmlContext().getModel(), cause);
      }
    }
  }

  /**
   * Static and shared by all instances; consulted in insertion order by createAsAction.
   */
  private static final List<BindingsTypeActionHandler> _bindingsTypeHandlers = 
    new ArrayList<BindingsTypeActionHandler>(3);

  public static final class CreateOperationXmlCommitException extends XmlCommitException
  {
    public CreateOperationXmlCommitException(XmlModel source, Throwable cause)
    {
      // The message is taken from the cause and is null when the cause is null.
      super(source, cause != null ? cause.getMessage() : null, cause);
    }
  }
  
  /**
   * Metadata key read by _filterExclusivityList; any non-null value marks an item exclusive.
   */
  public static final String PROPERTY_EXCLUSIVE = "exclusive";
}
