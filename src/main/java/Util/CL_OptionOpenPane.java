package Util;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.plaf.basic.BasicFileChooserUI;

// Choix d'un dossier ou d'un fichier à ouvrir
public class CL_OptionOpenPane
{
  // Choisir un dossier, null si annulé
  public static File showOpenDialogDirectory(Component _parent, JFileChooser _fc, String _sTitle, String _sApprove, File _fStart)
  {
    _fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    return show(_parent, _fc, _sTitle, _sApprove, _fStart);
  }

  // Choisir un fichier parmi les filtres, null si annulé
  public static File showOpenDialogFileWithFilters(Component _parent, JFileChooser _fc, ArrayList<CL_Filter> _alFilters, String _sTitle, String _sApprove, File _fStart)
  {
    for (CL_Filter filter : _alFilters)
      _fc.addChoosableFileFilter(filter);
    if (_alFilters.size() > 0)
      _fc.setFileFilter(_alFilters.get(0));
    return show(_parent, _fc, _sTitle, _sApprove, _fStart);
  }

  // Ouvrir le sélecteur sur le fichier de départ
  static File show(Component _parent, JFileChooser _fc, String _sTitle, String _sApprove, File _fStart)
  {
    _fc.setDialogTitle(_sTitle);
    if (_fStart != null)
    {
      _fc.setSelectedFile(_fStart);
      // Swing ne nomme un dossier choisi que s'il existe : un nouveau dossier est nommé ici
      if (!_fStart.exists() && _fc.getFileSelectionMode() == JFileChooser.DIRECTORIES_ONLY && _fc.getUI() instanceof BasicFileChooserUI)
        ((BasicFileChooserUI) _fc.getUI()).setFileName(_fStart.getPath());
    }
    if (_fc.showDialog(_parent, _sApprove) == JFileChooser.APPROVE_OPTION)
      return _fc.getSelectedFile();
    return null;
  }
}
