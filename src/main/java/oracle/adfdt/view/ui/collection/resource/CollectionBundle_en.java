/*
 * Inherits CollectionBundle's getContents, so English lookups return the base strings.
 */
package oracle.adfdt.view.ui.collection.resource;

public class CollectionBundle_en extends CollectionBundle
{
}
