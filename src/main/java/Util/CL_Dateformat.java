/*
 * Each call builds a new day-first SimpleDateFormat, so no instance is shared between callers or
 * threads.
 */
package Util;

import java.text.SimpleDateFormat;

public class CL_Dateformat
{
  // Format jour/mois/année heure:minute
  public static SimpleDateFormat getddMMyyyyHHmm()
  {
    return new SimpleDateFormat("dd/MM/yyyy HH:mm");
  }

  // Format jour/mois/année heure:minute:seconde
  public static SimpleDateFormat getddMMyyyyHHmmss()
  {
    return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
  }

  // Format heure:minute:seconde
  public static SimpleDateFormat getHHmmss()
  {
    return new SimpleDateFormat("HH:mm:ss");
  }
}
