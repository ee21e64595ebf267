/*
 * Returns the hardware address of the first network interface, in enumeration order, that reports
 * a non-empty one, as upper-case hex pairs without separators; it returns an empty string when
 * none does or listing fails.
 */
package Util;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class CL_Mac
{
  // Adresse MAC de la première carte réseau qui en a une, "" sinon
  public static String getMacAddress()
  {
    try
    {
      for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
      {
        byte[] mac = ni.getHardwareAddress();
        if (mac != null && mac.length > 0)
        {
          StringBuilder sb = new StringBuilder();
          for (byte b : mac)
            sb.append(String.format("%02X", b));
          return sb.toString();
        }
      }
    }
    catch (SocketException e)
    {
      e.printStackTrace();
    }
    return "";
  }
}
