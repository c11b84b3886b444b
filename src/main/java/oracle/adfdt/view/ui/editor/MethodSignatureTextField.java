/*
 * Combines a text field holding a method signature with a "..." button that opens the method
 * signature builder dialog seeded with the current text. The dialog's result replaces the text and
 * a property change named by PROPERTY_CLASS_CHANGE is fired with the old and new text. setValue
 * and getValue read and write the text directly and fire no such event.
 */
package oracle.adfdt.view.ui.editor;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.ide.Context;
import oracle.ide.util.ResourceUtils;

public class MethodSignatureTextField extends JPanel
    implements ActionListener {

    /** Property fired when the method signature changes. */
    public static final String PROPERTY_CLASS_CHANGE = "meghodSignatureChanged";
    

    /**
     * Constructor.
     * 
     * @param context context passed to the method signature builder
     */
    public MethodSignatureTextField(Context context) {
        super();
        _context = context;
        // Relies on _bindBtn being created by its field initializer, which runs before this
        // constructor body.
        _populate();
    }

    /**
     * Set the value on the text field.
     * 
     * @param value
     */
    public void setValue(String value) {
        _textField.setText(value);
    }

    /**
     * Get the value from the text field.
     */
    public String getValue() {
        return _textField.getText();
    }

    /**
     * Return a reference to the text field component.
     */
    public JTextField getTextField() {
        return _textField;
    }

    /**
     * Enable the text field and the binding button.
     * 
     * @param enabled
     */
    public void setEnabled(boolean enabled) {
        // Disables the inner text field and button too, since disabling the panel alone does not
        // reach its children.
        super.setEnabled(enabled);
        _textField.setEnabled(enabled);
        _bindBtn.setEnabled(enabled);
    }

    /**
     * Set the text of the end binding button.
     * 
     * @param value
     */
    public void setBindingButtonText(String value) {
        // A null value leaves the current text, which is "..." as set in _populate.
        if (value != null) {
            ResourceUtils.resButton(_bindBtn, value);
        }
    }

    /**
     * Make the button sized to its content.
     */
    public void sizeToFitBindingButon() {
        // Zero margins shrink the button to just its text.
        _bindBtn.setMargin(new Insets(0, 0, 0, 0));
    }

    private void _populate() {
        setLayout(new GridBagLayout());
        _textField = new JTextField();
        ResourceUtils.resButton(_bindBtn, "...");
        // x tracks the grid column; starting at -1 lets each ++x take the next column, so the text
        // field lands in column 0 without a label and column 1 with one.
        int x = -1;
        if (_valueLbl != null) {
            JLabel lbl = new JLabel();
            ResourceUtils.resLabel(lbl, _textField, _valueLbl);
            ++x;
            add(lbl,
                new GridBagConstraints(x, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                       GridBagConstraints.NONE,
                                       new Insets(0, 0, 0, 5), 0, 0));
        }
        // Only the text field has horizontal weight 1.0, so it takes all extra width while the
        // button keeps its size.
        add(_textField,
            new GridBagConstraints(++x, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                                   GridBagConstraints.HORIZONTAL, new Insets(0, 0,
                                                                             0, 0),
                                   0, 0));
        add(_bindBtn,
            new GridBagConstraints(++x, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                   GridBagConstraints.NONE, new Insets(0, 2, 0,
                                                                       0), 0, 0));
        _bindBtn.addActionListener(this);
    }

    /**
     * {@inheritDoc}
     */
    public void actionPerformed(ActionEvent e) {
        Object obj = e.getSource();
        if (obj == _bindBtn) {
            String methodSignature = MethodSignaturePanel.getMeghodSignature(_context,
                                                                             getValue());
            // A null result from the builder clears the field rather than storing null.
            if (methodSignature == null) {
                methodSignature = "";
            }
            String old = _textField.getText();
            _textField.setText(methodSignature);
            // Component.firePropertyChange sends nothing when the old and new text are equal, so
            // listeners hear only real changes.
            firePropertyChange(PROPERTY_CLASS_CHANGE, old, methodSignature);
        }
    }

    
    private JButton _bindBtn = new JButton();
    private JTextField _textField;
    private String _valueLbl;
    private final Context _context;
}
