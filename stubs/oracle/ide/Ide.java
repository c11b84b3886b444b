// Stand-in for the IDE's main entry point: its main window and wait cursor.
package oracle.ide;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;

import javax.swing.JFrame;

import oracle.ide.controls.WaitCursor;

/** The IDE: its main window (a hidden frame made on first use, or null when headless) and wait cursor. */
public final class Ide {

    /** @return the main window, or null when running headless. */
    public static synchronized Frame getMainWindow() {
        if (_mainWindow == null && !GraphicsEnvironment.isHeadless()) {
            _mainWindow = new JFrame("IDE");
        }
        return _mainWindow;
    }

    /** @return the wait cursor of the main window. */
    public static synchronized WaitCursor getWaitCursor() {
        if (_waitCursor == null) _waitCursor = new WaitCursor();
        return _waitCursor;
    }

    private static Frame _mainWindow;
    private static WaitCursor _waitCursor;
}
