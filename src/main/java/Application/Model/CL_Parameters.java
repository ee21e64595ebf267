package Application.Model;

import Util.CL_Path;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Parameters of the program, kept as NAME/VALUE rows in XML/PARAMETERS.XML of the program folder.
 */
public class CL_Parameters
{
	/** file of the parameters */
	private static final String FILE = "XML/PARAMETERS.XML";

	/**
	 * Value of a parameter, "" when absent.
	 */
	public static String get( String _sName )
	{
		return get( FILE, _sName );
	}

	/**
	 * Store a parameter, adding it when absent.
	 */
	public static void set( String _sName, String _sValue )
	{
		set( FILE, _sName, _sValue );
	}

	/**
	 * Value of a NAME/VALUE row of a file of the program folder, "" when absent.
	 */
	static synchronized String get( String _sFile, String _sName )
	{
		try
		{
			NodeList nl = CL_Datas.GetDoc( CL_Path.getDefault() + _sFile ).getDocumentElement().getChildNodes();
			for ( int i = 0; i < nl.getLength(); i++ )
			{
				if ( nl.item( i ) instanceof Element && ( (Element) nl.item( i ) ).getAttribute( "NAME" ).equals( _sName ) )
					return ( (Element) nl.item( i ) ).getAttribute( "VALUE" );
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Store a NAME/VALUE row in a file of the program folder, adding it when absent.
	 */
	static synchronized void set( String _sFile, String _sName, String _sValue )
	{
		try
		{
			Document doc = CL_Datas.GetDoc( CL_Path.getDefault() + _sFile );
			Element root = doc.getDocumentElement();
			NodeList nl = root.getChildNodes();
			Element row = null;
			for ( int i = 0; i < nl.getLength() && row == null; i++ )
			{
				if ( nl.item( i ) instanceof Element && ( (Element) nl.item( i ) ).getAttribute( "NAME" ).equals( _sName ) )
					row = (Element) nl.item( i );
			}
			// new row, named as the other rows of the file
			if ( row == null )
			{
				row = doc.createElement( root.getTagName().substring( 0, root.getTagName().length() - 1 ) );
				row.setAttribute( "NAME", _sName );
				root.appendChild( row );
			}
			row.setAttribute( "VALUE", _sValue );
			CL_Datas.transformXml( doc, CL_Path.getDefault() + _sFile );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}
}
