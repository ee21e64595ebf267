package Application.Model;

/**
 * Licence entries (scrambled by CL_Crypto), kept as NAME/VALUE rows in XML/LICENCES.XML of the
 * program folder.
 */
public class CL_Licences
{
	/** file of the licence entries */
	private static final String FILE = "XML/LICENCES.XML";

	/**
	 * Value of an entry, "" when absent.
	 */
	public static String get( String _sName )
	{
		return CL_Parameters.get( FILE, _sName );
	}

	/**
	 * Store an entry.
	 */
	public static void set( String _sName, String _sValue )
	{
		CL_Parameters.set( FILE, _sName, _sValue );
	}
}
