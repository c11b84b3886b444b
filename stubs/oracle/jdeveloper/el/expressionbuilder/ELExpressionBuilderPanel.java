// Stand-in for the IDE's EL expression builder: a panel with a text field for the expression.
package oracle.jdeveloper.el.expressionbuilder;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import oracle.ide.Context;
import oracle.jdeveloper.el.ELType;
import oracle.jdeveloper.el.PropertyFilter;

import org.w3c.dom.Node;

/**
 * An expression builder: a text field holding one expression of the given ELType, which the
 * property filter (null: all) must accept; a rejected one gets a message under the field.
 */
public class ELExpressionBuilderPanel extends JPanel
{
  public ELExpressionBuilderPanel(Context context, Node node, ELType type,
                                  boolean methodExpression, PropertyFilter filter)
  {
    super(new BorderLayout(0, 4));
    _type = type != null ? type : ELType.JSF;
    _methodExpression = methodExpression;
    _filter = filter;
  }

  /** Builds the panel's components; call once before showing it. */
  public void initialize()
  {
    if (_textField != null)
      return;
    String what = _methodExpression ? "Method expression:" : "Expression:";
    JLabel label = new JLabel(what);
    _textField = new JTextField(_pendingText != null ? _pendingText : "", 40);
    label.setLabelFor(_textField);
    _message = new JLabel(" ");
    _message.setForeground(Color.RED.darker());
    _textField.getDocument().addDocumentListener(new DocumentListener()
      {
        public void insertUpdate(DocumentEvent e)
        {
          _validateText();
        }

        public void removeUpdate(DocumentEvent e)
        {
          _validateText();
        }

        public void changedUpdate(DocumentEvent e)
        {
          _validateText();
        }
      });
    setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
    JPanel top = new JPanel(new BorderLayout(0, 4));
    top.add(label, BorderLayout.NORTH);
    top.add(_textField, BorderLayout.CENTER);
    top.add(_message, BorderLayout.SOUTH);
    add(top, BorderLayout.NORTH);
    _validateText();
  }

  /** The expression text as typed (trimmed); "" when empty. */
  public String getExpressionText()
  {
    String text = _textField != null ? _textField.getText() : _pendingText;
    return text == null ? "" : text.trim();
  }

  public void setExpressionText(String text)
  {
    if (_textField != null)
      _textField.setText(text == null ? "" : text);
    else
      _pendingText = text;
  }

  /** Whether the expression is empty or one expression of the ELType that the filter accepts. */
  public boolean isExpressionAccepted()
  {
    String text = getExpressionText();
    if (text.isEmpty())
      return true;
    if (!_type.isExpression(text))
      return false;
    String body = text.substring(_type.getPrefix().length(), text.length() - _type.getSuffix().length());
    return _filter == null || _filter.acceptExpression(body.trim());
  }

  private void _validateText()
  {
    if (_message == null)
      return;
    String text = getExpressionText();
    if (isExpressionAccepted())
      _message.setText(" ");
    else if (!_type.isExpression(text))
      _message.setText("Not an expression of the form " + _type.getPrefix() + "..." + _type.getSuffix());
    else
      _message.setText("This expression is not allowed here");
  }

  private final ELType _type;
  private final boolean _methodExpression;
  private final PropertyFilter _filter;
  private JTextField _textField;
  private JLabel _message;
  private String _pendingText;
}
