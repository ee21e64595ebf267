/*
 * Returns a new array one row or element longer, with the old contents copied in and the added
 * slot left null or 0. The input is not changed.
 */
package Util;

import java.lang.reflect.Array;

public class CL_Array
{
  // Etendre un tableau de 2 dimensions
  public static String [][] arrayExpand(String [][] array) 
  {
    int length = Array.getLength(array);
    // Only 15 columns per row are copied, so each input row needs at least 15 entries. Example: a
    // 3x15 input gives 4x15, with row 3 all null.
    String[][] newArray = new String[length + 1][15];
    for (int i = 0; i < length; i++) 
    {
      for (int j = 0; j < 15; j++) 
        newArray[i][j] = array[i][j];
    }
    return newArray;
  }

  // Etendre un tableau de 2 dimensions
  public static Object [][] arrayExpand(Object [][] array, int _iSize) 
  {
    int length = Array.getLength(array);
    // Rows shorter than _iSize throw ArrayIndexOutOfBoundsException during the copy.
    Object[][] newArray = new Object[length + 1][_iSize];
    for (int i = 0; i < length; i++) 
    {
      for (int j = 0; j < _iSize; j++) 
        newArray[i][j] = array[i][j];
    }
    return newArray;
  }
  
  // Etendre un tableau d'une dimension
  public static int [] arrayExpand(int [] array)
  {
    int length = array.length;
    // Example: {4, 7} becomes {4, 7, 0}.
    int[] newArray = new int[length + 1];
    for (int i = 0; i < length; i++)
      newArray[i] = array[i];
    return newArray;
  }
}
