/*
 * Builds Swing labels, buttons, check boxes, combo boxes, text fields and menus with a shared font
 * from CL_Constants and, for most of them, a fixed preferred width. The public factories differ
 * only by width, font and alignment, and they delegate to private helpers. Buttons, check boxes,
 * combos and text fields go through size, which fixes the width but keeps the height the look and
 * feel computes, and recomputes that height when the UI is replaced. Sized labels take their
 * height from font metrics instead, and menus and menu items only get the font.
 */
package Util;

import Constants.CL_Constants;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.text.ParseException;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.MaskFormatter;

// Fabrique des composants : le nombre du nom est la largeur en pixels,
// B gras, C centré, R aligné à droite, B24 gras en 24 points
public class CL_AWT implements CL_Constants
{
  // Fixer la largeur préférée d'un composant
  private static <T extends JComponent> T size(T _c, int _iWidth)
  {
    // The height is read from getPreferredSize before any fixed size is set, so it is the one the
    // UI computes for the current font and text; for example, a computed 100×26 with width 120
    // becomes 120×26.
    _c.setPreferredSize(new Dimension(_iWidth, _c.getPreferredSize().height));
    // un nouveau style garde la largeur et donne sa hauteur, comme au démarrage
    _c.addPropertyChangeListener("UI", e -> _c.setPreferredSize(new Dimension(_iWidth, _c.getUI().getPreferredSize(_c).height)));
    return _c;
  }

  // Etiquettes
  public static JLabel createLabel(String _s)
  {
    // No width is fixed here, so this label keeps a preferred size that follows its text.
    JLabel lbl = new JLabel(_s);
    lbl.setFont(FONT_ARIAL_PLAIN_12);
    return lbl;
  }

  private static JLabel createLabel(String _s, int _iWidth, Font _font, int _iAlign)
  {
    JLabel lbl = createLabel(_s);
    // Replaces the font set by the one-argument createLabel, so the height below is measured with
    // the font passed in.
    lbl.setFont(_font);
    lbl.setHorizontalAlignment(_iAlign);
    // hauteur de la police, même pour une étiquette encore vide
    lbl.setPreferredSize(new Dimension(_iWidth, lbl.getFontMetrics(_font).getHeight() + 2));
    return lbl;
  }

  public static JLabel createLabel120(String _s) { return createLabel(_s, 120, FONT_ARIAL_PLAIN_12, SwingConstants.LEFT); }
  public static JLabel createLabel120B(String _s) { return createLabel(_s, 120, FONT_ARIAL_BOLD_12, SwingConstants.LEFT); }
  /**
   * deriveFont keeps the bold style and only changes the size to 24 points, so the label height
   * grows with it.
   */
  public static JLabel createLabel120B24(String _s) { return createLabel(_s, 120, FONT_ARIAL_BOLD_12.deriveFont(24f), SwingConstants.LEFT); }
  public static JLabel createLabel120R(String _s) { return createLabel(_s, 120, FONT_ARIAL_PLAIN_12, SwingConstants.RIGHT); }
  public static JLabel createLabel200(String _s) { return createLabel(_s, 200, FONT_ARIAL_PLAIN_12, SwingConstants.LEFT); }
  public static JLabel createLabel200B(String _s) { return createLabel(_s, 200, FONT_ARIAL_BOLD_12, SwingConstants.LEFT); }
  public static JLabel createLabel300(String _s) { return createLabel(_s, 300, FONT_ARIAL_PLAIN_12, SwingConstants.LEFT); }
  public static JLabel createLabel400(String _s) { return createLabel(_s, 400, FONT_ARIAL_PLAIN_12, SwingConstants.LEFT); }
  public static JLabel createLabel400B(String _s) { return createLabel(_s, 400, FONT_ARIAL_BOLD_12, SwingConstants.LEFT); }
  public static JLabel createLabel400C(String _s) { return createLabel(_s, 400, FONT_ARIAL_PLAIN_12, SwingConstants.CENTER); }
  public static JLabel createLabel900C(String _s) { return createLabel(_s, 900, FONT_ARIAL_PLAIN_12, SwingConstants.CENTER); }

  // Boutons
  private static JButton createButton(ActionListener _al, String _s, int _iWidth, Font _font)
  {
    JButton btn = new JButton(_s);
    btn.setFont(_font);
    btn.addActionListener(_al);
    // The font is set before size, so the height kept there is measured with this font.
    return size(btn, _iWidth);
  }

  // Bouton court : sans marges, son texte tient dans sa largeur
  public static JButton createButton40(ActionListener _al, String _s)
  {
    JButton btn = createButton(_al, _s, 40, FONT_ARIAL_PLAIN_12);
    // Margins are cleared after size has fixed the preferred size, so the height stays the one
    // measured with default margins and the text gets the whole 40 pixels.
    btn.setMargin(new Insets(0, 0, 0, 0));
    return btn;
  }
  public static JButton createButton100(ActionListener _al, String _s) { return createButton(_al, _s, 100, FONT_ARIAL_PLAIN_12); }
  public static JButton createButton100B(ActionListener _al, String _s) { return createButton(_al, _s, 100, FONT_ARIAL_BOLD_12); }
  public static JButton createButton120(ActionListener _al, String _s) { return createButton(_al, _s, 120, FONT_ARIAL_PLAIN_12); }
  public static JButton createButton200(ActionListener _al, String _s) { return createButton(_al, _s, 200, FONT_ARIAL_PLAIN_12); }
  public static JButton createButton300(ActionListener _al, String _s) { return createButton(_al, _s, 300, FONT_ARIAL_PLAIN_12); }
  public static JButton createButton400(ActionListener _al, String _s) { return createButton(_al, _s, 400, FONT_ARIAL_PLAIN_12); }

  // Cases à cocher
  public static JCheckBox createCheckBox120B(String _s)
  {
    JCheckBox chk = new JCheckBox(_s);
    chk.setFont(FONT_ARIAL_BOLD_12);
    return size(chk, 120);
  }

  public static JCheckBox createCheckBox300(String _s)
  {
    JCheckBox chk = new JCheckBox(_s);
    chk.setFont(FONT_ARIAL_PLAIN_12);
    return size(chk, 300);
  }

  // Listes déroulantes
  private static JComboBox<String> createCombo(int _iWidth)
  {
    // The combo starts with no items; callers fill it.
    JComboBox<String> cbo = new JComboBox<String>();
    cbo.setFont(FONT_ARIAL_PLAIN_12);
    return size(cbo, _iWidth);
  }

  public static JComboBox<String> createCombo200() { return createCombo(200); }
  public static JComboBox<String> createCombo300() { return createCombo(300); }
  public static JComboBox<String> createCombo400() { return createCombo(400); }
  public static JComboBox<String> createCombo500() { return createCombo(500); }
  public static JComboBox<String> createCombo600() { return createCombo(600); }

  // Champs texte, L aligné à gauche
  private static JTextField createTextField(int _iWidth)
  {
    JTextField txt = new JTextField();
    txt.setFont(FONT_ARIAL_PLAIN_12);
    return size(txt, _iWidth);
  }

  public static JTextField createTextField120() { return createTextField(120); }
  public static JTextField createTextField300() { return createTextField(300); }

  public static JTextField createTextField300L()
  {
    JTextField txt = createTextField(300);
    // JTextField aligns to LEADING by default, which follows component orientation; LEFT keeps the
    // text at the left edge whatever the orientation.
    txt.setHorizontalAlignment(SwingConstants.LEFT);
    return txt;
  }

  // Champ texte avec masque de saisie (# : chiffre)
  public static JFormattedTextField createFormattedTextField170(String _sMask)
  {
    JFormattedTextField txt = null;
    try
    {
      // In a mask such as ##/##/####, each # accepts one digit and the slashes stay fixed.
      txt = new JFormattedTextField(new MaskFormatter(_sMask));
    }
    catch (ParseException e)
    {
      // An invalid mask makes MaskFormatter throw ParseException; the field then has no mask but
      // still gets the font and width below.
      txt = new JFormattedTextField();
    }
    txt.setFont(FONT_ARIAL_PLAIN_12);
    return size(txt, 170);
  }

  // Menus
  public static JMenu createMenu12(String _s)
  {
    JMenu mnu = new JMenu(_s);
    mnu.setFont(FONT_ARIAL_PLAIN_12);
    return mnu;
  }

  public static JMenuItem createMenuItem12(JMenu _mnu, Action _action)
  {
    // JMenu.add(Action) builds the item from the action, so its text and listener come from it,
    // then appends it to the menu and returns it.
    JMenuItem item = _mnu.add(_action);
    item.setFont(FONT_ARIAL_PLAIN_12);
    return item;
  }

  public static JMenuItem createMenuItem(ActionListener _al, String _s)
  {
    // Unlike createMenuItem12, this item is not added to a menu; the caller places it.
    JMenuItem item = new JMenuItem(_s);
    item.setFont(FONT_ARIAL_PLAIN_12);
    item.addActionListener(_al);
    return item;
  }
}
