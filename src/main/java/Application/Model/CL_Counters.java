/*
 * Reads and rewrites the counter rows of an XML file in the program folder, parsing the file again
 * on each call, so nothing is held between calls. Both writers go through set under the class
 * lock, and they only change rows that already exist: a row is never added.
 */
package Application.Model;

import Util.CL_Path;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

// Reception counters (XML/COUNTERS.XML: ID 1 = STOP replies, 2 = poll replies)
public class CL_Counters
{
	private static final String FILE = "XML/COUNTERS.XML";

	// Value of a counter, 0 when absent
	public static int selectByID( int _iID )
	{
		try
		{
			NodeList nl = CL_Datas.GetDoc( CL_Path.getDefault() + FILE ).getDocumentElement().getElementsByTagName( "COUNTER" );
			for ( int i = 0; i < nl.getLength(); i++ )
			{
				Element e = (Element) nl.item( i );
				// A missing or non-numeric ID throws here and ends the search at that row, so the
				// catch returns 0 even when a later row matches.
				if ( Integer.parseInt( e.getAttribute( "ID" ) ) == _iID )
					return Integer.parseInt( e.getAttribute( "VALUE" ) );
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
		return 0;
	}

	public static synchronized void updateByID( int _iID, int _iValue )
	{
		set( _iID, _iValue );
	}

	// Every counter back to 0
	public static synchronized void resetAll()
	{
		set( -1, 0 );
	}

	// Set the counter _iID (every counter when -1) to _iValue and save
	private static void set( int _iID, int _iValue )
	{
		try
		{
			Document doc = CL_Datas.GetDoc( CL_Path.getDefault() + FILE );
			NodeList nl = doc.getDocumentElement().getElementsByTagName( "COUNTER" );
			for ( int i = 0; i < nl.getLength(); i++ )
			{
				Element e = (Element) nl.item( i );
				// -1 selects every row. An ID with no row changes nothing, but the file is still
				// rewritten below.
				if ( _iID == -1 || Integer.parseInt( e.getAttribute( "ID" ) ) == _iID )
					e.setAttribute( "VALUE", "" + _iValue );
			}
			CL_Datas.transformXml( doc, CL_Path.getDefault() + FILE );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}
}
