package Application.Model;

import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Members of the composed groups of the open database (GROUPSBYGROUPS.XML): each row links a
 * composed group (ID) to one member group (GROUPID). Cached like the other tables.
 */
public class CL_GroupsByGroups
{
	private static ArrayList<int[]> m_alLinks = new ArrayList<int[]>();	// { composed ID, member ID }
	private static String m_sPath = null;	// GROUPSBYGROUPS.XML of the open database, null when none

	// loaded with the class, so a thread that starts before the first refresh sees the open database
	static
	{
		refresh();
	}

	/**
	 * Reload the cache from the open database (empty when none is open).
	 */
	public static synchronized void refresh()
	{
		m_alLinks = new ArrayList<int[]>();
		m_sPath = CL_Datas.getDataBaseFile("GROUPSBYGROUPS.XML");
		if ( m_sPath == null )
			return;

		try
		{
			NodeList nl = CL_Datas.GetDoc(m_sPath).getDocumentElement().getElementsByTagName("GROUPBYGROUP");
			for ( int i = 0; i < nl.getLength(); i++ )
			{
				Element el = (Element) nl.item(i);
				m_alLinks.add(new int[] { Integer.parseInt(el.getAttribute("ID")), Integer.parseInt(el.getAttribute("GROUPID")) });
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * IDs of the member groups of a composed group.
	 */
	public static synchronized ArrayList<Integer> selectGroupIDsByID(int _iID)
	{
		ArrayList<Integer> al = new ArrayList<Integer>();
		for ( int[] link : m_alLinks )
		{
			if ( link[0] == _iID )
				al.add(link[1]);
		}
		return al;
	}

	public static synchronized void addRecord(int _iID, int _iGroupID)
	{
		m_alLinks.add(new int[] { _iID, _iGroupID });
		save();
	}

	/**
	 * Remove all the links of a composed group.
	 */
	public static synchronized void deleteRecordsByID(int _iID)
	{
		m_alLinks.removeIf(link -> link[0] == _iID);
		save();
	}

	/**
	 * Remove a member group from every composed group.
	 */
	public static synchronized void deleteRecordByGroupID(int _iGroupID)
	{
		m_alLinks.removeIf(link -> link[1] == _iGroupID);
		save();
	}

	public static synchronized void deleteAll()
	{
		m_alLinks.clear();
		save();
	}

	/**
	 * Write the cache to GROUPSBYGROUPS.XML of the open database.
	 */
	private static void save()
	{
		if ( m_sPath == null )
			return;
		try
		{
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement("GROUPSBYGROUPS");
			doc.appendChild(root);
			for ( int[] link : m_alLinks )
			{
				Element el = doc.createElement("GROUPBYGROUP");
				el.setAttribute("ID", String.valueOf(link[0]));
				el.setAttribute("GROUPID", String.valueOf(link[1]));
				root.appendChild(el);
			}
			CL_Datas.transformXml(doc, m_sPath);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
