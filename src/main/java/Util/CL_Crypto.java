package Util;

public class CL_Crypto
{
  // Brouiller un texte : chaque caractère décalé de la clé, écrit en 4 chiffres hexadécimaux
  public static String cr(String _sText, int _iKey)
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < _sText.length(); i++)
      sb.append(String.format("%04X", (_sText.charAt(i) + _iKey + i) & 0xFFFF));
    return sb.toString();
  }

  // Retrouver le texte brouillé par cr avec la même clé
  public static String decr(String _sText, int _iKey)
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i + 4 <= _sText.length(); i += 4)
      sb.append((char)((Integer.parseInt(_sText.substring(i, i + 4), 16) - _iKey - i / 4) & 0xFFFF));
    return sb.toString();
  }
}
