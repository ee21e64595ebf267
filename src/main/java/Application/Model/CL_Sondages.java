package Application.Model;

import Bean.CL_BeanSondage;

import Util.CL_Path;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

// Poll words and their counters (XML/SONDAGES.XML, one SONDAGE element per word)
public class CL_Sondages
{
	private static final String FILE = "XML/SONDAGES.XML";

	// All the poll words, in file order
	public static ArrayList<CL_BeanSondage> selectAll()
	{
		ArrayList<CL_BeanSondage> al = new ArrayList<CL_BeanSondage>();
		try
		{
			NodeList nl = CL_Datas.GetDoc( CL_Path.getDefault() + FILE ).getDocumentElement().getElementsByTagName( "SONDAGE" );
			for ( int i = 0; i < nl.getLength(); i++ )
			{
				Element e = (Element) nl.item( i );
				CL_BeanSondage bs = new CL_BeanSondage();
				bs.setID( Integer.parseInt( e.getAttribute( "ID" ) ) );
				bs.setWord( e.getAttribute( "WORD" ) );
				bs.setTotal( Integer.parseInt( e.getAttribute( "TOTAL" ) ) );
				bs.setCount( Integer.parseInt( e.getAttribute( "COUNT" ) ) );
				al.add( bs );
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
		int iMax = 0;
		for ( CL_BeanSondage bs : selectAll() )
			iMax = Math.max( iMax, bs.getID() );
		return iMax + 1;
	}

	// Add a poll word (a new ID when the bean has none)
	public static synchronized void addRecord( CL_BeanSondage _bs )
	{
		if ( _bs.getID() == 0 )
			_bs.setID( nextID() );
		ArrayList<CL_BeanSondage> al = selectAll();
		al.add( _bs );
		save( al );
	}

	// Replace the poll word of the same ID
	public static synchronized void updateRecord( CL_BeanSondage _bs )
	{
		ArrayList<CL_BeanSondage> al = selectAll();
		for ( int i = 0; i < al.size(); i++ )
			if ( al.get( i ).getID() == _bs.getID() )
				al.set( i, _bs );
		save( al );
	}

	public static synchronized void deleteRecordByID( int _iID )
	{
		ArrayList<CL_BeanSondage> al = selectAll();
		al.removeIf( bs -> bs.getID() == _iID );
		save( al );
	}

	// The word is already a poll word (case ignored, as the reception matches it)
	public static boolean existsWord( String _sWord )
	{
		for ( CL_BeanSondage bs : selectAll() )
			if ( bs.getWord().equalsIgnoreCase( _sWord ) )
				return true;
		return false;
	}

	// Rewrite the file with these rows
	private static void save( ArrayList<CL_BeanSondage> _al )
	{
		try
		{
			Document doc = CL_Datas.GetDoc( CL_Path.getDefault() + FILE );
			Element root = doc.getDocumentElement();
			while ( root.hasChildNodes() )
				root.removeChild( root.getFirstChild() );
			for ( CL_BeanSondage bs : _al )
			{
				Element e = doc.createElement( "SONDAGE" );
				e.setAttribute( "ID", "" + bs.getID() );
				e.setAttribute( "WORD", bs.getWord() );
				e.setAttribute( "TOTAL", "" + bs.getTotal() );
				e.setAttribute( "COUNT", "" + bs.getCount() );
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
