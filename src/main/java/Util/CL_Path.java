package Util;

import java.io.File;

public class CL_Path
{
  // Dossier de travail du programme, terminé par un séparateur
  public static String getDefault()
  {
    return System.getProperty("user.dir") + File.separator;
  }
}
