package oracle.adfdt.view.common.binding.datatransfer;

import oracle.adfdt.ADFDesignTimeContext;
import oracle.adfdt.view.common.binding.creator.CreationContext;
import oracle.adfdt.view.common.binding.creator.CreatorInfo;

/**
 * Interface that defines a method that returns a 
 * PostInsertionTask for a specific dropped item.
 */
public interface PostInsertionTaskFactory {
  /**
   * Method invoked during the drop that should return a PostInsertionTask that should be
   * performed after the drop has occurred.
   * @param dtContext the design-time context for the page.
   * @param creationContext the CreationContext as available when the PostInsertionTask
   *  was requested.
   * @param creatorInfo  the creator that did the creating.
   * @return a task to be executed after to modify the page definition.
   */
  public PostInsertionTask createPostInsertionTask(ADFDesignTimeContext dtContext, CreationContext creationContext,
      CreatorInfo creatorInfo);
}
