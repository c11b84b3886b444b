package oracle.adfdt.view.ui.control;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

/**
 *  A Border which provides for the display and interaction with an
 *  arbitrary nested Component on top of the insets of the Border.<p>
 *
 *  <p>To Use, pass the Component that is to be nested into the top
 *  portion of the Border to the constructor.  Then call
 *  setOnComponent() with the Component that is to carry this Border.
 *
 *  <code>
 *    JComponent c = new JPanel();
 *    JComboBox box = new JComboBox();
 *    NestedComponentBorder b = new NestedComponentBorder(box);
 *    b.setOnComponent(c);
 *  </code>
 *   <p>
 */
public class NestedComponentBorder implements Border, MouseListener {
    /**
     *  Public constructor
     * @param c
     */
    public NestedComponentBorder(JComponent c) {
        // The nested component is never added to a container. It is only painted by paintBorder
        // and fed events copied by _dispatchEvent.
        _nestedComponent = c;
    }


    /**
     *  Sets this Border on the passed in Component.
     */
    public void setOnComponent(JComponent comp) {
        // Only the last component passed here is repainted by _dispatchEvent.
        comp.setBorder(this);
        _containedComponent = comp;
        _containedComponent.addMouseListener(this);
    }

    /**
     *  Returns true, always
     * @return boolean
     */
    public boolean isBorderOpaque() {
        return true;
    }


    /**
     *  Paints the Border
     */
    public void paintBorder(Component c , Graphics g ,
                            int x , int y ,
                            int width ,
                            int height) {
        Insets borderInsets = _border.getBorderInsets(c);
        Insets insets = getBorderInsets(c);
        // Shifts the etched line down by half the extra top inset so it runs through the nested
        // component. With etched top 2 and preferred height 22, insets.top is 22 and lineOffset is 10.
        int lineOffset = (insets.top - borderInsets.top) / 2;
        _border.paintBorder(c , g , x , y + lineOffset , width , height - lineOffset);
        Dimension size = _nestedComponent.getPreferredSize();
        // Recomputed on every paint, in c's coordinates, with a fixed x offset of 5 that
        // _dispatchEvent subtracts. It stays null until the first paint.
        _rect = new Rectangle(5 , 0 , size.width , size.height);
        SwingUtilities.paintComponent(g , _nestedComponent , (Container)c , _rect);
    }


    /**
     *  Get the insets for this Border
     */
    public Insets getBorderInsets(Component c) {
        Dimension size = _nestedComponent.getPreferredSize();

        Insets insets = _border.getBorderInsets(c);

        // Only the top grows to fit the nested component; the other sides keep the etched values.
        insets.top = Math.max(insets.top , size.height);

        return insets;

    }


    /**
     *  Sends a MouseEvent on to the nested Component to handle
     */
    private void _dispatchEvent(MouseEvent me) {
        // Events outside the nested area, or before the first paint, are dropped.
        if (_rect != null && _rect.contains(me.getX() , me.getY())) {
            Point pt = me.getPoint();

            // Converts to the nested component's coordinates. This must match the x of 5 used for
            // _rect; y needs no shift because _rect.y is 0.
            pt.translate(-5 , 0);

            // Gives the detached component real bounds so its own hit testing matches where it was
            // painted.
            _nestedComponent.setBounds(_rect);
            _nestedComponent.dispatchEvent(new MouseEvent(_nestedComponent ,
                                                          me.getID() ,
                                                          me.getWhen() ,
                                                          me.getModifiers() ,
                                                          pt.x , pt.y ,
                                                          me.getClickCount() ,
                                                          me.isPopupTrigger() ,
                                                          me.getButton()));
            // The nested component has no parent to repaint it, so the host is repainted after an
            // event invalidates it.
            if(! _nestedComponent.isValid() )
              _containedComponent.repaint();
        }
    }


    /**
     *  Forwards Mouse events on to the appropriate Component
     */
    public void mouseClicked(MouseEvent me) {
        _dispatchEvent(me);
    }


    /**
     *  Forwards Mouse events on to the appropriate Component
     */
    public void mouseEntered(MouseEvent me) {
        _dispatchEvent(me);
    }


    /**
     *  Forwards Mouse events on to the appropriate Component
     */
    public void mouseExited(MouseEvent me) {
        _dispatchEvent(me);
    }


    /**
     *  Forwards Mouse events on to the appropriate Component
     */
    public void mousePressed(MouseEvent me) {
        _dispatchEvent(me);
    }


    /**
     *  Forwards Mouse events on to the appropriate Component
     */
    public void mouseReleased(MouseEvent me) {
        _dispatchEvent(me);
    }

    private final       JComponent _nestedComponent ;
    private final Border     _border             =
        BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
    private             JComponent _containedComponent;
    private             Rectangle  _rect;
}
