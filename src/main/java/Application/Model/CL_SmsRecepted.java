/*
 * Stores received messages in one XML file as SMSRECEPTED elements, each with an ID, a date
 * string, the text, a multimedia string and a binary flag. Reads parse the whole file through
 * selectAll. addRecord, deleteRecordByID and deleteAll are synchronized, and each rewrites the
 * whole file through save, which clears the root and appends the list in order. addRecord always
 * assigns the ID itself, overwriting any value in the bean.
 */
package Application.Model;

import Bean.CL_BeanSmsRecepted;

import Util.CL_Path;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

// Received SMS (XML/SMSRECEPTED.XML, one SMSRECEPTED element per message)
public class CL_SmsRecepted
{
	private static final String FILE = "XML/SMSRECEPTED.XML";

	// All the received SMS, in file order
	public static ArrayList<CL_BeanSmsRecepted> selectAll()
	{
		ArrayList<CL_BeanSmsRecepted> al = new ArrayList<CL_BeanSmsRecepted>();
		try
		{
			NodeList nl = CL_Datas.GetDoc( CL_Path.getDefault() + FILE ).getDocumentElement().getElementsByTagName( "SMSRECEPTED" );
			for ( int i = 0; i < nl.getLength(); i++ )
			{
				Element e = (Element) nl.item( i );
				CL_BeanSmsRecepted bsr = new CL_BeanSmsRecepted();
				bsr.setID( Integer.parseInt( e.getAttribute( "ID" ) ) );
				bsr.setDate( e.getAttribute( "DATE" ) );
				bsr.setMessage( e.getAttribute( "MESSAGE" ) );
				bsr.setMultimedia( e.getAttribute( "MULTIMEDIA" ) );
				// Only "true", in any letter case, gives true; a missing or other attribute reads
				// as false.
				bsr.setIsBinary( Boolean.parseBoolean( e.getAttribute( "ISBINARY" ) ) );
				al.add( bsr );
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
		return al;
	}

	public static int nextID()
	{
		// Empty file gives 1; IDs 4 and 9 give 10.
		int iMax = 0;
		for ( CL_BeanSmsRecepted bsr : selectAll() )
			iMax = Math.max( iMax, bsr.getID() );
		return iMax + 1;
	}

	// Add a received SMS under a new ID
	public static synchronized void addRecord( CL_BeanSmsRecepted _bsr )
	{
		// The ID is taken before the list is loaded; both steps read the file, and the class lock
		// keeps this class's other writers out between them.
		_bsr.setID( nextID() );
		ArrayList<CL_BeanSmsRecepted> al = selectAll();
		al.add( _bsr );
		save( al );
	}

	public static synchronized void deleteRecordByID( int _iID )
	{
		ArrayList<CL_BeanSmsRecepted> al = selectAll();
		// Removes every row with that ID; an unknown ID rewrites the file unchanged.
		al.removeIf( bsr -> bsr.getID() == _iID );
		save( al );
	}

	public static synchronized void deleteAll()
	{
		// Saving an empty list leaves the root element with no children, so the file keeps its
		// root but holds no messages.
		save( new ArrayList<CL_BeanSmsRecepted>() );
	}

	// Rewrite the file with these rows
	private static void save( ArrayList<CL_BeanSmsRecepted> _al )
	{
		try
		{
			Document doc = CL_Datas.GetDoc( CL_Path.getDefault() + FILE );
			Element root = doc.getDocumentElement();
			// Text nodes go too, so the output has only the elements appended below.
			while ( root.hasChildNodes() )
				root.removeChild( root.getFirstChild() );
			for ( CL_BeanSmsRecepted bsr : _al )
			{
				Element e = doc.createElement( "SMSRECEPTED" );
				e.setAttribute( "ID", "" + bsr.getID() );
				e.setAttribute( "DATE", bsr.getDate() );
				e.setAttribute( "MESSAGE", bsr.getMessage() );
				e.setAttribute( "MULTIMEDIA", bsr.getMultimedia() );
				e.setAttribute( "ISBINARY", "" + bsr.getIsBinary() );
				root.appendChild( e );
			}
			CL_Datas.transformXml( doc, CL_Path.getDefault() + FILE );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}
}
