package oracle.adfdt.view.common.binding.creator.presentation;

import java.util.List;
import java.util.Map;

/**
 * Builds the presentation of one presentation type (for example "list" or "master-detail") from
 * the presentation's configured properties and variations. Factories are registered by type name
 * with {@code XmlBasedCreatorPresentationRegistry}.
 */
public interface CreatorPresentationFactory {

    /**
     * @param properties the properties of the presentation; never null
     * @param rootVariations the top-level variations; never null
     * @return a new presentation
     */
    CreatorPresentation buildCreatorPresentation(Map<String, String> properties,
                                                 List<PresentationVariation> rootVariations);
}
