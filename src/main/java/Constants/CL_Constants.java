package Constants;

import java.awt.Font;

/**
 * Fonts shared by every window of the program.
 */
public interface CL_Constants
{
	Font FONT_ARIAL_PLAIN_12 = new Font( "Arial", Font.PLAIN, 12 );
	Font FONT_ARIAL_BOLD_12 = new Font( "Arial", Font.BOLD, 12 );
	Font FONT_ARIAL_BOLD_16 = new Font( "Arial", Font.BOLD, 16 );
	Font FONT_ARIAL_BOLD_32 = new Font( "Arial", Font.BOLD, 32 );
}
