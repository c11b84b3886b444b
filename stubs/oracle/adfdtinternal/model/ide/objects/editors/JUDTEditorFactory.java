// Stand-in for the model layer's binding editors: hands out the editor dialog of a control binding.
package oracle.adfdtinternal.model.ide.objects.editors;

import oracle.adfdt.model.objects.ControlBinding;

/** Hands out binding editors. Every binding of a page definition has one. */
public class JUDTEditorFactory {

    private JUDTEditorFactory() {
    }

    /** @return the factory */
    public static JUDTEditorFactory getInstance() {
        return _INSTANCE;
    }

    /**
     * @param binding a control binding
     * @return an editor for the binding, or null for a null binding
     */
    public JUDTObjectEditor getEditorForBinding(ControlBinding binding) {
        return binding != null ? new JUDTObjectEditor(binding) : null;
    }

    private static final JUDTEditorFactory _INSTANCE = new JUDTEditorFactory();
}
