/*
 * Shows folders and the files whose extension, in lower case, equals the one given, and describes
 * itself with that extension.
 */
package Util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class CL_Filter extends FileFilter
{
  // Champs
  private String m_sExtension = null;
  private String m_sDescription = null;

  // Constructeur
  public CL_Filter(String _sExtension, String _sDescription)
  {
    // Lower-cased once here, because CL_File.getExtension also returns lower case, so matching
    // ignores case.
    m_sExtension = _sExtension.toLowerCase();
    m_sDescription = _sDescription;
  }

  // Accepter les dossiers et les fichiers de l'extension
  public boolean accept(File _f)
  {
    // A file without an extension gives null, which never equals the stored extension, so it is
    // hidden.
    return _f.isDirectory() || m_sExtension.equals(CL_File.getExtension(_f));
  }

  public String getDescription()
  {
    return m_sDescription + " (*." + m_sExtension + ")";
  }

  public String getExtension()
  {
    return m_sExtension;
  }
}
