package Util;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class CL_Date 
{
  // Vérifier que la date est bonne
  public static boolean isValid(String _sDate, DateFormat _df)
  {
    if (_df == null) 
      return false;
    // Vérifier la date transmise en paramètre
    Date testDate = null;
    try
    {
      testDate = _df.parse(_sDate);
    }
    catch (ParseException e)
    {
      return false;
    }
    if (!_df.format(testDate).equals(_sDate))
      return false;
    return true;
  }
  
  // Vérifier que la date est bonne
  public static boolean isValid(String _sDate, boolean _bAllowPast, DateFormat _df) 
  {
    if (_df == null) 
      return false;
    // Vérifier la date transmise en paramètre
    Date testDate = null;
    try 
    {
      testDate = _df.parse(_sDate);
    } 
    catch (ParseException e) 
    {
      return false;
    }
    if (_bAllowPast == false) 
    {
      // Vérifier que la date fournie n'est pas déjà passée
      Calendar cal = Calendar.getInstance();
      cal.set(Calendar.HOUR_OF_DAY, 0);
      cal.set(Calendar.MINUTE, 0);
      cal.set(Calendar.SECOND, 0);
      cal.set(Calendar.MILLISECOND, 0);
      if (cal.getTime().after(testDate)) 
        return false;
    }
    if (!_df.format(testDate).equals(_sDate)) 
      return false;
    return true;
  }

}
