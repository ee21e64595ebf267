/*
 * Keeps the planned batches in an XML file of the program folder, read fresh on each call.
 * selectByNow picks the due batches by parsing each date with the CL_Dateformat pattern, while
 * existsDate compares the raw text. Writes read all rows, change the list and rewrite the file,
 * and only the writes take the class lock. nextID is separate from addRecord, so the caller sets
 * the ID.
 */
package Application.Model;

import Bean.CL_BeanScheduler;

import Util.CL_Dateformat;
import Util.CL_Path;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

// Planned batches (XML/SCHEDULER.XML, one SCHEDULER element per batch)
public class CL_Scheduler
{
	private static final String FILE = "XML/SCHEDULER.XML";

	// All the batches, in file order
	public static ArrayList<CL_BeanScheduler> selectAll()
	{
		ArrayList<CL_BeanScheduler> al = new ArrayList<CL_BeanScheduler>();
		// A missing or non-numeric number throws and ends the loop, so the rows read before it are
		// still returned. SHUTDOWN reads as false unless it is "true".
		try
		{
			NodeList nl = CL_Datas.GetDoc( CL_Path.getDefault() + FILE ).getDocumentElement().getElementsByTagName( "SCHEDULER" );
			for ( int i = 0; i < nl.getLength(); i++ )
			{
				Element e = (Element) nl.item( i );
				CL_BeanScheduler bs = new CL_BeanScheduler();
				bs.setID( Integer.parseInt( e.getAttribute( "ID" ) ) );
				bs.setDate( e.getAttribute( "DATE" ) );
				bs.setSchedulerSmsID( Integer.parseInt( e.getAttribute( "SCHEDULERSMSID" ) ) );
				bs.setShutdown( Boolean.parseBoolean( e.getAttribute( "SHUTDOWN" ) ) );
				al.add( bs );
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
		return al;
	}

	// The batches due now (date not after now), oldest first
	public static ArrayList<CL_BeanScheduler> selectByNow()
	{
		ArrayList<CL_BeanScheduler> al = new ArrayList<CL_BeanScheduler>();
		Date dNow = new Date();
		for ( CL_BeanScheduler bs : selectAll() )
			if ( !getDate( bs ).after( dNow ) )
				al.add( bs );
		// The sort uses the parsed dates, not the text, so each comparison parses again.
		al.sort( Comparator.comparing( CL_Scheduler::getDate ) );
		return al;
	}

	// A batch is planned at this date (same text)
	public static boolean existsDate( String _sDate )
	{
		for ( CL_BeanScheduler bs : selectAll() )
			if ( bs.getDate().equals( _sDate ) )
				return true;
		return false;
	}

	public static int nextID()
	{
		int iMax = 0;
		for ( CL_BeanScheduler bs : selectAll() )
			iMax = Math.max( iMax, bs.getID() );
		return iMax + 1;
	}

	public static synchronized void addRecord( CL_BeanScheduler _bs )
	{
		ArrayList<CL_BeanScheduler> al = selectAll();
		// The bean is appended as it is, and its ID is not checked against the existing rows.
		al.add( _bs );
		save( al );
	}

	public static synchronized void deleteRecordByID( int _iID )
	{
		ArrayList<CL_BeanScheduler> al = selectAll();
		// Every row with this ID is removed. An unknown ID leaves the list as it is, but the file
		// is still rewritten.
		al.removeIf( bs -> bs.getID() == _iID );
		save( al );
	}

	// Date of a batch; an unreadable date is never due
	private static Date getDate( CL_BeanScheduler _bs )
	{
		try
		{
			return CL_Dateformat.getddMMyyyyHHmm().parse( _bs.getDate() );
		}
		catch ( ParseException e )
		{
			// A date at Long.MAX_VALUE is after any real now, so selectByNow never picks this
			// batch.
			return new Date( Long.MAX_VALUE );
		}
	}

	// Rewrite the file with these rows
	private static void save( ArrayList<CL_BeanScheduler> _al )
	{
		try
		{
			// The root element of the file is kept, and its children are replaced by the rows. If
			// the file can't be read, nothing is written.
			Document doc = CL_Datas.GetDoc( CL_Path.getDefault() + FILE );
			Element root = doc.getDocumentElement();
			while ( root.hasChildNodes() )
				root.removeChild( root.getFirstChild() );
			for ( CL_BeanScheduler bs : _al )
			{
				Element e = doc.createElement( "SCHEDULER" );
				e.setAttribute( "ID", "" + bs.getID() );
				e.setAttribute( "DATE", bs.getDate() );
				e.setAttribute( "SCHEDULERSMSID", "" + bs.getSchedulerSmsID() );
				e.setAttribute( "SHUTDOWN", "" + bs.getShutdown() );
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
