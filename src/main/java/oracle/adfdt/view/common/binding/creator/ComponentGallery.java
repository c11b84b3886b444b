package oracle.adfdt.view.common.binding.creator;

import java.util.Map;

import javax.swing.JComponent;

import oracle.adfdt.jdev.JDevDesignTimeContext;
import oracle.adfdt.model.objects.DataControl;
import oracle.adfdt.view.common.binding.creator.presentation.PresentableCreatorInfo;
import oracle.adfdt.view.common.binding.standalone.Widget;
import oracle.adfdt.view.common.binding.standalone.WidgetFactory;
import oracle.adfdt.view.ui.gallery.Gallery;
import oracle.adfdt.view.ui.gallery.GalleryController;
import oracle.binding.meta.NamedDefinition;

/**
 * This class represents the collection of component creation patterns
 * available for a given bindings type.  It consists of a list of patterns,
 * each of which has a "presentation".  Typically these pattern presentations
 * will have property controls that allow users to further configure the
 * creation of the component that results from choosing and configuring
 * a pattern.
 *
 * <p>Use the {@link ComponentGalleryFactory} to obtain an instance.</p>
 */
public final class ComponentGallery {

    /**
     * Get the GUI that allows the user to select and configure
     * a pattern.
     * @return The gallery GUI.
     */
    public JComponent getGui() {
        // The gallery builds its GUI through the controller, which supplies the navigation list
        // and swaps in the selected pattern's presentation.
        return _gallery.getGui(_galleryController);
    }

    /**
     * Get the pattern selected by the user.
     * @return The current selected pattern.
     */
    public String getSelectedPattern() {
        // Requires a selection. The controller's active creator is null until the user picks an
        // item, unless a default pattern was given, so this throws NullPointerException before
        // then.
        return _galleryController.getSelectedItem().getName();
    }

    /**
     * Get the properties defining the choices made by the user in the
     * current selected pattern's "presentation".
     * @return The property map.
     */
    public Map<String, ? extends Object> getSelectedProperties() {
        return _galleryController.getSelectedItem().getPresentation().getSelectedProperties();
    }

    /**
     * Apply the selected pattern and properties on the given
     * context to create an actionable widget.
     * @param dataControl The data control on which to create
     * @param dataControlDefinition The model definition for the data control
     * @return The selected widget
     */
    public Widget getCreatableWidget(DataControl dataControl, NamedDefinition dataControlDefinition) {
        // The widget map is rebuilt on every call and looked up by pattern name; the result is
        // null if no widget is registered under the selected pattern's name.
        Map<String, Widget> widgets =
            WidgetFactory.getAvailableWidgets(_dtContext, dataControl, dataControlDefinition);
        return widgets.get(getSelectedPattern());
    }

    /**
     * Package-private so instances come only from ComponentGalleryFactory.
     */
    ComponentGallery(JDevDesignTimeContext dtContext, Gallery<PresentableCreatorInfo> gallery,
                     GalleryController<PresentableCreatorInfo> galleryController) {
        _dtContext = dtContext;
        _gallery = gallery;
        _galleryController = galleryController;
    }

    private final JDevDesignTimeContext _dtContext;
    private final Gallery<PresentableCreatorInfo> _gallery;
    private final GalleryController<PresentableCreatorInfo> _galleryController;
}
