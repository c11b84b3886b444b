// Stand-in for the model layer's data-control metadata API: a typed value (attribute, parameter).
package oracle.binding.meta;

public interface VariableDefinition extends NamedDefinition {
}
