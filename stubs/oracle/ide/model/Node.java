// Stand-in for the IDE's document node: a file (or folder) known by its URL.
package oracle.ide.model;

import java.net.URL;

/**
 * A document of the IDE, identified by its URL. Two nodes of the same class with the same URL
 * are equal.
 */
public class Node {

    public Node(URL url) {
        _url = url;
    }

    public URL getURL() {
        return _url;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (o == null || o.getClass() != getClass()) return false;
        URL other = ((Node)o)._url;
        return _url == null ? other == null : other != null && _url.toString().equals(other.toString());
    }

    @Override
    public int hashCode() {
        return _url == null ? 0 : _url.toString().hashCode();
    }

    @Override
    public String toString() {
        return String.valueOf(_url);
    }

    private final URL _url;
}
