// Stand-in for the model layer's data-control metadata API: a typed value (attribute, parameter).
package oracle.binding.meta;

/**
 * A named, typed value.
 */
public interface VariableDefinition extends NamedDefinition {

    /**
     * @return the Java type name, e.g. "java.lang.String"
     */
    String getJavaTypeString();
}
