// Stand-in for the model layer's data-control metadata API: the base of every definition the
// data-controls palette shows (data control, collection, attribute, method, parameter).
package oracle.binding.meta;

/** A piece of data-control metadata, read from the sample project's {@code DataControls.dcx}. */
public interface Definition {

    /** @return the definition that holds this one, or null for a data control */
    Definition getDefinitionParent();

    /** @return an XML attribute of the definition's element, or null; "readOnly" answers a Boolean */
    Object getProperty(String name);
}
