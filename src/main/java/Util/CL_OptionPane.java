/*
 * Wraps JOptionPane for messages and confirmations, and builds a text prompt as a panel holding
 * the message and a text field, shown in an OK/Cancel confirm dialog.
 */
package Util;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

// Boîtes de dialogue modales du programme
public class CL_OptionPane
{
  // Afficher un message
  public static void showMessageDialog(Component _parent, Object _message, String _sTitle, int _iType)
  {
    JOptionPane.showMessageDialog(_parent, _message, _sTitle, _iType);
  }

  // Demander une confirmation
  public static int showConfirmDialog(Component _parent, Object _message, String _sTitle, int _iOption)
  {
    return JOptionPane.showConfirmDialog(_parent, _message, _sTitle, _iOption);
  }

  // Demander un texte, null si annulé
  public static String showInputDialog(Component _parent, String _sTitle, Object _message, String _sInitial, int _iColumns)
  {
    JTextField txt = new JTextField(_sInitial, _iColumns);
    JPanel pnl = new JPanel();
    // A Component message is placed as it is; any other value becomes a label of its string form,
    // so null shows as "null".
    pnl.add(_message instanceof Component ? (Component)_message : CL_AWT.createLabel("" + _message));
    pnl.add(txt);
    // The text is returned only for OK; Cancel or closing the dialog gives null.
    if (JOptionPane.showConfirmDialog(_parent, pnl, _sTitle, JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION)
      return txt.getText();
    return null;
  }
}
