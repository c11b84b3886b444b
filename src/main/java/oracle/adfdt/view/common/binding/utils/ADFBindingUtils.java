package oracle.adfdt.view.common.binding.utils;

import java.util.Map;

import oracle.adfdt.model.objects.Application;
import oracle.adfdt.model.objects.ControlBinding;
import oracle.adfdt.model.objects.CtrlHier;
import oracle.adfdt.model.objects.PageDefinition;
import oracle.adfdt.model.objects.PageDefinitionUsage;
import oracle.adfdt.view.common.binding.ADFIntegrationConstants;
import oracle.adfdt.view.common.binding.creator.CancelCreationException;
import oracle.binding.meta.AccessorDefinition;
import oracle.binding.meta.AttributeDefinition;
import oracle.binding.meta.Definition;

/**
 * Utility methods for creators and model providers that do not depend on the IDE.
 */
public final class ADFBindingUtils {

  /**
   * Reads a boolean property value.
   * @param value a property value, e.g. from a creator configuration
   * @return true when the value is "true", ignoring case; false for anything else and for null.
   */
  public static boolean hasProperty(String value) {
    return "true".equalsIgnoreCase(value);
  }

  /**
   * Reads a boolean property of a property map.
   * @param properties the properties; may be null
   * @param key the property name
   * @return true when the property is Boolean.TRUE or a String "true" (ignoring case).
   */
  public static boolean hasProperty(Map<String, ? extends Object> properties, String key) {
    if (properties == null) {
      return false;
    }
    Object value = properties.get(key);
    if (value instanceof Boolean) {
      return ((Boolean)value).booleanValue();
    }
    return value != null && hasProperty(value.toString());
  }

  /**
   * Returns whether the data of a definition cannot be updated: a read-only collection, or an
   * attribute that is read-only itself or belongs to a read-only collection. Other definitions
   * answer their "readOnly" property.
   * @param definition a data control definition; may be null
   * @return true if the definition is read-only
   */
  public static boolean isDefinitionReadOnly(Definition definition) {
    if (definition == null) {
      return false;
    }
    if (definition instanceof AttributeDefinition) {
      if (((AttributeDefinition)definition).isReadOnly()) {
        return true;
      }
      Definition parent = definition.getDefinitionParent();
      return parent instanceof AccessorDefinition && ((AccessorDefinition)parent).isReadOnly();
    }
    if (definition instanceof AccessorDefinition) {
      return ((AccessorDefinition)definition).isReadOnly();
    }
    Object readOnly = definition.getProperty("readOnly");
    if (readOnly instanceof Boolean) {
      return ((Boolean)readOnly).booleanValue();
    }
    return readOnly != null && hasProperty(readOnly.toString());
  }

  /**
   * Cancels the current create or bind; the operation rolls back its changes and shows the
   * message.
   * @param message the message shown to the user, or null to cancel silently
   * @throws CancelCreationException always
   */
  public static void cancelCreateOrBind(String message) throws CancelCreationException {
    throw new CancelCreationException(message);
  }

  /**
   * Maps the page with the given path to the page definition usage in the application's page
   * map, replacing an earlier entry of the page.
   * @param usage the page definition usage of the page; null does nothing
   * @param application the application holding the page map
   * @param pagePath the page path from the HTML root, e.g. "/browse.jspx"; null does nothing
   */
  public static void setupPageDefinitionMappingsFromPath(PageDefinitionUsage usage, Application application,
                                                         String pagePath) {
    if (usage == null || application == null || pagePath == null) {
      return;
    }
    String usageId = usage.getId();
    if (usageId == null) {
      return;
    }
    application.setPageMapEntry(pagePath, usageId);
  }

  /**
   * Resolves a table value expression, such as "#{bindings.Employees.collectionModel}", to the tree
   * or table binding it names in the page definition, and an attribute name, such as "FirstName"
   * or "#{row.FirstName}", to the definition of that attribute of the binding's rows.
   * @param container the page definition
   * @param tableValue the table value expression, or a binding id
   * @param attrName the attribute name or row expression
   * @return the binding and the attribute definition (null when the binding does not show the
   *  attribute); null when the page definition has no tree or table binding of that name
   */
  public static Two<CtrlHier, AttributeDefinition> getTableAttributeDefinitionFromTableValue(PageDefinition container,
                                                                                             String tableValue,
                                                                                             String attrName) {
    if (container == null || tableValue == null) {
      return null;
    }
    String bindingId = _getBindingIdFromExpression(tableValue);
    if (bindingId == null) {
      return null;
    }
    ControlBinding binding = container.findControlBinding(bindingId);
    if (!(binding instanceof CtrlHier)) {
      return null;
    }
    CtrlHier ctrlHier = (CtrlHier)binding;
    String attributeName = _getAttributeName(attrName);
    AttributeDefinition attrDef = attributeName != null ? ctrlHier.getAttributeDefinition(attributeName) : null;
    return new Two<CtrlHier, AttributeDefinition>(ctrlHier, attrDef);
  }

  /**
   * "#{bindings.Employees.collectionModel}" and "Employees" both give "Employees".
   */
  private static String _getBindingIdFromExpression(String expression) {
    String[] segments = _getSegments(expression);
    if (segments.length == 0) {
      return null;
    }
    if (ADFIntegrationConstants.ADF_BASE_BINDING.equals(segments[0])) {
      return segments.length > 1 ? segments[1] : null;
    }
    // Not an expression over the bindings: a plain binding id.
    return _isExpression(expression) ? null : segments[0];
  }

  /**
   * "#{row.FirstName}" gives "FirstName"; a plain name is returned as it is.
   */
  private static String _getAttributeName(String attrName) {
    if (attrName == null) {
      return null;
    }
    if (!_isExpression(attrName)) {
      return attrName.trim();
    }
    String[] segments = _getSegments(attrName);
    return segments.length > 1 ? segments[1] : null;
  }

  private static boolean _isExpression(String text) {
    String trimmed = text.trim();
    return (trimmed.startsWith("#{") || trimmed.startsWith("${")) && trimmed.endsWith("}");
  }

  /**
   * Splits the body of an expression (or a plain text) at its dots.
   */
  private static String[] _getSegments(String text) {
    String body = text.trim();
    if (_isExpression(body)) {
      body = body.substring(2, body.length() - 1).trim();
    }
    if (body.length() == 0) {
      return new String[0];
    }
    return body.split("\\s*\\.\\s*");
  }

  private ADFBindingUtils() {
  }
}
