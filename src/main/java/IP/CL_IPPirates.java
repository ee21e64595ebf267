package IP;

/**
 * Stand-in. The program asks the maker's licence server whether a licence name is a copied key;
 * that server is not part of these files and is not reachable from here. This stand-in gives no
 * verdict, so the licence check that follows (which refuses every key) decides.
 */
public class CL_IPPirates
{
	/**
	 * Asks whether the licence name _sName was flagged as copied.
	 *
	 * @return always 0: no verdict (1 would mean blocked, 2 copied)
	 */
	public static int forceTest(String _sName)
	{
		return 0;
	}
}
