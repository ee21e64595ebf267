package Licence;

import java.awt.Component;

/**
 * Stand-in. The licence check of the program (how a name and a licence code are validated) is
 * not part of these files, and its algorithm belongs to the maker. This stand-in refuses every
 * key, so the trial (Demo button) stays the only way into the program.
 */
public class CL_Licence
{
	/**
	 * Checks the licence code _sCode of the user _sName.
	 *
	 * @return always false: no key is accepted
	 */
	public static boolean controlLicence(Component _parent, String _sName, String _sCode)
	{
		return false;
	}
}
