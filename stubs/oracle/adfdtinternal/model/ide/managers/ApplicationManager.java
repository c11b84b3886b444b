// Stand-in for the model layer's application manager: finds (and creates) a project's application
// file and the application files of the jars the project uses.
package oracle.adfdtinternal.model.ide.managers;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import oracle.adfdt.model.objects.Application;
import oracle.adfdtinternal.model.ide.navigator.nodes.CpxNode;
import oracle.adfdtinternal.model.xml.ModelFiles;
import oracle.ide.model.Project;
import oracle.jdeveloper.model.J2eeSettings;

/**
 * A project's application is {@code <project>/src/view/DataBindings.cpx}. The applications of
 * libraries are the {@code DataBindings.cpx} entries of the jars in {@code <project>/lib/} and in
 * {@code WEB-INF/lib/} below the project's HTML root; they are only read.
 */
public final class ApplicationManager {

    /** The project's application; when its file does not exist yet, its first edit creates it. */
    public static Application findOrCreateApplication(Project project) {
        if (project == null) {
            return null;
        }
        File file = new File(ModelFiles.sourceRoot(project.getBaseDirectory()),
                             Application.DEFAULT_PACKAGE.replace('.', '/') + "/" + Application.FILE_NAME);
        return new Application(project, ModelFiles.model(ModelFiles.toURL(file)), Application.DEFAULT_PACKAGE);
    }

    /** @return the project's application when it exists, else null */
    public static Application findApplication(Project project) {
        Application app = findOrCreateApplication(project);
        return app != null && app.exists() ? app : null;
    }

    /** @return the project's own application (when it exists), then those of its jars */
    public static List<Application> findAllApplications(Project project) {
        List<Application> apps = new ArrayList<Application>();
        Application own = findApplication(project);
        if (own != null) {
            apps.add(own);
        }
        if (project == null) {
            return apps;
        }
        for (File jar : getLibraryJars(project)) {
            for (URL url : ModelFiles.jarEntries(jar, "/" + Application.FILE_NAME)) {
                String entry = url.toString().substring(url.toString().indexOf("!/") + 2);
                int slash = entry.lastIndexOf('/');
                String pkg = slash > 0 ? entry.substring(0, slash).replace('/', '.') : "";
                Application app = new Application(project, ModelFiles.model(url), pkg);
                if (app.exists()) {
                    apps.add(app);
                }
            }
        }
        return apps;
    }

    /** @return the node of the project's application file, or null when it does not exist */
    public static CpxNode findCpxNode(Project project) {
        Application app = findApplication(project);
        return app != null ? new CpxNode(app.getURL(), app) : null;
    }

    /** @return the jars in {@code <project>/lib/} and in {@code WEB-INF/lib/} below the HTML root */
    public static List<File> getLibraryJars(Project project) {
        List<File> jars = new ArrayList<File>();
        _addJars(jars, new File(project.getBaseDirectory(), "lib"));
        try {
            URL htmlRoot = J2eeSettings.getInstance(project).getHtmlRootDirectory();
            if (htmlRoot != null && "file".equals(htmlRoot.getProtocol())) {
                _addJars(jars, new File(new File(htmlRoot.toURI()), "WEB-INF/lib"));
            }
        } catch (Exception e) {
            // A project without a usable HTML root has no web libraries.
        }
        return jars;
    }

    private static void _addJars(List<File> jars, File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        java.util.Arrays.sort(files);
        for (File f : files) {
            if (f.isFile() && f.getName().endsWith(".jar")) {
                jars.add(f);
            }
        }
    }
}
