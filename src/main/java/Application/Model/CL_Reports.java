/*
 * Keeps the batch reports in an XML file of the program folder, with no cache. Every write reads
 * all rows, changes the list in memory and rewrites the whole file through save. Both writers
 * share the class lock, while reads take no lock.
 */
package Application.Model;

import Bean.CL_BeanReport;

import Util.CL_Path;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

// Batch reports (XML/REPORTS.XML, one REPORT element per batch, found again by its date)
public class CL_Reports
{
	private static final String FILE = "XML/REPORTS.XML";

	// All the reports, in file order
	public static ArrayList<CL_BeanReport> selectAll()
	{
		ArrayList<CL_BeanReport> al = new ArrayList<CL_BeanReport>();
		// A missing or non-numeric number attribute throws and stops the loop, so the rows read
		// before the failing one are still returned.
		try
		{
			NodeList nl = CL_Datas.GetDoc( CL_Path.getDefault() + FILE ).getDocumentElement().getElementsByTagName( "REPORT" );
			for ( int i = 0; i < nl.getLength(); i++ )
			{
				Element e = (Element) nl.item( i );
				CL_BeanReport br = new CL_BeanReport();
				br.setID( Integer.parseInt( e.getAttribute( "ID" ) ) );
				br.setDate( e.getAttribute( "DATE" ) );
				br.setStartDate( e.getAttribute( "STARTDATE" ) );
				br.setEndDate( e.getAttribute( "ENDDATE" ) );
				br.setEEnv( Integer.parseInt( e.getAttribute( "EENV" ) ) );
				br.setETot( Integer.parseInt( e.getAttribute( "ETOT" ) ) );
				br.setStatus( Integer.parseInt( e.getAttribute( "STATUS" ) ) );
				al.add( br );
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
		return al;
	}

	// Add a report under a new ID
	public static synchronized void addRecord( CL_BeanReport _br )
	{
		ArrayList<CL_BeanReport> al = selectAll();
		int iMax = 0;
		for ( CL_BeanReport br : al )
			iMax = Math.max( iMax, br.getID() );
		// The new ID is the highest ID in the file plus one: IDs 1 and 4 give 5, and an empty file
		// gives 1. The caller's bean is given this ID.
		_br.setID( iMax + 1 );
		al.add( _br );
		save( al );
	}

	// The report of the same date takes the bean's dates, counters and status
	public static synchronized void updateRecordByDate( CL_BeanReport _br )
	{
		ArrayList<CL_BeanReport> al = selectAll();
		for ( CL_BeanReport br : al )
		{
			// Every row with the same date text is changed, and its ID and date stay as they were.
			// With no match, the file is rewritten unchanged.
			if ( br.getDate().equals( _br.getDate() ) )
			{
				br.setStartDate( _br.getStartDate() );
				br.setEndDate( _br.getEndDate() );
				br.setEEnv( _br.getEEnv() );
				br.setETot( _br.getETot() );
				br.setStatus( _br.getStatus() );
			}
		}
		save( al );
	}

	// Rewrite the file with these rows
	private static void save( ArrayList<CL_BeanReport> _al )
	{
		try
		{
			// The file is parsed again to keep its root element. All of the root's children are
			// dropped and replaced by the rows. If the file can't be read, nothing is written.
			Document doc = CL_Datas.GetDoc( CL_Path.getDefault() + FILE );
			Element root = doc.getDocumentElement();
			while ( root.hasChildNodes() )
				root.removeChild( root.getFirstChild() );
			for ( CL_BeanReport br : _al )
			{
				Element e = doc.createElement( "REPORT" );
				e.setAttribute( "ID", "" + br.getID() );
				e.setAttribute( "DATE", br.getDate() );
				e.setAttribute( "STARTDATE", br.getStartDate() );
				e.setAttribute( "ENDDATE", br.getEndDate() );
				e.setAttribute( "EENV", "" + br.getEEnv() );
				e.setAttribute( "ETOT", "" + br.getETot() );
				e.setAttribute( "STATUS", "" + br.getStatus() );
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
