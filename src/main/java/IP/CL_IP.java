package IP;

/**
 * Stand-in. The program registers a licence with the maker's licence server, which is not part of
 * these files and is not reachable from here. This stand-in always refuses the registration.
 */
public class CL_IP
{
	/**
	 * Registers the licence (_sName, _sCode) on this machine with the licence server.
	 *
	 * @return always 9999: refused
	 */
	public static int insertIP(String _sName, String _sCode)
	{
		return 9999;
	}
}
