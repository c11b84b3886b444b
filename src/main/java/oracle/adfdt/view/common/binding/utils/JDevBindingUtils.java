package oracle.adfdt.view.common.binding.utils;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import oracle.adfdt.jdev.JDevDesignTimeContext;
import oracle.adfdt.jdev.transaction.JDevTransactionManager;
import oracle.adfdt.model.objects.Application;
import oracle.adfdt.model.objects.BaseElementObject;
import oracle.adfdt.model.objects.ControlBinding;
import oracle.adfdt.model.objects.CtrlHier;
import oracle.adfdt.model.objects.Executable;
import oracle.adfdt.model.objects.IteratorBinding;
import oracle.adfdt.model.objects.PageDefinition;
import oracle.adfdt.model.objects.PageDefinitionUsage;
import oracle.adfdt.transaction.FetchingTask;
import oracle.adfdt.transaction.TransactionManager;
import oracle.adfdt.view.common.binding.creator.CancelCreationException;
import oracle.adfdt.view.common.binding.provider.ModelProvider;
import oracle.adfdtinternal.model.ide.controls.DataControlTreeNode;
import oracle.adfdtinternal.model.ide.managers.ApplicationManager;
import oracle.adfdtinternal.model.ide.managers.PageDefinitionManager;
import oracle.adfdtinternal.model.ide.navigator.nodes.CpxNode;
import oracle.adfdtinternal.model.ide.objects.editors.JUDTEditorFactory;
import oracle.adfdtinternal.model.ide.objects.editors.JUDTObjectEditor;
import oracle.adfdtinternal.view.common.binding.resource.ADFCommonResources;
import oracle.bali.xml.grammar.resolver.GrammarResolver;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.gui.jdev.selection.XmlSelectionElement;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlView;
import oracle.binding.meta.AttributeDefinition;
import oracle.binding.meta.Definition;
import oracle.binding.meta.VariableDefinition;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.model.Element;
import oracle.ide.model.Project;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.datatransfer.FetchMode;
import oracle.javatools.datatransfer.TransferDataInfo;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.xml.bind.ElementList;
import oracle.jdeveloper.model.J2eeSettings;
import oracle.jdeveloper.model.JProjectLibraries;
import oracle.jdeveloper.xml.j2ee.war.Filter;
import oracle.jdeveloper.xml.j2ee.war.FilterMapping;
import oracle.jdeveloper.xml.j2ee.war.Servlet;
import oracle.jdeveloper.xml.j2ee.war.WebApp;
import oracle.jdeveloper.xml.j2ee.war.WebAppNode;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Node;

public class JDevBindingUtils {

  /**
   * Checks whether a grammar for the given namespace is available.
   * 
   * @param context The context to check
   * @param namespace The namespace to check against.
   * @return True if a grammar was found for the given namespace.
   */
  public static boolean containsGrammarForNamespace(XmlContext context, String namespace) {
    GrammarResolver gp = context.getGrammarResolver();
    if (gp.getGrammarForNamespace(namespace) != null) {
      return true;
    }
    return false;
  }

  public static boolean launchBindingEditor(ControlBinding binding) {
    if (binding == null) {
      return false;
    }
    JUDTObjectEditor bindingEditor =
      JUDTEditorFactory.getInstance().getEditorForBinding(binding);
    if (bindingEditor == null) {
      return false;
    }
    return bindingEditor.showEditorInDialog(Ide.getMainWindow(), binding.getCustomDialogTitle());
  }

  public static PageDefinition getPageDefinitionForURL(Project project, URL documentUrl) {
    if (documentUrl == null) {
      return null;
    }
    // The lookup chain is: project's cpx application, then the document's web context path, then
    // the page map entry id, then the usage, then its page definition. A missing link at any step
    // yields null.
    Application application = findCpxApplication(project);
    if (application == null) {
      return null;
    }
    String jspPath = normalizeNodeUrlToWebContextPath(project, documentUrl);
    // The path may be null here when the document lies outside the HTML root.
    String pageDefUsageId = application.findPageMapEntry(jspPath);
    if (pageDefUsageId != null) {
      PageDefinitionUsage usage = application.findPageDefinitionUsage(pageDefUsageId);
      if (usage == null) {
        return null;
      }
      return usage.getPageDefinition();
    }
    return null;
  }
  
  /**
   * Find the cpx for the passed in project and return it if found.
   * @param project
   * @return Application
   */
  public static Application findCpxApplication(Project project) {
    CpxNode cpxNode = ApplicationManager.findCpxNode(project);
    if (cpxNode == null)
      return null;
    return cpxNode.getAppDef();
  }

  public static String normalizeNodeUrlToWebContextPath(Project project, URL absoluteDocumentUrl) {
    String documentPath;
    String htmlRootPath = J2eeSettings.getInstance(project).getHtmlRootDirectory().getPath();
    
    documentPath = absoluteDocumentUrl.getPath();
    // A document outside the HTML root has no web context path, so the method returns null rather
    // than cutting the string.
    int documentPathIndex = documentPath.lastIndexOf(htmlRootPath);
    if (documentPathIndex == -1)
      return null;
    // Keeping the last character of the root path means a root that ends in a slash leaves that
    // slash at the front of the result. Example: root "/w/p/public_html/" (17 chars) and document
    // "/w/p/public_html/pages/a.jsp" give index 0 and substring(16) = "/pages/a.jsp". The last
    // occurrence of the root is used.
    documentPath = documentPath.substring(documentPathIndex + htmlRootPath.length() - 1);
    return documentPath;
  }

  /**
   * Setup the page map entries for the given page definition usage and 
   * application from the document of the given context.
   * @param pdUsage containing the page maps to sync with
   * @param application containing the page maps to sync with
   * @param ctx providing the project and the document node
   */
  public static void setupPageDefinitionMappings(PageDefinitionUsage pdUsage,
                                                 Application application, Context ctx) {
    Project project = ctx.getProject();
    String htmlRootPath = J2eeSettings.getInstance(project).getHtmlRootDirectory().getPath();
    String documentPath = ctx.getNode().getURL().getPath();
    // This is the same root-relative derivation as normalizeNodeUrlToWebContextPath, including the
    // trailing-character rule and its not-found check: a document outside the root maps nothing.
    int documentPathIndex = documentPath.lastIndexOf(htmlRootPath);
    if (documentPathIndex == -1)
      return;
    documentPath = documentPath.substring(documentPathIndex + htmlRootPath.length() - 1);
    ADFBindingUtils.setupPageDefinitionMappingsFromPath(pdUsage, application, documentPath);
  }
  /**
   * Gets the <code>CtrlHier</code> and <code>AttributeDefinition</code> for the given table value expression and attribute text.
   * @param ctx The data binding context containing the details of the expression resolution context.
   * @param tableValue The table value expression string.
   * @param attrName The attribute name to resolve against the table value.
   * @return The resolved pair of <code>CtrlHier</code> and <code>AttributeDefinition</code>.
   */
  public static Two<CtrlHier, AttributeDefinition> getTableAttributeDefinitionFromTableValue(Context ctx, String tableValue,
                                                                                             String attrName) {
    PageDefinition container = PageDefinitionManager.findOrCreatePageDefinition(ctx);
    return ADFBindingUtils.getTableAttributeDefinitionFromTableValue(container, tableValue, attrName);
  }
  /**
   * Gets the DOM Node selected from the given context,
   * or null if there isn't a single selected node.
   * @param context The context to inspect for the selection.
   * @return The DOM Node selected from the given context,
   * or null.
   */
  public static Node getSingleSelectionNode(Context context) {
    XmlView activeView = getActiveView(context);
    if (activeView != null) {
      return getSingleSelectionNode(activeView);
    }
    return null;
  }
  /**
   * Gets the DOM Node selected from the given view,
   * or null if there isn't a single selected node.
   * @param activeView The XmlView to inspect for the selection.
   * @return The DOM Node selected from the given view,
   * or null.
   */
  public static Node getSingleSelectionNode(XmlView activeView) {
    if (activeView != null) {
      // The selection is read under the view's read lock, and the finally block releases it even
      // if reading the selection throws.
      activeView.acquireReadLock();
      try {
        Node[] nodes = activeView.getSelection().getSelectedNodesArray();
        // Zero or several selected nodes both give null. Only an exact single selection is
        // returned.
        if (nodes.length == 1) {
          return nodes[0];
        }
      } finally {
        activeView.releaseReadLock();
      }
    }
    return null;
  }  
  /**
   * Resolves the active XmlView from the Context object.
   * @param context
   * @return The active XmlView or null.
   */
  public static XmlView getActiveView(Context context) {
    XmlView activeView = null;
    Element element = context.getElement();
    if (element != null) {
      Object data = element.getData();
      // A view is resolved only when the context's element wraps an XML selection. Any other
      // element, or no element, gives null.
      if (data instanceof XmlSelectionElement) {
        JDevXmlContext xmlContext = JDevXmlContext.getXmlContext(context);
        if (xmlContext != null) {
          activeView = xmlContext.getActiveView();
        }
      }
    }
    return activeView;
  }
  
  /**
   * Locates the BaseElementObject in the page definition of the given context.
   * @param id The ADF Model id of the BaseElementObject instance.
   * @param ctx The context for the search.
   * @return The BaseElementObject with the given id found within the context.
   */
  public static final BaseElementObject locateBaseObjectById(final String id, Context ctx) {
    PageDefinition bindingContainer = PageDefinitionManager.findPageDefinition(ctx);

    if (bindingContainer == null) {
      return null;
    }

    return locateBaseObjectById(id, bindingContainer);
  }
  
  /**
   * Locates the <code>BaseElementObject</code> in the context of the given page definition.
   * @param id The ADF Model id of the <code>BaseElementObject</code> instance.
   * @param bindingContainer The <code>PageDefinition</code> in which to look for the object.
   * @return The <code>BaseElementObject</code> with the given id from within the context.
   */
  public static final BaseElementObject locateBaseObjectById(final String id,
                                                             final PageDefinition bindingContainer) {
    if (bindingContainer == null) {
      return null;
    }

    // The lookup runs as a FetchingTask so that the page definition is read under its transaction
    // manager's read lock.
    FetchingTask findObjectTask = new FetchingTask() {
      public Object run() {
        return bindingContainer.get(id);
      }
    };

    return (BaseElementObject)
      bindingContainer.getTransactionManager().fetchUnderReadLock(findObjectTask);
  }
  
  /**
   * Locates the control binding in the page definition of the given context.
   * @param id The ADF Model id of the control binding instance.
   * @param ctx The context for the search.
   * @return The control binding with the given id found within the page definition.
   */
  public static final ControlBinding locateBindingById(final String id, Context ctx) {
    PageDefinition bindingContainer = PageDefinitionManager.findPageDefinition(ctx);

    if (bindingContainer == null) {
      return null;
    }

    // The control binding is looked up under the page definition's read lock. Executables are not
    // searched here.
    FetchingTask findControlBindingTask = new FetchingTask() {
      public Object run() {
        return bindingContainer.findControlBinding(id);
      }
    };

    return (ControlBinding)bindingContainer.getTransactionManager().fetchUnderReadLock(findControlBindingTask);
  }
  
  /**
   * Locates the executable binding in the page definition of the given context.
   * @param id The ADF Model id of the executable binding instance.
   * @param ctx The context for the search.
   * @return The executable binding with the given id found within the page definition.
   */
  public static final Executable locateExecutableById(final String id, Context ctx) {
    PageDefinition bindingContainer = PageDefinitionManager.findPageDefinition(ctx);

    if (bindingContainer == null) {
      return null;
    }

    FetchingTask findExecutableTask = new FetchingTask() {
      public Object run() {
        return bindingContainer.findExecutable(id);
      }
    };

    return (Executable)bindingContainer.getTransactionManager().fetchUnderReadLock(findExecutableTask);
  }
  
  /**
   * Reports whether the id is already taken by either a control binding or an executable. It
   * returns false when the context has no page definition.
   */
  public static final boolean controlBindingOrExecutableExists(final String id, Context ctx) {
    PageDefinition bindingContainer = PageDefinitionManager.findPageDefinition(ctx);

    if (bindingContainer == null) {
      return false;
    }

    // Both lookups run inside one task, so they see the page definition under a single read lock.
    // Control bindings are checked first.
    FetchingTask idExistsTask = new FetchingTask() {
      public Object run() {
        if (bindingContainer.findControlBinding(id) != null) {
          return Boolean.TRUE;
        }

        if (bindingContainer.findExecutable(id) != null) {
          return Boolean.TRUE;
        }

        return Boolean.FALSE;
      }
    };

    return (Boolean)bindingContainer.getTransactionManager().fetchUnderReadLock(idExistsTask);
  }
  
  /**
   * Gets the data in the given TransferDataInfo object.
   * Method looks for the FetchMode.STANDARD format.
   * @param trans The TransferDataInfo object from which to fetch the transferring data.
   * @return The data or null.
   */
  public static final Object getTransferData(TransferDataInfo trans) {
    // An IOException from the transfer is swallowed, and callers see it the same as missing data:
    // null.
    try {
      return trans.getData(FetchMode.STANDARD, false);
    } catch (IOException e) {
    }
    return null;
  }

  /**
   * Gets the DataControlTreeNode in the given TransferDataInfo object.
   * Method looks for the FetchMode.STANDARD format.
   * @param trans The TransferDataInfo object from which to fetch the transferring data.
   * @return The DataControlTreeNode or null.
   */
  public static final DataControlTreeNode getTransferDCNode(TransferDataInfo trans) {
    // Data of any other type, or failed data, yields null rather than a cast error.
    Object o = getTransferData(trans);
    if (o instanceof DataControlTreeNode) {
      return (DataControlTreeNode) o;
    }
    return null;
  }
  /**
   * Gets the ModelProvider in the given TransferDataInfo object.
   * Method looks for the FetchMode.STANDARD format.
   * @param trans The TransferDataInfo object from which to fetch the transferring data.
   * @return The ModelProvider or null.
   */
  public static final ModelProvider getTransferModelProvider(TransferDataInfo trans) {
    Object o = getTransferData(trans);
    if (o instanceof ModelProvider) {
      return (ModelProvider) o;
    }
    return null;
  }
  /**
   * Gets the DocumentFragment in the given TransferDataInfo object.
   * Method looks for the FetchMode.STANDARD format.
   * @param trans The TransferDataInfo object from which to fetch the transferring data.
   * @return The DocumentFragment or null.
   */
  public static final DocumentFragment getTransferDocumentFragment(TransferDataInfo trans) {
    Object o = getTransferData(trans);
    if (o instanceof DocumentFragment) {
      return (DocumentFragment) o;
    }
    return null;
  }
  /**
   * Gets the AbstractModel for the given ADF Model BaseElementObject
   * @param obj The ADF Model BaseElementObject for which to find its AbstractModel.
   * @return the AbstractModel for the given ADF Model BaseElementObject, or null.
   */
  public static final AbstractModel getModelForAdfmObject(BaseElementObject obj) {
    TransactionManager transManager = obj.getTransactionManager();
    // Only a JDevTransactionManager exposes an XML model. Any other manager, or none, gives null.
    if (transManager != null && transManager instanceof JDevTransactionManager) {
      return ((JDevTransactionManager) transManager).getModel();
    }
    return null;
  }

  /**
   * Checks to see if a java class can be modified
   * @param javaClass
   * @return true if the source file for the given java class can be modified.
   */
  public static boolean isSourceModifiable(JavaClass javaClass) {
    // A class with no source element or no owning source file counts as not modifiable.
    SourceElement sourceElement = javaClass.getSourceElement();
    if (sourceElement != null) {
      SourceFile sourceFile = sourceElement.getOwningSourceFile();
      if (sourceFile != null) {
        return !URLFileSystem.isReadOnly(sourceFile.getURL());
      }
    }
    return false;
  }
  /**
   * Returns true only when addJSPWebAppFilter changed the web app, which tells the caller whether
   * a commit is needed. Removing the old filter does not affect the result.
   */
  public static boolean setupAdfBindingFilter(Project project, WebApp webApp) {
    try {
      // Ensure that the right libraries are available.
      _ensureADFmLibrariesPresentInProject(project);
      // Add the ADFBindingFilter to the web.xml's filter elements
      boolean addedFilter =
        addJSPWebAppFilter(webApp, JDevDesignTimeContext.ADFM_JSP_BINDING_FILTER_NAME,
                           JDevDesignTimeContext.ADFM_JSP_BINDING_FILTER_CLASS);
      if (addedFilter) {
        // remove the ServletADFFilter only if the ADFBindingFilter was added
        // so remove the existing ADFFilter at this point
        ElementList filters = webApp.getFilters();
        // Only the first ServletADFFilter is removed, and the loop stops at once so the index is
        // never used after the list shrinks.
        for (int i = 0; i < filters.size(); i++) {
          Filter f = (Filter) filters.get(i);
          if (JDevDesignTimeContext.SERVLET_ADF_FILTER_CLASS_NAME.equals(f.getFilterClass())) {
            ElementList filterMappings = webApp.findFilterMappings(f.getFilterName());
            // The filter's mappings are cleared before the filter itself is removed, so no mapping
            // is left naming a missing filter.
            filterMappings.clear();
            filters.remove(i);
            break;
          }
        }
      }
      return addedFilter;
    } catch (RuntimeException re) {
      throw re;
    } catch (Exception e) {
      // Wrap checked exceptions as RuntimeException.
      throw new RuntimeException(e);
    }
  }
  
  public static void setupAdfBindingFilter(Project project) {
    try {
      // Add the ADFBindingFilter to the web.xml's servlet/filter elements
      WebAppNode webAppNode = WebAppNode.findOrCreateIn(project);
      WebApp webApp = webAppNode.getWebApp();
      boolean requiresCommit = setupAdfBindingFilter(project, webApp);
      // The file is committed only when the filter setup reported a change, so an already
      // configured web.xml is not rewritten.
      if (requiresCommit) {
        webAppNode.commit();
      }
    } catch (IOException ioe) {
      throw new CancelCreationException(ADFCommonResources.getResource("CANNOT_WRITE_TO_WEB_XML"));
    } catch (RuntimeException re) {
      throw re;
    } catch (Exception e) {
      // Wrap checked exceptions as RuntimeException.
      throw new RuntimeException(e);
    }
  }  

  /**
   * @deprecated Always throws UnsupportedOperationException.
   */
  @Deprecated
  public static ControlBinding createAttributeDefinitionBinding(IteratorBinding itorBinding,
                                                                VariableDefinition varDef,
                                                                Definition parentDefinition,
                                                                DataControlTreeNode parentNode, 
                                                                PageDefinition container,
                                                                String bindingType) {
    throw new UnsupportedOperationException();
  }

  /**
   * Idempotent setup of a named filter. It adds the filter if absent, makes sure it is mapped to
   * the FacesServlet or to JSP URL patterns, and makes sure each such mapping has the FORWARD and
   * REQUEST dispatchers. It returns true if anything was added.
   */
  protected static boolean addJSPWebAppFilter(WebApp webApp, String name, String filterClass) {
    Filter filter = webApp.findFilter(name);
    boolean shouldCommit = false;
    if (filter == null) {
      filter = webApp.addFilter(name, filterClass);
      shouldCommit = true;
    }

    // first, find the name of the FacesServlet
    String facesServletName = null;
    ElementList servlets = webApp.getServlets();

    if (servlets != null) {
      for (Iterator servletItor = servlets.iterator(); servletItor.hasNext(); ) {
        Servlet servlet = (Servlet) servletItor.next();

        // Only the first servlet of class FacesServlet is used. Later ones are ignored.
        if (JDevDesignTimeContext.FACES_SERVLET_CLASSNAME.equals(servlet.getServletClass())) {
          facesServletName = servlet.getServletName();
          break;
        }

      }
    }

    ElementList filterMappings = webApp.findFilterMappings(name);
    Collection<FilterMapping> adfFilterMappings = new ArrayList<FilterMapping>();
    // Only existing mappings for this filter that target the FacesServlet, or the *.jsp or *.jspx
    // patterns, are kept. Other mappings are left as they are and do not receive dispatchers.
    for (int i = 0; i < filterMappings.size(); i++) {
      FilterMapping mapping = (FilterMapping) filterMappings.get(i);
      if (facesServletName != null) {
        if (facesServletName.equals(mapping.getServletName())) {
          adfFilterMappings.add(mapping);
        }
      }
      String urlPattern = mapping.getUrlPattern();
      if ("*.jsp".equals(urlPattern) || "*.jspx".equals(urlPattern)) {
        adfFilterMappings.add(mapping);
      }
    }

    // When no suitable mapping exists, one is created. It maps to the FacesServlet by name if one
    // was found, and otherwise to both *.jsp and *.jspx.
    if (adfFilterMappings.isEmpty()) {
      if (facesServletName != null) {
        FilterMapping mapping = webApp.addFilterMappingServletName(name, facesServletName);
        adfFilterMappings.add(mapping);
      } else {
        adfFilterMappings.add(webApp.addFilterMappingUrlPattern(name, "*.jsp"));
        adfFilterMappings.add(webApp.addFilterMappingUrlPattern(name, "*.jspx"));
      }
      shouldCommit = true;
    }
    for (FilterMapping mapping: adfFilterMappings) {
      ElementList dispatchers = mapping.getDispatchers();
      
      boolean forwardExists = false;
      boolean requestExists = false;
      // Existing dispatchers are scanned so that FORWARD and REQUEST are added at most once per
      // mapping.
      for (Iterator dispatcherItor = dispatchers.iterator(); dispatcherItor.hasNext(); ) {
        String dispatcher = (String)dispatcherItor.next();
        if (JDevDesignTimeContext.DISPATCHER_FORWARD.equals(dispatcher)) {
          forwardExists = true;
        }
        if (JDevDesignTimeContext.DISPATCHER_REQUEST.equals(dispatcher)) {
          requestExists = true;
        }
      }
      if (!forwardExists) {
        dispatchers.add(JDevDesignTimeContext.DISPATCHER_FORWARD);
        shouldCommit = true;
      }
      if (!requestExists) {
        dispatchers.add(JDevDesignTimeContext.DISPATCHER_REQUEST);
        shouldCommit = true;
      }
    }

    return shouldCommit;
  }
  /**
   * Ensure the presence of ADFm project libraries within the given project.
   * @param project The project within to which to add the libraries.
   */
  private static void _ensureADFmLibrariesPresentInProject(Project project) {
    // A null project is ignored. Each named library is requested by name on every call.
    if (project != null) {
      JProjectLibraries libraries = JProjectLibraries.getInstance(project);
      libraries.addLibrary("ADF Model Runtime");
      libraries.addLibrary("ADF Controller Runtime");
      libraries.addLibrary("ADF Common Runtime");
      libraries.addLibrary("ADF Web Runtime");
    }
  }

}
