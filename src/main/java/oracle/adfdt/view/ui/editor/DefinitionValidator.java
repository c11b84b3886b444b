package oracle.adfdt.view.ui.editor;

import oracle.binding.meta.NamedDefinition;

/**
 * Validator to checking whether a definition is valid,
 * against this validator, or not.
 */
public interface DefinitionValidator 
{
  /**
   * Returning false makes the pickers refuse the close and show generateReason's text.
   */
  public boolean validateDefinition(NamedDefinition namedDef);
  public String generateReason(NamedDefinition namedDef);
}
