// Stand-in for the IDE's URL file system: file questions asked of URLs.
package oracle.ide.net;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;

/** File questions asked of URLs: {@code file:} URLs are files; {@code jar:} URLs are read-only. */
public final class URLFileSystem {

    /** @return the file of a file: URL, or null. */
    public static File toFile(URL url) {
        if (url == null || !"file".equals(url.getProtocol())) return null;
        try {
            return new File(url.toURI());
        } catch (URISyntaxException | IllegalArgumentException e) {
            return new File(url.getPath());
        }
    }

    /**
     * @return true when the URL cannot be written: not a file, or an existing file that is not
     *         writable, or a missing file whose nearest existing folder is not writable.
     */
    public static boolean isReadOnly(URL url) {
        File f = toFile(url);
        if (f == null) return true;
        if (f.exists()) return !f.canWrite() || !_ownerCanWrite(f);
        File dir = f.getAbsoluteFile().getParentFile();
        while (dir != null && !dir.exists()) dir = dir.getParentFile();
        return dir == null || !dir.canWrite();
    }

    /** File.canWrite is true for a privileged user; the owner-write bit still marks a file read-only. */
    private static boolean _ownerCanWrite(File f) {
        try {
            return java.nio.file.Files.getPosixFilePermissions(f.toPath())
                .contains(java.nio.file.attribute.PosixFilePermission.OWNER_WRITE);
        } catch (UnsupportedOperationException | java.io.IOException e) {
            return true;
        }
    }
}
