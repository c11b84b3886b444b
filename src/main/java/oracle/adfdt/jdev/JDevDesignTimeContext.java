package oracle.adfdt.jdev;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.adfdt.ADFDesignTimeContext;
import oracle.adfdt.jdev.transaction.JDevTransactionManager;
import oracle.adfdt.model.objects.Application;
import oracle.adfdt.model.objects.ControlBinding;
import oracle.adfdt.model.objects.DataControl;
import oracle.adfdt.model.objects.PageDefinition;
import oracle.adfdt.model.objects.PageDefinitionUsage;
import oracle.adfdt.transaction.TransactionManager;
import oracle.adfdt.view.common.binding.creator.CancelCreationException;
import oracle.adfdt.view.common.binding.utils.ADFBindingUtils;
import oracle.adfdt.view.common.binding.utils.JDevBindingUtils;
import oracle.adfdtinternal.model.ide.managers.ApplicationManager;
import oracle.adfdtinternal.model.ide.managers.PageDefinitionManager;
import oracle.adfdtinternal.model.ide.objects.NodeObject;
import oracle.adfdtinternal.view.common.binding.resource.ADFCommonResources;
import oracle.bali.share.nls.LocaleUtils;
import oracle.bali.xml.dom.DomModel;
import oracle.bali.xml.dom.traversal.TreeTraversal;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.share.TransactionToken;
import oracle.ide.Context;
import oracle.ide.ExtensionRegistry;
import oracle.ide.Ide;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.net.JarUtil;
import oracle.jbo.dt.common.ProjectManager;
import oracle.jdeveloper.model.J2eeSettings;
import oracle.jdeveloper.xml.j2ee.war.WebApp;
import oracle.jdeveloper.xml.j2ee.war.WebAppNode;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * The base abstract class for the Project context used for all JDeveloper design-time extensions. The implementations of this class define the specific context in which the design-time extension
 * is operating. In addition, this class provides a base set of utilities used by all JDeveloper design-time extensions.
 */
public abstract class JDevDesignTimeContext implements ADFDesignTimeContext {

    /**
     * Creates the design-time context for the given view XmlContext.
     * @param viewXmlContext viewXmlContext
     */
    public JDevDesignTimeContext(XmlContext viewXmlContext) {
        _viewXmlContext = viewXmlContext;
        // The IDE context is derived once from the view context. This cast requires a
        // JDevXmlContext.
        _ideContext = ((JDevXmlContext)viewXmlContext).createContext();
    }
    
    /**
     * Get the current Document
     * 
     * @see ADFDesignTimeContext#getViewDocument()
     */
    public Document getViewDocument() {
        XmlModel xmlModel = _viewXmlContext.getModel();
        // The model is read under its read lock. The returned Document is used by the caller after
        // the lock has been released.
        xmlModel.acquireReadLock();
        try {
            DomModel domModel = _viewXmlContext.getModel().getDomModel();
            return domModel.getDocument();
        } finally {
            xmlModel.releaseReadLock();
        }
    }
    
    /**
     * Get the specified Locale to be used for all generated strings
     * 
     * @see ADFDesignTimeContext#getDefaultLocale()
     */
    public Locale getDefaultLocale() {
        return LocaleUtils.getDefaultableLocale(Ide.getMainWindow());
    }

    /**
     * Find or create a pageDefinition associated with the editor. In JDeveloper this comes from the _ideContext.
     * @return PageDefinition or null.
     */
    public PageDefinition findOrCreatePageDefinition() {
        // Pages inside a jar are only looked up, never created. A missing page definition there
        // cancels the create when creation is disabled; otherwise null is returned.
        if(!_isLibraryContext()) {
            checkForArtifactCreation();
            PageDefinition pageDefinition = PageDefinitionManager.findOrCreatePageDefinition(_ideContext);
            if (pageDefinition != null) {
                TransactionManager txnManager = pageDefinition.getTransactionManager();
                // The page definition's manager is given this context's token so that its edits
                // join the transaction that commitAllTransactions or rollbackAllTransactions later
                // dispatches.
                if (txnManager != null && txnManager instanceof JDevTransactionManager) {
                    ((JDevTransactionManager)txnManager).setTransactionToken(getTransactionToken());
                }
            }
            return pageDefinition;
        } else {
            PageDefinition pageDef = findPageDefinition();
            if (pageDef != null) {
                return pageDef;
            } else {
                _cancelDueToArtifactCreation();
                return null;
            }
        }
    }
    
    /**
     * Find a page definition in the current editing context
     * @return PageDefinition (may be null if one does not exist)
     */
    public PageDefinition findPageDefinition() {
        if( _isLibraryContext() ) {
            Application application = findOrCreateApplication();
            // In a library context, each step only looks up existing objects. A missing
            // application or usage ends the search with null.
            if( application == null ) return null;
            PageDefinitionUsage pdUsage = findOrCreatePageDefinitionUsage(application);
            if( pdUsage == null ) return null;
            return findOrCreatePageDefinition(pdUsage);
        } else {
            PageDefinition pageDefinition = PageDefinitionManager.findPageDefinition(_ideContext);
            if (pageDefinition != null) {
                TransactionManager txnManager = pageDefinition.getTransactionManager();
                if (txnManager != null && txnManager instanceof JDevTransactionManager) {
                    ((JDevTransactionManager)txnManager).setTransactionToken(getTransactionToken());
                }
            }
            return pageDefinition;
        }
    }
    
    /**
     * Find or create a page definition related to the specified page definition usage. In JDeveloper this comes from the PageDefinitionManager.
     * @param pdUsage  The page definition usage to use as lookup for the page definition.
     * @return PageDefinition if found or created.
     */
    public PageDefinition findOrCreatePageDefinition(PageDefinitionUsage pdUsage) {
        // The creation check is skipped in a library context because checkForArtifactCreation
        // calls findPageDefinition, which in a library context calls back into this method and
        // would recurse without end.
        if (!_isLibraryContext()) {
            checkForArtifactCreation();
        }
        PageDefinition pageDefinition =
            PageDefinitionManager.findOrCreatePageDefinition(_ideContext.getProject(), pdUsage.getPath());
        if (pageDefinition != null) {
            TransactionManager txnManager = pageDefinition.getTransactionManager();
            if (txnManager != null && txnManager instanceof JDevTransactionManager) {
                ((JDevTransactionManager)txnManager).setTransactionToken(getTransactionToken());
            }
        } else if (_isLibraryContext()) {
            _cancelDueToArtifactCreation();
        }
        return pageDefinition;
    }
    
    /**
     * Find or create a page definition usage based on the URI of the label code of the selected Node and the specified Application.
     * @param application  The application owning the page definition.
     * @return PageDefinitionUsage whether it was created or not.
     */
    public PageDefinitionUsage findOrCreatePageDefinitionUsage(Application application) {
        // The library branch returns before checkForArtifactCreation for the same reason:
        // findPageDefinition reaches this method in a library context, so the check would recurse.
        if( _isLibraryContext() ) {
            String pageDefPath = getNormalizedPagePath();
            if( pageDefPath != null ) {
                PageDefinitionUsage pdUsage = application.getPageDefinitionUsageForURI(pageDefPath);
                if( pdUsage == null ) {
                    _cancelDueToArtifactCreation();
                }
                return pdUsage;
            }
            return null;
        }
        // This may throw CancelCreationException when artifact creation is disabled and the page
        // has no page definition yet.
        checkForArtifactCreation();
        return PageDefinitionManager.findOrCreatePageDefinitionUsage(application, _ideContext.getProject(), 
                                                                     _ideContext.getNode().getURL());
    }
    
    /**
     * Find or create a model application. Uses the ApplicationManager in JDeveloper to find or create.
     * @return Application whether it was created or not.
     */
    public Application findOrCreateApplication() {
        Project project = _ideContext.getProject();
        Application app = null;
        if (_isLibraryContext()) {
            app = _loadApplicationFromLibrary();
        } else {
            app = ApplicationManager.findOrCreateApplication(project);
        }
        if (app != null) {
            TransactionManager txnManager = app.getTransactionManager();
            if (txnManager != null && txnManager instanceof JDevTransactionManager) {
                ((JDevTransactionManager)txnManager).setTransactionToken(getTransactionToken());
            }
        } else {
            // With no application found, the create is cancelled when creation is disabled;
            // otherwise null is returned.
            _cancelDueToArtifactCreation();
        }
        return app;
    }
    
    /**
     * Get an input stream to an extension resource. The designtime context determines the implementation
     * of how the resource is obtained. 
     * 
     * In JDeveloper this is read relative to the system directory of the extension.
     * 
     * @param extensionName The internal name of the extension.
     * @param resourcePath A path relative to the root of the extension.  
     * @return an InputStream, or null if it could not be retrieved.
     */
    public InputStream getStreamForExtensionResource(String extensionName, String resourcePath) {
        try {
            URL systemDirectory = ExtensionRegistry.getOracleRegistry().getSystemDirectory(extensionName);
            // resourcePath is appended to the system directory path as given, with no separator
            // added. A missing file is logged and null is returned.
            return new FileInputStream(systemDirectory.getPath() + resourcePath);
        } catch (FileNotFoundException fnfe) {
            _LOGGER.log(Level.SEVERE, fnfe.getMessage(), fnfe);
            return null;
        }
    }

    /**
     * Parse the given text and returns a DocumentFragment.  The namespaces are used
     * to resolve prefixes.  For example, if the text is "&lt;prefix:element/&gt;", 
     * then "prefix' -> namespace mapping will be required of the namespaces parameter.
     * The document returned is always associated with current document.
     * 
     * @param namespaces Map of prefixes -> namespaces used by the fragment of text
     * @param text The fragment text to parse.
     * @return The parsed document fragment
     */
    public DocumentFragment parseDocumentFragment(Map namespaces, String text) {
        XmlModel xmlModel = _viewXmlContext.getModel();
        xmlModel.acquireReadLock();
        try {
            DomModel domModel = _viewXmlContext.getModel().getDomModel();
            Document document = domModel.getDocument();
            DomModel.FragmentParseResult result =
                domModel.parseFragment(document. getDocumentElement(),namespaces,text);
            return result.getDocumentFragment();
        } finally {
            xmlModel.releaseReadLock();
        }
    }

    /**
     * Generates namespace declarations for those that doesn't have a declaration in scope in the space
     * that doesn't have an existing declaration.
     * @param root the element that is intended to be a tree root
     * @param subtree element to attach to the root; declarations will be added to the subtre
     */
    public void prepareAppendElement(Element root,Element subtree) {
        XmlModel xmlModel = _viewXmlContext.getModel();
        xmlModel.acquireReadLock();
        try {
            // Prefix fixing runs under the model's read lock, the same lock the other view reads
            // here take.
            xmlModel.fixPrefixes(root, subtree);
        } finally {
            xmlModel.releaseReadLock();
        }
    }
    
    /**
     * Generate a unique and unused id for the given current view document.
     * The current document model is used to verify that id generated is indeed
     * unique.
     * @param baseId base id
     * @return A unique id made of the base id followed by a number.
     */
    public String generateUniqueIdForView(String baseId) {
        XmlModel xmlModel = _viewXmlContext.getModel();
        xmlModel.acquireReadLock();
        try {
            return _generateUniqueId(baseId, xmlModel);
        } finally {
            xmlModel.releaseReadLock();
        }
    }

    /**
     * If this DesignTimeContext creates model artifacts using only the model,
     * then this implementation should properly set up these new artifacts with respect to
     * the specific view when needed. Implementations should never read or set path information from outside of the ADFDesignTimeContext.
     * 
     * The DesignTimeContext should try to avoid calling this on their own.
     * @param application - the applications
     */
    public void setupApplication(Application application) {
        // setup the path mappings between the view and the PageDefinition
        String normalizedPath = getNormalizedPagePath();
        // In a library context with creation disabled, this throws CancelCreationException when
        // the page has no usage in the application.
        PageDefinitionUsage usage = findOrCreatePageDefinitionUsage(application);
        ADFBindingUtils.setupPageDefinitionMappingsFromPath(usage, application, normalizedPath);
    }
    
    /**
     * Setup the environment so that DataControls are able to use the ADFModelControllerService.
     * The intended use is to follow up calls to setupEnvironmentForDataControls and other related methods.
     */
    public void setupEnvironmentForADFModelController() {
        // The web app filters are set up first. A failure there throws, while a failure
        // configuring the web client is only logged.
        _setupADFModelController();
        try {
            ProjectManager.configureModelWebClient(_ideContext.getWorkspace());
        } catch (Exception e) {
            _LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }
    }
    
    /**
     * For the specific context, this should allow the DataControl validation process to 
     * setup and teardown the environment in the correct order and in the correct place.
     * For example, since the DataControls hold onto objects, these objects may need to be
     * removed at the end of the validation process.
     * @param control - the dataControl to validate
     */
    public void setupEnvironmentForDataControl(DataControl control) {
        if( control != null ) {
            // A null control is ignored.
            control.configureClientProject(_ideContext, _ideContext.getProject());
        }
    }

    /**
     * Important for finding pageDefinitions and specifying the absolute jar path.
     * @return The page path relative to the html root, or "/" followed by the jar entry for pages inside jar files.
     */
    public String getNormalizedPagePath() {
        URL url = _ideContext.getNode().getURL();
        if( JarUtil.isJarURL(url) ) {
            // Jar pages get a leading "/" so that their path has the same form as the
            // html-root-relative path built below.
            return "/"+JarUtil.getJarEntry(url);
        } else {
            // regular path stuff...
            Project project = _ideContext.getProject();
            String htmlRootPath = J2eeSettings.getInstance(project).getHtmlRootDirectory().getPath();
            // JDev VFS File.
            String documentPath = _ideContext.getNode().getURL().getPath();
            int documentPathIndex = documentPath.lastIndexOf(htmlRootPath);
            // Keep the last character of the HTML root so the result starts with a separator. For
            // example, with root "/p/public_html/" (length 15) and document
            // "/p/public_html/a/b.jspx", the index is 0 and substring(14) gives "/a/b.jspx". The
            // last occurrence is used, so an earlier copy of the root text in the path is skipped.
            documentPath = documentPath.substring(documentPathIndex + htmlRootPath.length() - 1);
            return documentPath;
        }
    }

    /**
     * Launch a specific binding editor for the given ControlBinding. It may not be possible or desirable to launch the binding editor.
     * @param controlBinding controlBinding
     * @return whether the binding editor was successfully launched.
     */
    public boolean launchBindingEditor(ControlBinding controlBinding) {
        return JDevBindingUtils.launchBindingEditor(controlBinding);
    }
    
    /**
     * Get access to the environment in which this design time context runs.
     * The object returned might be helpful in initializing services and
     * helpers such as the ADFCommonBindingUtils.
     * 
     * @see #getIdeContext
     * @return a non-null object describing the environment
     */
    @Override
    public Object getEnvironmentContext() {
        return _viewXmlContext;
    }
    
    /**
     * Get access to the internal _viewXmlContext representing the view. This object is expected to be used
     * by the ADFCommonUtils for transactions and for setting up backingBean state.
     * 
     * @return a non-null XmlContext object
     */
    public XmlContext getXmlContext() {
        return _viewXmlContext;
    }
    
    /**
     * Get access to the internal IDEContext, in JDeveloper this is computed from the XmlContext.
     * This is expected to be needed by many design time implementations.
     * 
     * @return a non-null IDEContext object
     */
    public Context getIdeContext() {
        return _ideContext;
    }
    
    /**
     * Return the transaction token suitable for all the generic managers and helper utils. The implementation of this is design-time specific.
     * @return TransactionToken
     */
    public TransactionToken getTransactionToken() {
        return _transactionToken;
    }
    
    /**
     * Ensure the token is set for the current transaction. If the passed in token already exists then
     * it should be used. Otherwise when creating a token what it is capable of should be determined,
     * for example, allow model changes, etc.
     * Calling ensureTokenSet with a null value does not guarantee a null token.
     *  
     * @param possibleExistingToken possibleExistingToken
     * @return The valid token used in this transaction.
     */
    public TransactionToken ensureTokenSet(TransactionToken possibleExistingToken) {
        if (possibleExistingToken == null) {
            // A fresh token is created only when none is passed in. This context becomes its owner
            // unless the token already has one. A passed-in token is reused as is.
            _transactionToken = _viewXmlContext.createTransactionToken();
            _transactionToken.setOwnerIfUnset(this);
        } else {
            _transactionToken = possibleExistingToken;
        }
        return _transactionToken;
    }
    
    /**
     * Commit any transactions that were setup from calling ensureTokenSet.
     */
    public void commitAllTransactions() {
        if (_transactionToken != null) {
            // The token is cleared after dispatch, so a second commit or rollback does nothing and
            // the next ensureTokenSet starts a new token.
            _transactionToken.dispatch(this, true);
            _transactionToken = null;
        }
    }
    
    /**
     * Rollback all the transactions.
     * This in turn should ensure that all the created resources and modifications to existing ones
     * are not persisted.
     */
    public void rollbackAllTransactions() {
        if (_transactionToken != null) {
            _transactionToken.dispatch(this, false);
            _transactionToken = null;
        }
    }
    
    /**
     * Check for artifact creation.
     */
    public void checkForArtifactCreation() {
        // When creation is allowed, this is a no-op. When it is disabled, creating is only
        // permitted if a page definition already exists.
        if (!ARTIFACT_CREATION_DISABLED) return;
        if (findPageDefinition() == null)
                _cancelDueToArtifactCreation();
    }

    /**
     * This exposes the creation flag read at class load.
     */
    public static boolean isArtifactCreationDisabled() {
        return ARTIFACT_CREATION_DISABLED;
    }
    
    /**
     * Any DesignTimeContext subClass can override this and add additional filters here, like a wizard
     * security filter or something like that.
     * @param webApp webApp
     * @return whether the web app needs to be committed again
     */
    protected boolean addAdditionalWebappFilters(WebApp webApp) {
        // The default adds no filters, so no commit is requested on its account.
        return false;
    }

    /**
     * Cancel the create due to the fact that CUST is enabled.
     */
    private void _cancelDueToArtifactCreation() {
        // This throws only when creation is disabled. Otherwise it returns normally, and callers
        // go on to return their null result.
        if (!ARTIFACT_CREATION_DISABLED) return;
        throw new CancelCreationException(ADFCommonResources.getResource("CANNOT_CREATE_ARTIFACT_ERROR"));
    }
    
    /**
     * Setup the environment so that DataControls are able to use the ADFModelControllerService.
     * The intended use is to follow up calls to setupEnvironmentForDataControls and other related methods.
     * 
     * <b>NOTE: for JDeveloper this is using the IDEContext in order to access the oracle.ide.model.Project</b>
     */
    private void _setupADFModelController() {
        Project project = _ideContext.getProject();
        
        try {
            WebAppNode webAppNode = WebAppNode.findOrCreateIn(project);
            WebApp webApp = webAppNode.getWebApp();
            // The subclass hook runs first. The commit flag is kept true if either the hook or the
            // binding filter setup changed the web app.
            boolean requiresCommit = addAdditionalWebappFilters(webApp); // add subclass filters
            if (JDevBindingUtils.setupAdfBindingFilter(project, webApp)) { // add the binding filter
                requiresCommit = true;
            }
            
            // only commit if filters were added
            if (requiresCommit) {
                // web.xml is written only when a filter was added, so an unchanged file is left
                // alone.
                webAppNode.commit();
            }

        } catch (Exception e) {
            // Any failure finding, changing or committing the web app turns into a cancel of the
            // create.
            throw new CancelCreationException("Could not write fragment configuration to the web-inf/web.xml file. Please ensure this file is writable.");
        }
    }
    
    /**
     * Determine if we are working in a library context.
     * @return true if we are working in the context of a library.
     */
    private boolean _isLibraryContext() {
        Node node = _ideContext.getNode();
        // A context with no node is treated as a non-library context.
        return (node != null && JarUtil.isJarURL(node.getURL()));
    }
    
    /**
     * Load the application from a library.
     * @return The Application that was found, or null if was not found.
     */
    private Application _loadApplicationFromLibrary() {
        Project project = _ideContext.getProject();
        getNormalizedPagePath();
        
        URL artifactJarURL = JarUtil.getJarFileURL(_ideContext.getNode().getURL());
        // find the application that lives in the same jar as the artifact
        List<Application> applications = ApplicationManager.findAllApplications(project);
        for (Application fApp : applications) {
            URL appUrl = _getURLFromApplication(fApp);
            if (appUrl != null) {
                URL appFileUrl = JarUtil.getJarFileURL(appUrl);
                // Applications are matched by the jar file that holds them. The first one in the
                // same jar as the page wins, and one with no node URL is skipped.
                if (artifactJarURL.equals(appFileUrl)) {
                    return fApp;
                }
            }
        }
        return null;
    }
    
    private URL _getURLFromApplication(Application application) {
        NodeObject no = (NodeObject)application.getNodeObjectAsObject();
        if (no == null) return null;
        Node node = no.getNode();
        if (node != null) {
            return node.getURL();
        }
        return null;
    }
    
    private String _generateUniqueId(final String name, final AbstractModel model) {
            // All ids are gathered in one pass before numbering, so each candidate check is a set
            // lookup.
            Set ids = _gatherIds(model);
            
            //now generate ids until one is not used
            int start = 1;
            // Numbering starts at 1, so the bare base id is never returned. For example, base
            // "button" with "button1" and "button2" in use gives "button3".
            String test = name + start;
            while (ids.contains(test)) {
                test = name + (++start);
            }
            
            return test;
    }
    
    private Set _gatherIds(AbstractModel model) {
            TreeTraversal traversal = model.getTreeTraversal();
            Element root = model.getDocument().getDocumentElement();
            
            Set idSet = new HashSet();
            
            _gatherIdsHelper(root,idSet,traversal);
            
            return idSet;
    }
    
    private void _gatherIdsHelper(org.w3c.dom.Node parent, Set idSet, TreeTraversal traversal) {
        //record this id if the node is an element and an 'id' attribute exists
        if (org.w3c.dom.Node.ELEMENT_NODE == parent.getNodeType()) {
            Element parentElem = (Element)parent;
            // Only an unqualified "id" attribute counts. Empty values are ignored.
            String id = parentElem.getAttributeNS(null, "id");
            if (id != null && !"".equals(id)) {
                idSet.add(id);
            }
        }
        
        // Children are walked through the model's TreeTraversal, not the raw DOM child list.
        for (org.w3c.dom.Node child = traversal.getFirstChild(parent); child != null; child =   traversal.getNextSibling(child)) {
            _gatherIdsHelper(child,idSet,traversal);
        }
    }
 
    private final XmlContext _viewXmlContext; // The XmlContext of the view
    private final Context _ideContext; // The context associated with the getNode of the xmlContext

    private TransactionToken _transactionToken; // All modifications to anything will be done with this transaction token
    
    /** Whether artifact creation is disabled, read from the oracle.mds.dt.cust.enabled system property. If flag is
     *  set, then currentPageDefinition cannot create, nor can the any parent objects. */
    public static final boolean ARTIFACT_CREATION_DISABLED = Boolean.getBoolean("oracle.mds.dt.cust.enabled");
    
    private static final Logger _LOGGER = Logger.getLogger(JDevDesignTimeContext.class.getName());
    public static final String SERVLET_ADF_FILTER_NAME = "ServletADFFilter";
    public static final String SERVLET_ADF_FILTER_CLASS_NAME = "oracle.adf.share.http.ServletADFFilter";
    public static final String ADFM_JSP_BINDING_FILTER_NAME = "adfBindings";
    public static final String ADFM_JSP_BINDING_FILTER_CLASS = "oracle.adf.model.servlet.ADFBindingFilter";
    
    public static final String DISPATCHER_FORWARD = "FORWARD";
    public static final String DISPATCHER_REQUEST = "REQUEST";

    public static final String FACES_SERVLET_CLASSNAME = "javax.faces.webapp.FacesServlet";
    
}
