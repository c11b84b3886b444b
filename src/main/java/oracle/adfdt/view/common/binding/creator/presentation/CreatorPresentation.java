package oracle.adfdt.view.common.binding.creator.presentation;

import java.util.Map;

import oracle.adfdt.ADFDesignTimeContext;

/**
 * The GUI with which the user picks a variation of a creator, for example in the component
 * gallery. The properties of the chosen variation are handed to the creator as additional
 * properties.
 * @param <T> the type of the GUI, for example a Swing component
 */
public interface CreatorPresentation<T> {

    /**
     * Metadata key of the help topic id of the presentation ({@link #getMetadata}).
     */
    String HELP_TOPIC_ID_KEY = "CREATOR_PRESENTATION_HELP_TOPIC_ID_KEY";

    /**
     * @return the GUI; the same instance on every call.
     */
    T getGui();

    /**
     * @param key a metadata key, such as {@link #HELP_TOPIC_ID_KEY}
     * @return the value, or null if the presentation has none for the key.
     */
    Object getMetadata(Object key);

    /**
     * @return the properties of the variation the user selected.
     */
    Map<String, ? extends Object> getSelectedProperties();

    /**
     * @param dtContext a design-time context
     * @return true if the GUI can be shown in the environment of the context.
     */
    boolean supportsEnvironment(ADFDesignTimeContext dtContext);
}
