// Stand-in for the IDE's jar URL helpers.
package oracle.ide.net;

import java.net.MalformedURLException;
import java.net.URL;

/** Helpers for {@code jar:<file URL>!/<entry>} URLs. */
public final class JarUtil {

    public static boolean isJarURL(URL url) {
        return url != null && "jar".equals(url.getProtocol());
    }

    /** @return the entry path inside the jar (no leading "/"), or null for other URLs. */
    public static String getJarEntry(URL url) {
        if (!isJarURL(url)) return null;
        String s = url.toString();
        int sep = s.indexOf("!/");
        return sep < 0 ? "" : s.substring(sep + 2);
    }

    /** @return the URL of the jar file itself, or null for other URLs. */
    public static URL getJarFileURL(URL url) {
        if (!isJarURL(url)) return null;
        String s = url.toString().substring("jar:".length());
        int sep = s.indexOf("!/");
        try {
            return new URL(sep < 0 ? s : s.substring(0, sep));
        } catch (MalformedURLException e) {
            return null;
        }
    }

    /** @return the URL of an entry of the jar file. */
    public static URL buildJarURL(URL jarFileURL, String entry) {
        try {
            return new URL("jar:" + jarFileURL + "!/" + (entry.startsWith("/") ? entry.substring(1) : entry));
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
