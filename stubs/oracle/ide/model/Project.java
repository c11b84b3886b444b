// Stand-in for the IDE's project: a base directory on disk, opened once per directory.
package oracle.ide.model;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A project: a base directory. {@link #open(File)} returns the same instance for the same directory.
 * Its settings file is {@code <baseDir>/project.properties} (read and written by the project
 * libraries stand-in). {@link #findProject(URL)} finds the opened project holding a file.
 */
public class Project extends Node {

    private Project(File baseDir, URL url) {
        super(url);
        _baseDir = baseDir;
    }

    /** Opens (or returns the already opened) project of the given base directory. */
    public static Project open(File baseDir) {
        File dir;
        try {
            dir = baseDir.getCanonicalFile();
        } catch (IOException e) {
            dir = baseDir.getAbsoluteFile();
        }
        return _PROJECTS.computeIfAbsent(dir, d -> new Project(d, _toDirURL(d)));
    }

    /** @return the opened project whose base directory (the deepest) holds the file: URL, or null */
    public static Project findProject(URL url) {
        if (url == null) return null;
        String path = url.toString();
        if ("file".equals(url.getProtocol())) {
            try {
                path = new File(url.toURI()).getCanonicalFile().toURI().toString();
            } catch (Exception e) {
                // keep the URL as given
            }
        }
        Project best = null;
        for (Project p : new ArrayList<>(_PROJECTS.values())) {
            String base = p.getURL().toString();
            if (path.startsWith(base) &&
                (best == null || base.length() > best.getURL().toString().length())) {
                best = p;
            }
        }
        return best;
    }

    /** @return all projects opened so far. */
    public static List<Project> getOpenProjects() {
        return new ArrayList<>(_PROJECTS.values());
    }

    public File getBaseDirectory() {
        return _baseDir;
    }

    /** @return the settings file of the project ({@code project.properties} in its base directory). */
    public File getPropertiesFile() {
        return new File(_baseDir, "project.properties");
    }

    private static URL _toDirURL(File dir) {
        try {
            String s = dir.toURI().toURL().toString();
            return new URL(s.endsWith("/") ? s : s + "/");
        } catch (MalformedURLException e) {
            throw new UncheckedIOException(e);
        }
    }

    private final File _baseDir;
    private static final Map<File, Project> _PROJECTS = new ConcurrentHashMap<>();
}
