/*
 * Builds a ComponentGallery for one bindings type by pairing a new Gallery with a private
 * controller. The controller's constructor takes the creators that the design-time CreationContext
 * offers for that type. It keeps only those with a JDeveloper Swing presentation that supports the
 * given context, optionally preselects one by name, and sorts them by descending rank.
 * getNavigationPane turns each kept creator into a list item. Picking an item goes through the
 * navigation listener to setActiveCreator, which swaps the gallery's main pane to that creator's
 * GUI and records it as the selection.
 */
package oracle.adfdt.view.common.binding.creator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.JPanel;

import oracle.adfdt.jdev.JDevDesignTimeContext;
import oracle.adfdt.view.common.binding.creator.presentation.CreatorPresentation;
import oracle.adfdt.view.common.binding.creator.presentation.PresentableCreatorInfo;
import oracle.adfdt.view.common.binding.provider.BindingsType;
import oracle.adfdt.view.common.binding.utils.CreatorUtils;
import oracle.adfdt.view.ui.gallery.Gallery;
import oracle.adfdt.view.ui.gallery.GalleryController;
import oracle.adfdt.view.ui.gallery.ListNavigationPane;
import oracle.adfdt.view.ui.gallery.NavigationItem;
import oracle.adfdt.view.ui.gallery.NavigationListener;

/**
 * Factory for building {@link ComponentGallery} instances.
 */
public final class ComponentGalleryFactory {

    /**
     * Build a {@code ComponentGallery} instance.
     * @param dtContext The JDeveloper design-time context in which the gallery
     * is created.
     * @param bindingsType Parameters defining whether the gallery will display
     * Read or Write creator patterns.
     * @return {@code ComponentGallery}
     */
    public static ComponentGallery createComponentGallery(JDevDesignTimeContext dtContext,
                                                          BindingsType bindingsType) {
        // With no default pattern, no creator is preselected, so getSelectedItem returns null
        // until the user picks an item.
        return createComponentGallery(dtContext, bindingsType, null);
    }

    public static ComponentGallery createComponentGallery(JDevDesignTimeContext dtContext,
                                                          BindingsType bindingsType, String defaultPattern) {

        Gallery<PresentableCreatorInfo> gallery = new Gallery<PresentableCreatorInfo>();
        // The controller constructor throws IllegalStateException when the type has no usable
        // creators, or when defaultPattern names none of them.
        CGController controller = new CGController(gallery, dtContext, bindingsType, defaultPattern);
        return new ComponentGallery(dtContext, gallery, controller);
    }

    private static class CGController extends GalleryController<PresentableCreatorInfo> {

        public CGController(Gallery gallery, JDevDesignTimeContext dtContext, BindingsType bindingsType,
                            String defaultPattern) {
            super(gallery);
            CreationContext creationContext = CreationContext.getCreationContext(dtContext);
            Collection<CreatorInfo> foundCreators = creationContext.getCreatorInfos(bindingsType);
            ArrayList<PresentableCreatorInfo> creators = new ArrayList<PresentableCreatorInfo>();
            PresentableCreatorInfo defaultCreator = null;
            // A creator is kept only when it is a PresentableCreatorInfo that supports
            // presentation, its presentation is a JDevCreatorPresentation, and that presentation
            // accepts dtContext. The cast in setActiveCreator depends on this filter.
            for (CreatorInfo creator : foundCreators) {
                if (creator instanceof PresentableCreatorInfo) {
                    PresentableCreatorInfo pCreator = (PresentableCreatorInfo)creator;
                    if (pCreator.supportsPresentation()) {
                        CreatorPresentation cPresentation = pCreator.getPresentation();
                        if (cPresentation instanceof JDevCreatorPresentation &&
                            cPresentation.supportsEnvironment(dtContext)) {
                            creators.add(pCreator);
                            // Matching is by exact name. If several kept creators share that name,
                            // the last one in iteration order becomes the default.
                            if (defaultPattern != null && defaultPattern.equals(pCreator.getName())) {
                                defaultCreator = pCreator;
                            }
                        }
                    }
                }
            }
            // The empty check comes first, so an empty list reports that error even when a default
            // pattern was also given.
            if (creators.isEmpty()) {
                throw new IllegalStateException("No presentable creators found for bindings type.");
            } else if (defaultPattern != null) {
                if (defaultCreator == null) {
                    throw new IllegalStateException("Default pattern not found for this bindings type.");
                } else {
                    _activeCreator = defaultCreator;
                }
            }
            Comparator<PresentableCreatorInfo> rankComparator = new Comparator<PresentableCreatorInfo>() {
                public int compare(PresentableCreatorInfo pci1, PresentableCreatorInfo pci2) {
                    // Subtracting in reverse order sorts by descending rank. For ranks 2.0 and
                    // 5.0, the result is 5.0 - 2.0 = 3.0 > 0, so compare returns 1 and the 5.0
                    // creator comes first.
                    float result = pci2.getRank() - pci1.getRank();
                    if (result == 0) {
                        return 0;
                    } else {
                        return result > 0 ? 1 : -1;
                    }
                }

                // Identity equality: this comparator is equal only to itself.
                public boolean equals(Object obj) {
                    return obj == this;
                }
            };
            // Collections.sort is stable, so creators of equal rank keep the order in which
            // getCreatorInfos returned them.
            Collections.sort(creators, rankComparator);
            _creators = creators;
            _dtContext = dtContext;
        }

        /**
         * Builds one navigation item per creator in rank order. The starting item is the one
         * wrapping the preselected creator, or null when none was preselected.
         */
        public JPanel getNavigationPane() {
            ArrayList<NavigationItem> cats = new ArrayList<NavigationItem>();
            CGNavigationItem startingItem = null;
            for (PresentableCreatorInfo pci : _creators) {
                CGNavigationItem cgn = new CGNavigationItem(_dtContext, pci);
                cats.add(cgn);
                if (_activeCreator != null && _activeCreator.equals(pci)) {
                    startingItem = cgn;
                }
            }

            ListNavigationPane navPane = new ListNavigationPane(cats, startingItem);
            navPane.addNavigationListener(new CGNavigationListener(this));
            return navPane;
        }

        public PresentableCreatorInfo getSelectedItem() {
            return _activeCreator;
        }

        /**
         * Reached from CGNavigationListener when the user picks an item. It replaces the gallery's
         * main pane with the creator's presentation GUI and makes that creator the selected item.
         */
        protected void setActiveCreator(PresentableCreatorInfo pci) {
            setMainPane(((JDevCreatorPresentation)pci.getPresentation()).getGui());
            _activeCreator = pci;
        }

        private final List<PresentableCreatorInfo> _creators;
        private final JDevDesignTimeContext _dtContext;
        private PresentableCreatorInfo _activeCreator;

    }

    private static final class CGNavigationItem extends NavigationItem {

        public CGNavigationItem(JDevDesignTimeContext dtContext, PresentableCreatorInfo pci) {
            // The item's label is the creator's description, and its icon is whatever CreatorUtils
            // resolves for it in this context.
            super(pci.getDescription(), CreatorUtils.getIcon(dtContext, pci));
            _pci = pci;
        }

        public PresentableCreatorInfo getCreator() {
            return _pci;
        }

        private final PresentableCreatorInfo _pci;
    }

    private static class CGNavigationListener implements NavigationListener {

        public CGNavigationListener(CGController controller) {
            _controller = controller;
        }

        public void itemSelected(NavigationItem item) {
            // The cast matches the items built by getNavigationPane, which adds only
            // CGNavigationItem instances.
            CGNavigationItem cgItem = (CGNavigationItem)item;

            // call setActiveCreator here to set the active creator and create the gui
            _controller.setActiveCreator(cgItem.getCreator());
        }

        private CGController _controller;
    }
}
