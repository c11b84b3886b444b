// Stand-in for the IDE's extension registry: where each extension keeps its files (system directory).
package oracle.ide;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Knows the system directory of each extension: {@code <system dir>/<extension id>/}, where the
 * system dir is the system property {@code ide.system.dir} (default: java.io.tmpdir + "/ide-system").
 */
public class ExtensionRegistry {

    private ExtensionRegistry() {
    }

    public static ExtensionRegistry getOracleRegistry() {
        return _INSTANCE;
    }

    /** @return the URL (a folder URL ending in "/") of the extension's system directory. */
    public URL getSystemDirectory(String extensionId) {
        String base = System.getProperty("ide.system.dir",
                                         System.getProperty("java.io.tmpdir") + File.separator + "ide-system");
        File dir = new File(new File(base), extensionId).getAbsoluteFile();
        try {
            String s = dir.toURI().toURL().toString();
            return new URL(s.endsWith("/") ? s : s + "/");
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final ExtensionRegistry _INSTANCE = new ExtensionRegistry();
}
