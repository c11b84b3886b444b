package oracle.adfdt.view.common.binding.creator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adfdt.ADFDesignTimeContext;
import oracle.adfdt.view.common.binding.provider.BindingsType;

/**
 * The creators available to one drop (or one component gallery) in a design-time context: the
 * creators that the registered configuration factories declare, looked up by bindings type. It is
 * also the data of {@code ADFIntegrationConstants.DATA_FLAVOR_CREATION_CONTEXT}, so every
 * bindings info of a transferable shares one instance.
 */
public class CreationContext {

    /**
     * Creates a creation context for the given design-time context.
     * @param dtContext the design-time context of the page
     * @return a new creation context
     */
    public static CreationContext getCreationContext(ADFDesignTimeContext dtContext) {
        return new CreationContext(dtContext);
    }

    /**
     * @return the design-time context this creation context was made for.
     */
    public ADFDesignTimeContext getDesignTimeContext() {
        return _dtContext;
    }

    /**
     * Returns the creators declared for the bindings type, in registration and declaration order.
     * The registered factories are read on the first call, and later calls use what that call
     * found.
     * @param bindingsType the bindings type
     * @return the creators for the bindings type; never null, empty for a null type
     */
    public synchronized Collection<CreatorInfo> getCreatorInfos(BindingsType bindingsType) {
        if (bindingsType == null) {
            return Collections.emptyList();
        }
        List<CreatorInfo> infos = _creatorsByType.get(bindingsType.getName());
        if (infos == null) {
            infos = new ArrayList<CreatorInfo>();
            for (CreatorInfo creator : _getAllCreatorInfos()) {
                if (creator.supportsBindingsType(bindingsType)) {
                    infos.add(creator);
                }
            }
            infos = Collections.unmodifiableList(infos);
            _creatorsByType.put(bindingsType.getName(), infos);
        }
        return infos;
    }

    /**
     * Finds a creator by name.
     * @param name the creator name
     * @return the first creator with that name, or null
     */
    public synchronized CreatorInfo getCreatorInfo(String name) {
        for (CreatorInfo creator : _getAllCreatorInfos()) {
            if (creator.getName().equals(name)) {
                return creator;
            }
        }
        return null;
    }

    protected CreationContext(ADFDesignTimeContext dtContext) {
        _dtContext = dtContext;
    }

    /**
     * Reads the creators of every registered factory once.
     */
    private List<CreatorInfo> _getAllCreatorInfos() {
        if (_allCreators == null) {
            List<CreatorInfo> all = new ArrayList<CreatorInfo>();
            for (CreatorInfoConfigurationFactory factory : CreatorInfoRegistry.getCreatorInfoConfigurationFactories()) {
                Collection<CreatorInfo> creators = factory.getCreatorInfos();
                if (creators != null) {
                    all.addAll(creators);
                }
            }
            _allCreators = all;
        }
        return _allCreators;
    }

    private final ADFDesignTimeContext _dtContext;
    private List<CreatorInfo> _allCreators;
    private final Map<String, List<CreatorInfo>> _creatorsByType = new HashMap<String, List<CreatorInfo>>();
}
