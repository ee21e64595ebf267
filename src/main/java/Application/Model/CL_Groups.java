package Application.Model;

import Bean.CL_BeanGroup;

import java.util.ArrayList;
import java.util.Comparator;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Groups of the open database (GROUPS.XML), kept in a cache loaded by refresh().
 * Every write updates the cache and saves the file at once.
 */
public class CL_Groups
{
	private static ArrayList<CL_BeanGroup> m_alGroups = new ArrayList<CL_BeanGroup>();
	private static String m_sPath = null;	// GROUPS.XML of the open database, null when none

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
		m_alGroups = new ArrayList<CL_BeanGroup>();
		m_sPath = CL_Datas.getDataBaseFile("GROUPS.XML");
		if ( m_sPath == null )
			return;

		try
		{
			NodeList nl = CL_Datas.GetDoc(m_sPath).getDocumentElement().getElementsByTagName("GROUP");
			for ( int i = 0; i < nl.getLength(); i++ )
			{
				Element el = (Element) nl.item(i);
				m_alGroups.add(new CL_BeanGroup(Integer.parseInt(el.getAttribute("ID")), el.getAttribute("NAME"),
						Boolean.parseBoolean(el.getAttribute("GROUPBYGROUP"))));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * All groups, by ID.
	 */
	public static synchronized ArrayList<CL_BeanGroup> selectAll()
	{
		ArrayList<CL_BeanGroup> al = new ArrayList<CL_BeanGroup>(m_alGroups);
		al.sort(Comparator.comparingInt(CL_BeanGroup::getID));
		return al;
	}

	/**
	 * All groups, by name.
	 */
	public static synchronized ArrayList<CL_BeanGroup> selectAllSimple()
	{
		ArrayList<CL_BeanGroup> al = new ArrayList<CL_BeanGroup>(m_alGroups);
		al.sort(Comparator.comparing(CL_BeanGroup::getName, String.CASE_INSENSITIVE_ORDER));
		return al;
	}

	/**
	 * Import groups (not composed), by name.
	 */
	public static synchronized ArrayList<CL_BeanGroup> selectAllForImport()
	{
		ArrayList<CL_BeanGroup> al = selectAllSimple();
		al.removeIf(bg -> bg.getGroupByGroup());
		return al;
	}

	/**
	 * Composed groups, by name.
	 */
	public static synchronized ArrayList<CL_BeanGroup> selectAllComposed()
	{
		ArrayList<CL_BeanGroup> al = selectAllSimple();
		al.removeIf(bg -> !bg.getGroupByGroup());
		return al;
	}

	/**
	 * The group of this name, a new empty group when absent.
	 */
	public static synchronized CL_BeanGroup selectByName(String _sName)
	{
		for ( CL_BeanGroup bg : m_alGroups )
		{
			if ( bg.getName().equals(_sName) )
				return bg;
		}
		return new CL_BeanGroup();
	}

	public static synchronized boolean existsName(String _sName)
	{
		return selectByName(_sName).getID() != 0;
	}

	public static synchronized int nextID()
	{
		int iMax = 0;
		for ( CL_BeanGroup bg : m_alGroups )
			iMax = Math.max(iMax, bg.getID());
		return iMax + 1;
	}

	/**
	 * Add a group (its ID is set by the caller, see nextID).
	 */
	public static synchronized void addRecord(CL_BeanGroup _bg)
	{
		m_alGroups.add(_bg);
		save();
	}

	public static synchronized void deleteRecordByID(int _iID)
	{
		m_alGroups.removeIf(bg -> bg.getID() == _iID);
		save();
	}

	public static synchronized void deleteAll()
	{
		m_alGroups.clear();
		save();
	}

	/**
	 * Write the cache to GROUPS.XML of the open database.
	 */
	private static void save()
	{
		if ( m_sPath == null )
			return;
		try
		{
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement("GROUPS");
			doc.appendChild(root);
			for ( CL_BeanGroup bg : m_alGroups )
			{
				Element el = doc.createElement("GROUP");
				el.setAttribute("ID", String.valueOf(bg.getID()));
				el.setAttribute("NAME", bg.getName());
				el.setAttribute("GROUPBYGROUP", String.valueOf(bg.getGroupByGroup()));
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
