package oracle.adfdt.view.common.binding.creator.presentation;

import oracle.adfdt.view.common.binding.creator.CreatorInfo;
import oracle.adfdtinternal.view.common.binding.creator.XmlBasedCreatorPresentationRegistry;

import org.w3c.dom.Element;

/**
 * A creator that may have a presentation: a GUI in which the user picks one of its variations.
 * The presentation is declared in the creator's configuration and built, on first request, by
 * the factory registered for its type in {@link XmlBasedCreatorPresentationRegistry}.
 */
public abstract class PresentableCreatorInfo extends CreatorInfo {

    /**
     * Subclasses need a public no-arg constructor.
     */
    protected PresentableCreatorInfo() {
        super();
    }

    /**
     * @return true when the configuration declares a presentation whose type is registered.
     */
    public boolean supportsPresentation() {
        Element presentation = getPresentationConfiguration();
        return presentation != null &&
            XmlBasedCreatorPresentationRegistry.isRegisteredType(XmlBasedCreatorPresentationRegistry.getType(presentation));
    }

    /**
     * Returns the presentation, built on the first call. Every later call returns the same
     * instance, so a choice made in its GUI can be read from a later call.
     * @return the presentation, or null if {@link #supportsPresentation()} is false
     */
    public synchronized CreatorPresentation<?> getPresentation() {
        if (_presentation == null && supportsPresentation()) {
            // Images of the variations are resolved through the loader of the creator class.
            _presentation = XmlBasedCreatorPresentationRegistry.buildCreatorPresentation(getPresentationConfiguration(),
                                                                                          getClass().getClassLoader());
        }
        return _presentation;
    }

    private CreatorPresentation<?> _presentation;
}
