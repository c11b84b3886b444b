package oracle.adfdt.view.common.binding.creator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the registered creator configuration factories, in registration order. The
 * {@link CreationContext} reads the creators of these factories.
 */
public final class CreatorInfoRegistry {

    /**
     * Registers a creator configuration factory. A factory already registered is not added again.
     * @param factory the factory to register; null is ignored
     */
    public static void registerCreatorInfoConfigurationFactory(CreatorInfoConfigurationFactory factory) {
        if (factory != null) {
            _FACTORIES.addIfAbsent(factory);
        }
    }

    /**
     * Removes a registered creator configuration factory.
     * @param factory the factory to remove
     * @return true if it was registered
     */
    public static boolean unregisterCreatorInfoConfigurationFactory(CreatorInfoConfigurationFactory factory) {
        return _FACTORIES.remove(factory);
    }

    /**
     * @return a snapshot of the registered factories, in registration order.
     */
    public static List<CreatorInfoConfigurationFactory> getCreatorInfoConfigurationFactories() {
        return Collections.unmodifiableList(new ArrayList<CreatorInfoConfigurationFactory>(_FACTORIES));
    }

    private CreatorInfoRegistry() {
    }

    private static final CopyOnWriteArrayList<CreatorInfoConfigurationFactory> _FACTORIES =
        new CopyOnWriteArrayList<CreatorInfoConfigurationFactory>();
}
