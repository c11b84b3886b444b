// Stand-in for the IDE's grouping action: a menu entry holding child actions (a submenu).
package oracle.bali.xml.share;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * An action that groups child actions, shown as a submenu. Performing it performs its only child
 * when it has exactly one; a group of several does nothing itself (the user picks a child).
 */
public class GroupingAction extends AbstractAction {

    public void addChildAction(Action action) {
        _children.add(action);
    }

    /** @return the child actions in the order added. */
    public List<Action> getChildActions() {
        return Collections.unmodifiableList(_children);
    }

    public void actionPerformed(ActionEvent e) {
        if (_children.size() == 1) {
            _children.get(0).actionPerformed(e);
        }
    }

    private final List<Action> _children = new ArrayList<>();
}
