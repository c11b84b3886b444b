package oracle.adfdt;

import java.util.Locale;
import java.util.Map;

import oracle.adfdt.model.objects.Application;
import oracle.adfdt.model.objects.DataControl;
import oracle.adfdt.model.objects.PageDefinition;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;

/**
 * The design-time context in which view databinding runs: the page being edited and the model
 * artifacts (application, page definition, data controls) that belong to it. Creators, model
 * providers and the data transfer plugins reach the editing environment only through this type;
 * the IDE implementation is {@link oracle.adfdt.jdev.JDevDesignTimeContext}.
 */
public interface ADFDesignTimeContext {

    /**
     * Get access to the environment in which this design time context runs, for example the XML
     * context of the page editor.
     * @return a non-null object describing the environment
     */
    Object getEnvironmentContext();

    /**
     * Get the document of the page being edited.
     * @return the view Document
     */
    Document getViewDocument();

    /**
     * Get the Locale to be used for all generated strings.
     * @return the default Locale
     */
    Locale getDefaultLocale();

    /**
     * Find or create the page definition associated with the page being edited.
     * @return PageDefinition or null.
     */
    PageDefinition findOrCreatePageDefinition();

    /**
     * Find the page definition associated with the page being edited, without creating it.
     * @return PageDefinition (may be null if one does not exist)
     */
    PageDefinition findPageDefinition();

    /**
     * Find or create the model application (the page map and page definition usages) of the
     * page's project.
     * @return Application whether it was created or not, or null.
     */
    Application findOrCreateApplication();

    /**
     * Generate an id that is not used yet in the view document.
     * @param baseId base id
     * @return A unique id made of the base id followed by a number.
     */
    String generateUniqueIdForView(String baseId);

    /**
     * Parse the given text into a DocumentFragment of the view document. The namespaces map
     * resolves the prefixes the text uses.
     * @param namespaces Map of prefixes -> namespaces used by the fragment of text
     * @param text The fragment text to parse.
     * @return The parsed document fragment
     */
    DocumentFragment parseDocumentFragment(Map namespaces, String text);

    /**
     * Set up the given application for the page being edited: the mapping between the page and
     * its page definition.
     * @param application the application
     */
    void setupApplication(Application application);

    /**
     * Set up the environment so that DataControls are able to use the ADF model controller
     * (binding filter in the web application, web client configuration).
     */
    void setupEnvironmentForADFModelController();

    /**
     * Set up the environment (the client project) for the given data control.
     * @param control the data control; null is ignored
     */
    void setupEnvironmentForDataControl(DataControl control);
}
