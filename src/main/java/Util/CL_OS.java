/*
 * Asks the system to power off at once, picking Windows or Unix-style shutdown arguments from
 * os.name; a launch failure is only printed.
 */
package Util;

import java.io.IOException;

public class CL_OS
{
  // Arrêter l'ordinateur
  public static void shutdown()
  {
    try
    {
      if (System.getProperty("os.name").toLowerCase().contains("win"))
        Runtime.getRuntime().exec(new String[] {"shutdown", "-s", "-t", "0"});
      else
        Runtime.getRuntime().exec(new String[] {"shutdown", "-h", "now"});
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }
}
