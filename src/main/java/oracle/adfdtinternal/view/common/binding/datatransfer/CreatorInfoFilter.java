package oracle.adfdtinternal.view.common.binding.datatransfer;

import oracle.adfdt.jdev.JDevDesignTimeContext;
import oracle.adfdt.view.common.binding.creator.CreatorInfo;

/**
 * Interface whose goal is to filter creator infos to keep only a subset.
 */
public interface CreatorInfoFilter {

    /**
     * Initializes the CreatorInfoFilter
     *
     * @param dtContext The design time context
     */
    void initialize(JDevDesignTimeContext dtContext);

    /**
     * Returns if a particular creator info is acceptable by the filter
     *
     * @param creatorInfo the creator info to evaluate
     * @return true if the creator info is accepted
     */
    boolean acceptCreatorInfo(CreatorInfo creatorInfo);
}
