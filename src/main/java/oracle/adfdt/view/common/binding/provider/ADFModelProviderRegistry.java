package oracle.adfdt.view.common.binding.provider;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the registered model provider factories, in registration order.
 */
public final class ADFModelProviderRegistry {

    /**
     * Registers a model provider factory. A factory already registered is not added again.
     * @param factory the factory to register; null is ignored
     */
    public static void registerModelProviderFactory(ADFModelProviderFactory factory) {
        if (factory != null) {
            _FACTORIES.addIfAbsent(factory);
        }
    }

    /**
     * Removes a registered model provider factory.
     * @param factory the factory to remove
     * @return true if it was registered
     */
    public static boolean unregisterModelProviderFactory(ADFModelProviderFactory factory) {
        return _FACTORIES.remove(factory);
    }

    /**
     * @return an iterator over the registered factories in registration order. It works on a
     *  snapshot, so registrations made while iterating do not disturb it; it does not support
     *  remove.
     */
    public static Iterator<ADFModelProviderFactory> getModelProviderFactories() {
        List<ADFModelProviderFactory> snapshot = Collections.unmodifiableList(_FACTORIES);
        return snapshot.iterator();
    }

    private ADFModelProviderRegistry() {
    }

    private static final CopyOnWriteArrayList<ADFModelProviderFactory> _FACTORIES =
        new CopyOnWriteArrayList<ADFModelProviderFactory>();
}
