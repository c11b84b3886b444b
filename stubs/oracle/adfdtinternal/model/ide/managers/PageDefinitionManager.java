// Stand-in for the model layer's page-definition manager: finds and creates the page definition
// of a page through the application's page map.
package oracle.adfdtinternal.model.ide.managers;

import java.net.MalformedURLException;
import java.net.URL;

import oracle.adfdt.model.objects.Application;
import oracle.adfdt.model.objects.PageDefinition;
import oracle.adfdt.model.objects.PageDefinitionUsage;
import oracle.adfdtinternal.model.xml.ModelFiles;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.share.TransactionToken;
import oracle.ide.Context;
import oracle.ide.model.Project;
import oracle.ide.net.JarUtil;
import oracle.jdeveloper.model.J2eeSettings;

/**
 * Finds a page's page definition through the application: page path -&gt; page map -&gt; usage -&gt;
 * file. Creating one adds the usage {@code view_<name>PageDef} -&gt; {@code view.pageDefs.<name>PageDef}
 * and its page-map entry (joining the page's transaction token); the file is written by its first
 * edit. A page inside a jar is only looked up, in the application of its jar.
 */
public final class PageDefinitionManager {

    /** @return the page's page definition (the context's node), or null when it has none */
    public static PageDefinition findPageDefinition(Context context) {
        Application app = _applicationOf(context);
        if (app == null) {
            return null;
        }
        PageDefinitionUsage usage =
            app.getPageDefinitionUsageForURI(getPagePath(context.getProject(), context.getNode().getURL()));
        return usage != null ? usage.getPageDefinition() : null;
    }

    /** @return the page definition, or null (a page inside a jar without one, or outside the HTML root) */
    public static PageDefinition findOrCreatePageDefinition(Context context) {
        URL pageUrl = context.getNode().getURL();
        if (JarUtil.isJarURL(pageUrl)) {
            return findPageDefinition(context);
        }
        Project project = context.getProject();
        TransactionToken token = _pageToken(context);
        Application app = ApplicationManager.findOrCreateApplication(project);
        ModelFiles.join(ModelFiles.model(app.getURL()), token);
        PageDefinitionUsage usage = findOrCreatePageDefinitionUsage(app, project, pageUrl);
        if (usage == null) {
            return null;
        }
        PageDefinition pageDef = getPageDefinition(app, usage.getPath());
        ModelFiles.join(ModelFiles.model(pageDef.getURL()), token);
        return pageDef;
    }

    /** The page definition of the path in the project's source root, else in its jars, else a new one. */
    public static PageDefinition findOrCreatePageDefinition(Project project, String path) {
        if (path == null) {
            return null;
        }
        PageDefinition own = getPageDefinition(ApplicationManager.findOrCreateApplication(project), path);
        if (own.exists()) {
            return own;
        }
        for (Application app : ApplicationManager.findAllApplications(project)) {
            if (app.isInLibrary()) {
                PageDefinition pageDef = getPageDefinition(app, path);
                if (pageDef.exists()) {
                    return pageDef;
                }
            }
        }
        return own;
    }

    /**
     * Finds the usage the page map names for the page, or (outside a jar) adds it and the entry.
     * @return the usage, or null (page outside the HTML root, or none in a jar's application)
     */
    public static PageDefinitionUsage findOrCreatePageDefinitionUsage(Application application, Project project,
                                                                      URL pageUrl) {
        String pagePath = getPagePath(project, pageUrl);
        if (pagePath == null) {
            return null;
        }
        PageDefinitionUsage usage = application.getPageDefinitionUsageForURI(pagePath);
        if (usage != null || application.isInLibrary()) {
            return usage;
        }
        String name = pagePath.substring(1);
        int dot = name.lastIndexOf('.');
        if (dot > name.lastIndexOf('/')) {
            name = name.substring(0, dot);
        }
        name = name.replace('/', '_') + "PageDef";
        String pkg = application.getPackageName();
        String baseId = pkg.replace('.', '_') + "_" + name;
        String id = baseId;
        String path = pkg + ".pageDefs." + name;
        String basePath = path;
        // An id or path in use (e.g. a page of the same name in another folder) gets a number.
        for (int i = 1; application.findPageDefinitionUsage(id) != null || _pathInUse(application, path); i++) {
            id = baseId + i;
            path = basePath + i;
        }
        usage = application.addPageDefinitionUsage(id, path);
        application.setPageMapEntry(pagePath, id);
        return usage;
    }

    /** The page definition of the path below the application's source root (it may not exist yet). */
    public static PageDefinition getPageDefinition(Application application, String path) {
        try {
            URL url = new URL(application.getSourceRootURL().toString() + path.replace('.', '/') + ".xml");
            return new PageDefinition(application.getProject(), ModelFiles.model(url), path);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(path, e);
        }
    }

    /**
     * @return the page path from the project's HTML root (e.g. "/browse.jspx"), "/" + the entry
     * for a page inside a jar, or null for a page outside the HTML root
     */
    public static String getPagePath(Project project, URL pageUrl) {
        if (pageUrl == null) {
            return null;
        }
        if (JarUtil.isJarURL(pageUrl)) {
            return "/" + JarUtil.getJarEntry(pageUrl);
        }
        String htmlRootPath = J2eeSettings.getInstance(project).getHtmlRootDirectory().getPath();
        String documentPath = pageUrl.getPath();
        int index = documentPath.lastIndexOf(htmlRootPath);
        if (index == -1) {
            return null;
        }
        // The root path ends with "/", which is kept as the page path's first character.
        return documentPath.substring(index + htmlRootPath.length() - 1);
    }

    private static boolean _pathInUse(Application application, String path) {
        for (PageDefinitionUsage usage : application.getPageDefinitionUsages()) {
            if (path.equals(usage.getPath())) {
                return true;
            }
        }
        return getPageDefinition(application, path).exists();
    }

    /** The application that maps the page: its jar's for a page in a jar, else the project's. */
    private static Application _applicationOf(Context context) {
        if (context == null || context.getNode() == null) {
            return null;
        }
        URL pageUrl = context.getNode().getURL();
        if (!JarUtil.isJarURL(pageUrl)) {
            return ApplicationManager.findApplication(context.getProject());
        }
        URL jarFile = JarUtil.getJarFileURL(pageUrl);
        for (Application app : ApplicationManager.findAllApplications(context.getProject())) {
            if (app.isInLibrary() && jarFile.equals(JarUtil.getJarFileURL(app.getURL()))) {
                return app;
            }
        }
        return null;
    }

    private static TransactionToken _pageToken(Context context) {
        JDevXmlContext pageContext = JDevXmlContext.getXmlContext(context);
        return pageContext != null ? pageContext.getTransactionToken() : null;
    }
}
