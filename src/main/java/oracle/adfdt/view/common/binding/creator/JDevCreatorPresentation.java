package oracle.adfdt.view.common.binding.creator;

import javax.swing.JComponent;

import oracle.adfdt.ADFDesignTimeContext;
import oracle.adfdt.jdev.JDevDesignTimeContext;
import oracle.adfdt.view.common.binding.creator.presentation.CreatorPresentation;

/**
 * Swing-based gui for a JDeveloper {@code CreatorPresentation} for a component pattern
 * or model view pattern in a wizard page.
 */
public abstract class JDevCreatorPresentation implements CreatorPresentation<JComponent> {

    /**
     * Only a JDeveloper context is accepted, so these presentations are filtered out of the
     * gallery in any other environment.
     */
    public boolean supportsEnvironment(ADFDesignTimeContext dtContext) {
        return dtContext instanceof JDevDesignTimeContext;
    }
}
