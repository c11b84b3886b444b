package oracle.adfdt.view.common.binding.datatransfer;

import oracle.adfdt.ADFDesignTimeContext;
import oracle.adfdt.view.common.binding.creator.CreationContext;
import oracle.adfdt.view.common.binding.creator.CreatorInfo;
import oracle.bali.xml.model.task.FixedNameTransactionTask;

/**
 * A task that can perform modifications to a page definition after a creator-inserted
 * fragments has been added to the page.  This class provides access to the
 * CreatorInfo and CreationContext as when the page was query-able.
 */


public abstract class PostInsertionTask extends FixedNameTransactionTask {
  /**
   * @param name the name of the transaction.
   * @param dtContext the design-time context for the page.
   * @param creationContext the CreationContext as available when the PostInsertionTask
   *  was requested.
   * @param creatorInfo the CreatorInfo that did the creating.
   */
  public PostInsertionTask(String name, ADFDesignTimeContext dtContext,
      CreationContext creationContext, CreatorInfo creatorInfo) {
    // The name is passed to the base task as the transaction name.
    super(name);
    
    // The values are stored as passed, with no null checks, so each getter returns exactly what
    // the factory supplied. They keep the drop's state for work done after insertion, when the
    // page can no longer be queried as it was during the drop.
    _dtContext        = dtContext;
    _creationContext  = creationContext;
    _creatorInfo      = creatorInfo;
  }

  /**
   * @return the design-time context for the page. 
   */
  public ADFDesignTimeContext getDesignTimeContext() {
    return _dtContext;
  }
  
  /**
   * @return the CreationContext as available when the PostInsertionTask 
   *  was requested.
   */
  public CreationContext getCreationContext() {
    return _creationContext;
  }

  /**
   * @return the CreatorInfo that did the creating.
   */
  public CreatorInfo getCreatorInfo() {
    return _creatorInfo;
  }

  // the design-time context (page+pagdedef launcher)
  private ADFDesignTimeContext _dtContext;
  
  // the data collected from the user about this drop
  private CreationContext _creationContext;
  
  // the creator that did the local creation
  private CreatorInfo     _creatorInfo;
}
