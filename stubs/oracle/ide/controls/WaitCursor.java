// Stand-in for the IDE's wait cursor: shows the busy cursor on the main window.
package oracle.ide.controls;

import java.awt.Cursor;
import java.awt.Frame;

import oracle.ide.Ide;

/**
 * Shows the wait cursor on the main window while work runs. Calls nest: the cursor comes back when
 * every show has its hide. Without a main window (headless) only the count is kept.
 */
public class WaitCursor {

    /** Shows the wait cursor (the delay in milliseconds is not waited for). */
    public synchronized void show(int delayMillis) {
        if (_count++ == 0) {
            Frame frame = Ide.getMainWindow();
            if (frame != null) {
                _previous = frame.getCursor();
                frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            }
        }
    }

    /** Hides the wait cursor once every show has its hide. */
    public synchronized void hide() {
        if (_count == 0) return;
        if (--_count == 0) {
            Frame frame = Ide.getMainWindow();
            if (frame != null) {
                frame.setCursor(_previous != null ? _previous : Cursor.getDefaultCursor());
            }
            _previous = null;
        }
    }

    private int _count;
    private Cursor _previous;
}
