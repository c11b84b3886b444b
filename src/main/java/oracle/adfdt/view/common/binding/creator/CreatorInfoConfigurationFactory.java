package oracle.adfdt.view.common.binding.creator;

import java.util.Collection;

/**
 * A source of creators, registered with {@link CreatorInfoRegistry}. The standard
 * implementation reads a creator configuration document, see
 * {@link DeclarativeCreatorInfoConfigurationFactory}.
 */
public interface CreatorInfoConfigurationFactory {

    /**
     * Returns the creators this factory declares. The same instances are returned on every call,
     * so state a creator keeps (such as its presentation) lasts.
     * @return the creators, in declaration order; never null
     */
    Collection<CreatorInfo> getCreatorInfos();
}
