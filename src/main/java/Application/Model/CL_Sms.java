/*
 * Keeps the SMS texts in one XML file, with six attributes per text mapped onto CL_BeanSms. Every
 * read goes through selectAll, which parses the file again on each call. Writers load the full
 * list, change it in memory and hand it to save, which replaces every child of the root. addRecord
 * stores whatever ID the bean already carries, and nextID gives one above the current maximum. The
 * writing methods are synchronized on the class.
 */
package Application.Model;

import Bean.CL_BeanSms;

import Util.CL_Path;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

// SMS texts (XML/SMS.XML, one SMS element per text)
public class CL_Sms
{
	private static final String FILE = "XML/SMS.XML";

	// All the SMS texts, in file order
	public static ArrayList<CL_BeanSms> selectAll()
	{
		ArrayList<CL_BeanSms> al = new ArrayList<CL_BeanSms>();
		try
		{
			NodeList nl = CL_Datas.GetDoc( CL_Path.getDefault() + FILE ).getDocumentElement().getElementsByTagName( "SMS" );
			for ( int i = 0; i < nl.getLength(); i++ )
			{
				Element e = (Element) nl.item( i );
				// Boolean.parseBoolean yields true only for "true" in any letter case, so a
				// missing or other value reads as false.
				al.add( new CL_BeanSms( Integer.parseInt( e.getAttribute( "ID" ) ), e.getAttribute( "SUBJECT" ), e.getAttribute( "MESSAGE" ),
						Boolean.parseBoolean( e.getAttribute( "ISMULTIMEDIA" ) ), e.getAttribute( "MULTIMEDIA" ), Boolean.parseBoolean( e.getAttribute( "ISFLASH" ) ) ) );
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
		// One above the largest ID in the file: an empty file gives 1, and IDs 3 and 7 give 8.
		int iMax = 0;
		for ( CL_BeanSms bm : selectAll() )
			iMax = Math.max( iMax, bm.getID() );
		return iMax + 1;
	}

	public static synchronized void addRecord( CL_BeanSms _bm )
	{
		ArrayList<CL_BeanSms> al = selectAll();
		// No ID is assigned here; the bean is appended as it is.
		al.add( _bm );
		save( al );
	}

	// Replace the SMS of the same ID
	public static synchronized void updateRecord( CL_BeanSms _bm )
	{
		ArrayList<CL_BeanSms> al = selectAll();
		// Every row with a matching ID is replaced; if none matches, the list is saved unchanged.
		for ( int i = 0; i < al.size(); i++ )
			if ( al.get( i ).getID() == _bm.getID() )
				al.set( i, _bm );
		save( al );
	}

	// Delete the SMS of the same ID
	public static synchronized void deleteRecord( CL_BeanSms _bm )
	{
		ArrayList<CL_BeanSms> al = selectAll();
		// Deletion compares only the ID, so any bean carrying that ID works, whatever its other
		// fields.
		al.removeIf( bm -> bm.getID() == _bm.getID() );
		save( al );
	}

	public static boolean existsMessage( String _sMessage )
	{
		// Passes 0 as the excluded ID, which nextID never returns, so every stored text is
		// compared.
		return existsMessage( _sMessage, 0 );
	}

	// A stored SMS other than _iExceptID has this exact text (IDs start at 1)
	public static boolean existsMessage( String _sMessage, int _iExceptID )
	{
		for ( CL_BeanSms bm : selectAll() )
			if ( bm.getID() != _iExceptID && bm.getMessage().equals( _sMessage ) )
				return true;
		return false;
	}

	// Rewrite the file with these rows
	private static void save( ArrayList<CL_BeanSms> _al )
	{
		try
		{
			Document doc = CL_Datas.GetDoc( CL_Path.getDefault() + FILE );
			Element root = doc.getDocumentElement();
			// Clearing all children first makes the file hold exactly the given list.
			while ( root.hasChildNodes() )
				root.removeChild( root.getFirstChild() );
			for ( CL_BeanSms bm : _al )
			{
				Element e = doc.createElement( "SMS" );
				e.setAttribute( "ID", "" + bm.getID() );
				e.setAttribute( "SUBJECT", bm.getSubject() );
				e.setAttribute( "MESSAGE", bm.getMessage() );
				e.setAttribute( "ISMULTIMEDIA", "" + bm.getIsMultimedia() );
				e.setAttribute( "MULTIMEDIA", bm.getMultimedia() );
				e.setAttribute( "ISFLASH", "" + bm.getIsFlash() );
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
