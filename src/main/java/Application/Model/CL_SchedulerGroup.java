/*
 * Stores the links between scheduled batches and group names in one XML file, reading every row
 * into beans and rewriting the whole file on each change. Each public method calls selectAll to
 * get the full list and then filters or extends it in memory. The two writers pass the result to
 * save, which empties the root element and appends one SCHEDULERGROUP element per bean. addRecord
 * and deleteRecordsBySchedulerIndex are synchronized on the class, so one read-modify-write ends
 * before the other starts; selectBySchedulerIndex only reads.
 */
package Application.Model;

import Bean.CL_BeanSchedulerGroup;

import Util.CL_Path;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

// Groups of the planned batches (XML/SCHEDULERGROUPS.XML, SCHEDULERINDEX = ID of the batch)
public class CL_SchedulerGroup
{
	/**
	 * Relative path, prefixed with CL_Path.getDefault() on every read and write.
	 */
	private static final String FILE = "XML/SCHEDULERGROUPS.XML";

	// Add a row under a new ID
	public static synchronized void addRecord( CL_BeanSchedulerGroup _bsg )
	{
		ArrayList<CL_BeanSchedulerGroup> al = selectAll();
		// The new ID is one more than the largest stored ID: an empty file gives 1, and IDs 1, 2
		// and 5 give 6, so gaps left by deletes are not reused.
		int iMax = 0;
		for ( CL_BeanSchedulerGroup bsg : al )
			iMax = Math.max( iMax, bsg.getID() );
		// The caller's own bean receives the ID, so the caller can read it after the call.
		_bsg.setID( iMax + 1 );
		al.add( _bsg );
		save( al );
	}

	// The groups of one batch
	public static ArrayList<CL_BeanSchedulerGroup> selectBySchedulerIndex( int _iSchedulerIndex )
	{
		ArrayList<CL_BeanSchedulerGroup> al = selectAll();
		// Keeps only rows whose SCHEDULERINDEX equals the argument; an index with no rows yields
		// an empty list.
		al.removeIf( bsg -> bsg.getSchedulerIndex() != _iSchedulerIndex );
		return al;
	}

	public static synchronized void deleteRecordsBySchedulerIndex( int _iSchedulerIndex )
	{
		ArrayList<CL_BeanSchedulerGroup> al = selectAll();
		al.removeIf( bsg -> bsg.getSchedulerIndex() == _iSchedulerIndex );
		save( al );
	}

	private static ArrayList<CL_BeanSchedulerGroup> selectAll()
	{
		ArrayList<CL_BeanSchedulerGroup> al = new ArrayList<CL_BeanSchedulerGroup>();
		try
		{
			// getElementsByTagName finds SCHEDULERGROUP elements at any depth under the root, in
			// document order.
			NodeList nl = CL_Datas.GetDoc( CL_Path.getDefault() + FILE ).getDocumentElement().getElementsByTagName( "SCHEDULERGROUP" );
			for ( int i = 0; i < nl.getLength(); i++ )
			{
				Element e = (Element) nl.item( i );
				CL_BeanSchedulerGroup bsg = new CL_BeanSchedulerGroup();
				// A missing or non-numeric ID or SCHEDULERINDEX throws NumberFormatException; the
				// catch ends reading, and the rows built so far are returned.
				bsg.setID( Integer.parseInt( e.getAttribute( "ID" ) ) );
				bsg.setGroupName( e.getAttribute( "GROUPNAME" ) );
				bsg.setSchedulerIndex( Integer.parseInt( e.getAttribute( "SCHEDULERINDEX" ) ) );
				al.add( bsg );
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
		return al;
	}

	// Rewrite the file with these rows
	private static void save( ArrayList<CL_BeanSchedulerGroup> _al )
	{
		try
		{
			Document doc = CL_Datas.GetDoc( CL_Path.getDefault() + FILE );
			Element root = doc.getDocumentElement();
			// Every child, text nodes included, is removed first, so the file ends up holding
			// exactly the given list in its order.
			while ( root.hasChildNodes() )
				root.removeChild( root.getFirstChild() );
			for ( CL_BeanSchedulerGroup bsg : _al )
			{
				Element e = doc.createElement( "SCHEDULERGROUP" );
				e.setAttribute( "ID", "" + bsg.getID() );
				e.setAttribute( "GROUPNAME", bsg.getGroupName() );
				e.setAttribute( "SCHEDULERINDEX", "" + bsg.getSchedulerIndex() );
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
