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
import oracle.jdeveloper.dialogs.ClassPackageBrowserV2;

/**
 * Panel for choosing a class value. The panel shows a text
 * field for the class name and a "..." button to pick a class using
 * the Find/Browse Class or Package dialog.  If a class is chosen using the
 * dialog the text field on this panel will contain the chosen class
 * after the dialog is closed.
 */
public class ClassPickerPanel extends JPanel
                              implements ActionListener
{
  /**
   * Property fired on this panel only when a class is chosen through the dialog. Typing in the
   * text field never fires it.
   */
  public static final String PROPERTY_CLASS_CHANGE = "classChanged";
  /**
   * Create a new ClassPickerPanel with a field for displaying
   * the class name plus a "..." button to launch the Find/Browse 
   * Class or Package dialog.
   * 
   * @param context the jdeveloper Context from the caller's context
   */
  public ClassPickerPanel(Context context)
  {
    super();
    _context = context;
    _populate();
  }

  /**
   * Set the class name to be displayed in the text field.
   *
   * @param val 
   */
  public void setValue(String val)
  {
    _textField.setText(val);
  }

  /**
   * Get the class name displayed in the text field.
   *
   * @return 
   */
  public String getValue()
  {
    return _textField.getText();
  }


  /**
   * Get the text field for this panel.
   *
   * @return 
   */
  public JTextField getTextField()
  {
    return _textField;
  }

  /**
   * Set whether this panel is enabled.
   *
   * @param flag true if this panel should be enabled false if not
   */
  public void setEnabled(boolean flag)
  {
    // Disabling a JPanel does not disable its children, so the text field and button are switched
    // explicitly to match.
    super.setEnabled(flag);
    _textField.setEnabled(flag);
    _bindBtn.setEnabled(flag);
  }


  /**
   * Set the label on the binding button. Default is "...".
   * @param bindingButtonLabel
   */ 
  public void setBindingButtonText(String bindingButtonLabel)
  {
    // A null label leaves the button's current text in place.
    if (bindingButtonLabel != null)
    {
      ResourceUtils.resButton(_bindBtn, bindingButtonLabel);
    }
  }
  
  
  /**
   * Set the margin of the binding button so it is sized to fit the contained
   * text (the button is too wide if you use the default setting).
   */
   public void sizeToFitBindingButon()
   {
     // Zero insets shrink the button to the width of its text, which suits the short "..." label.
     _bindBtn.setMargin(new Insets(0,0,0,0));
   }
  

  /**
   * Populate the panel with the text field and the "..."
   * button
   */
  private void _populate()
  {
    this.setLayout(new GridBagLayout());
    _textField   = new JTextField();

    ResourceUtils.resButton(_bindBtn, "...");

    // Components go into one row, left to right. Starting at -1 lets each add pre-increment. With
    // no label the field is column 0 and the button column 1. With a label they shift to 1 and 2,
    // and the label takes 0.
    int index = -1;  // increment to 0 before adding first component
    
    if (_valueLbl != null)
    {
      JLabel valueLabel = new JLabel();
      ResourceUtils.resLabel(valueLabel, _textField, _valueLbl);
      this.add(valueLabel,
               new GridBagConstraints(++index, 0, 1, 1, 0.0, 0.0,
                   GridBagConstraints.WEST, GridBagConstraints.NONE,
                   new Insets(0, 0, 0, 5), 0, 0));
    }
    
    // Only the text field has horizontal weight, so it absorbs all extra width while the label and
    // button keep their preferred sizes.
    this.add(_textField,
             new GridBagConstraints(++index, 0, 1, 1, 1.0, 0.0,
                 GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                 new Insets(0, 0, 0, 0), 0, 0));


    this.add(_bindBtn,
             new GridBagConstraints(++index, 0, 1, 1, 0.0, 0.0,
                 GridBagConstraints.WEST, GridBagConstraints.NONE,
                 new Insets(0, 2, 0, 0), 0, 0));

    _bindBtn.addActionListener(this);

  }

  /**
   * Handle button click to launch the Find/Browse Class or Package dialog.
   * 
   * @param event
   */
  public void actionPerformed(ActionEvent event)
  {
    Object source = event.getSource();
    
    if (source == _bindBtn)
    {
      String className = null;
      String[] classes = 
        ClassPackageBrowserV2.browseClassOrPackage(this, _context.getProject(), 
                                                 ClassPackageBrowserV2.BROWSE_CLASS, 
                                                 false, null, 
                                                 _textField.getText());
      // Only the first returned class is used. An empty result leaves className null and counts as
      // a cancel.
      if (classes.length > 0)
        className = classes[0];

      // On cancel the text stays as it was and no property change is fired.
      if (className == null)
        return;
      
      String oldValue = _textField.getText();
      _textField.setText(className);
      
      // Swing fires nothing when the old and new values are equal and non-null, so re-picking the
      // current class notifies no one.
      firePropertyChange(PROPERTY_CLASS_CHANGE, oldValue, className );
      
    }
  }

  private JButton              _bindBtn             = new JButton();
  private JTextField _textField;
  private String               _valueLbl;
  private final Context        _context;
}
