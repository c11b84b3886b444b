package oracle.adfdt.view.common.binding.creator.presentation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * One choice a creator presentation offers: a description, help text, an image and the properties
 * the creator receives when it is chosen. Variations form a tree; a master-detail presentation
 * shows the children of the selected root as details.
 */
public class PresentationVariation {

    /**
     * @param description the short description shown with the image; may be null
     * @param helpText the longer help text; may be null
     * @param image the image; may be null
     * @param properties the properties of the variation; null means none
     * @param children the child variations; null means none
     */
    public PresentationVariation(String description, String helpText, ImageIcon image,
                                 Map<String, String> properties, List<PresentationVariation> children) {
        _description = description;
        _helpText = helpText;
        _image = image;
        _properties = properties == null ? Collections.<String, String>emptyMap() :
                      Collections.unmodifiableMap(new LinkedHashMap<String, String>(properties));
        _children = children == null ? Collections.<PresentationVariation>emptyList() :
                    Collections.unmodifiableList(new ArrayList<PresentationVariation>(children));
    }

    public String getDescription() {
        return _description;
    }

    public String getHelpText() {
        return _helpText;
    }

    public ImageIcon getImage() {
        return _image;
    }

    /**
     * @return the properties of this variation; never null, not modifiable.
     */
    public Map<String, String> getProperties() {
        return _properties;
    }

    /**
     * @return the child variations; never null, not modifiable.
     */
    public List<PresentationVariation> getChildren() {
        return _children;
    }

    @Override
    public String toString() {
        return _description;
    }

    private final String _description;
    private final String _helpText;
    private final ImageIcon _image;
    private final Map<String, String> _properties;
    private final List<PresentationVariation> _children;
}
