// Stand-in for the model layer's data-control metadata API: the base of every definition the
// data-controls palette shows (data control, collection, attribute, method, parameter).
package oracle.binding.meta;

/**
 * A piece of data-control metadata. Read from the sample project's {@code DataControls.dcx}.
 */
public interface Definition {

    /** A data control, the root of a palette tree. */
    int TYPE_DATACONTROL = 1;
    /** A collection (an accessor returning rows). */
    int TYPE_ACCESSOR = 2;
    /** An attribute of a collection's rows. */
    int TYPE_ATTRIBUTE = 3;
    /** A method or a built-in operation. */
    int TYPE_OPERATION = 4;
    /** A parameter of a method. */
    int TYPE_PARAMETER = 5;

    /**
     * @return one of the {@code TYPE_} constants
     */
    int getDefinitionType();

    /**
     * @return the definition that holds this one, or null for a data control
     */
    Definition getDefinitionParent();

    /**
     * A property as declared in the data-controls file: every XML attribute of the definition's
     * element is a property; "readOnly" answers a Boolean.
     * @param name the property name
     * @return the value, or null when not declared
     */
    Object getProperty(String name);
}
