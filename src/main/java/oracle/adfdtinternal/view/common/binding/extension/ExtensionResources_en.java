/*
 * English resource bundle that adds nothing to the ExtensionResources contents.
 */
package oracle.adfdtinternal.view.common.binding.extension;

public class ExtensionResources_en extends ExtensionResources{
    public ExtensionResources_en() {
        super();
    }
}
