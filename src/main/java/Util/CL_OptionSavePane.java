package Util;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JFileChooser;

// Choix d'un fichier à enregistrer
public class CL_OptionSavePane
{
  // Choisir le fichier, avec l'extension du filtre choisi ajoutée s'il n'en a pas ; null si annulé
  public static File showSaveDialogFileWithFilters(Component _parent, JFileChooser _fc, ArrayList<CL_Filter> _alFilters, String _sTitle, String _sApprove, File _fStart)
  {
    File file = CL_OptionOpenPane.showOpenDialogFileWithFilters(_parent, _fc, _alFilters, _sTitle, _sApprove, _fStart);
    if (file != null && CL_File.getExtension(file) == null && _fc.getFileFilter() instanceof CL_Filter)
      file = new File(file.getPath() + "." + ((CL_Filter)_fc.getFileFilter()).getExtension());
    return file;
  }
}
