package Util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class CL_File
{
  // Copier un fichier, en remplaçant la destination
  public static boolean copy(File _fSource, File _fDestination)
  {
    try
    {
      Files.copy(_fSource.toPath(), _fDestination.toPath(), StandardCopyOption.REPLACE_EXISTING);
      return true;
    }
    catch (IOException e)
    {
      e.printStackTrace();
      return false;
    }
  }

  // Extension du fichier en minuscules, null s'il n'en a pas
  public static String getExtension(File _f)
  {
    String sName = _f.getName();
    int i = sName.lastIndexOf('.');
    if (i > 0 && i < sName.length() - 1)
      return sName.substring(i + 1).toLowerCase();
    return null;
  }
}
