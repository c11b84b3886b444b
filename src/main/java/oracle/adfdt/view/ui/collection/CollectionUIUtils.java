/*
 * Builds the Swing controls and wrapper panels used by the collection editor UI, all through
 * static, stateless methods on a class that cannot be instantiated. Every method that takes text
 * expects it to carry a mnemonic marker: StringUtils strips the marker for the visible text and
 * turns it into the key code. The layout helpers wrap components in BorderLayout panels, either to
 * indent one component under another or to pin one to an edge.
 */
package oracle.adfdt.view.ui.collection;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import oracle.bali.share.nls.StringUtils;
import oracle.javatools.ui.plaf.IconicButtonUI;

final class CollectionUIUtils {

    /**
     * Width in pixels of the horizontal strut that indents the lower component in
     * createIndentedComponent.
     */
    public static final int PROMPT_SPACE = 12;
    /**
     * Vertical gap in pixels between the header and the indented component.
     */
    public static final int ROW_SPACE = 5;

    public static final JButton createButton(
            String text,
            boolean enabled) {
        JButton button = new JButton(
                StringUtils.stripMnemonic(text));
        button.setMnemonic(StringUtils.getMnemonicKeyCode(text));
        button.setEnabled(enabled);
        // Keeps the look-and-feel's top and bottom margins but cuts the left and right margins to
        // 2 pixels, so the button stays narrow around its text.
        Insets i = button.getMargin();
        button.setMargin(new Insets(i.top, 2, i.bottom, 2));
        return button;
    }

    public static final JButton createIconButton(
            String text,
            Icon icon,
            boolean enabled) {
        // No text is set on the button, so the stripped text goes to the accessible name, the
        // description and the tooltip to keep the icon-only button labelled.
        JButton button = new JButton();
        String dispText = StringUtils.stripMnemonic(text);

        button.getAccessibleContext().setAccessibleName(dispText);
        button.getAccessibleContext().setAccessibleDescription(dispText);
        button.setToolTipText(dispText);

        // The mnemonic still fires even though no text is shown.
        button.setMnemonic(StringUtils.getMnemonicKeyCode(text));
        button.setEnabled(enabled);
        button.setIcon(icon);

        IconicButtonUI.install(button);

        return button;
    }

    public static final JLabel createLabel(String text) {
        JLabel label = new JLabel(StringUtils.stripMnemonic(text));
        // The displayed mnemonic only moves focus once the caller links the label to a component
        // with setLabelFor.
        label.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(text));
        return label;
    }

    public static final JCheckBox createCheckBox(String text,
                                                 boolean selected) {
        JCheckBox button = new JCheckBox(StringUtils.stripMnemonic(text));
        button.setMnemonic(StringUtils.getMnemonicKeyCode(text));
        button.setSelected(selected);

        return button;
    }

    public static final Component createIndentedComponent(
            Component header,
            Component indent) {

        // The header sits in NORTH with a ROW_SPACE gap above the inner panel. That panel puts a
        // PROMPT_SPACE strut in WEST, so the indented component starts 12 pixels in from the
        // header's left edge.
        JPanel panel = new JPanel(new BorderLayout(0, ROW_SPACE));
        JPanel indentPanel = new JPanel(new BorderLayout());
        indentPanel.add(BorderLayout.WEST, Box.createHorizontalStrut(PROMPT_SPACE));
        indentPanel.add(BorderLayout.CENTER, indent);
        panel.add(BorderLayout.NORTH, header);
        panel.add(BorderLayout.CENTER, indentPanel);

        return panel;
    }

    /**
     * Each stick helper pins the component to one edge at its preferred size. Clearing opacity
     * lets the parent's background show around it.
     */
    public static Component stickToWest(Component comp) {
        JPanel p = new JPanel(new BorderLayout());
        p.add(BorderLayout.WEST, comp);
        p.setOpaque(false);
        return p;
    }

    public static Component stickToEast(Component comp) {
        JPanel p = new JPanel(new BorderLayout());
        p.add(BorderLayout.EAST, comp);
        p.setOpaque(false);
        return p;
    }

    public static Component stickToNorth(Component comp) {
        JPanel p = new JPanel(new BorderLayout());
        p.add(BorderLayout.NORTH, comp);
        p.setOpaque(false);
        return p;
    }

    private CollectionUIUtils() {
    }
}
