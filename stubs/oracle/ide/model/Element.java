// Stand-in for the IDE's context element: an item selected in a view, wrapping its data.
package oracle.ide.model;

/** An element of an IDE context (e.g. a selection). {@link #getData()} returns the object it wraps. */
public interface Element {

    Object getData();
}
