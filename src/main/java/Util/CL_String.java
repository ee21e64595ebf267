package Util;

public class CL_String
{
  // tronquer un nombre à un nombre de caractères fixé
  public static String maxDigits(String _strValue, int _iDigits)
  {
    if (_strValue.length() >= _iDigits)
      return _strValue.substring(0, _iDigits);
    return _strValue;
  }
  
  // remplacer les quotes simples par des quotes doubles
  public static String replaceQuote(String _strQuote)
  {
    if (_strQuote == null)
      return "";
    return _strQuote.replace("'", "''");
  }
    
}
