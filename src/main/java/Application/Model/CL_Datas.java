package Application.Model;

import Bean.CL_BeanData;
import Bean.CL_BeanGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Contacts of the open database (DATAS.XML), kept in a cache loaded by refresh().
 * Every write updates the cache and saves the file at once.
 * GetDoc and transformXml are the XML I/O of every model.
 */
public class CL_Datas
{
	// Layout marker carried by the root of the current DATAS.XML template
	private static final String LAYOUT = "LAYOUT";
	private static final String LAYOUT_VALUE = "2";

	// Separators ignored when GSM numbers are compared
	private static final Pattern GSM_SEPARATORS = Pattern.compile("[ ._/-]");

	private static ArrayList<CL_BeanData> m_alDatas = new ArrayList<CL_BeanData>();
	private static String m_sPath = null;	// DATAS.XML of the open database, null when none

	// loaded with the class, so a thread that starts before the first refresh sees the open database
	static
	{
		refresh();
	}

	/**
	 * Parse an XML file.
	 */
	public static Document GetDoc(String _sPath) throws Exception
	{
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(_sPath));
		// drop the indentation of the file, the writer indents again
		removeBlanks(doc.getDocumentElement());
		return doc;
	}

	/**
	 * Write an XML document to a file (indented, UTF-8).
	 */
	public static void transformXml(Document _doc, String _sPath) throws Exception
	{
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
		try (OutputStream os = new FileOutputStream(_sPath))
		{
			transformer.transform(new DOMSource(_doc), new StreamResult(os));
		}
	}

	/**
	 * Append one contact (fields and ID) as a row of the document.
	 */
	public static void exportRecords(CL_BeanData _bd, Document _doc)
	{
		Element el = _doc.createElement("DATA");
		el.setAttribute("ID", String.valueOf(_bd.getID()));
		el.setAttribute("SOCIETY", _bd.getSociety());
		el.setAttribute("FIRSTNAME", _bd.getFirstName());
		el.setAttribute("LASTNAME", _bd.getLastName());
		el.setAttribute("ADDRESS", _bd.getAddress());
		el.setAttribute("POSTALCODE", _bd.getPostalCode());
		el.setAttribute("TOWN", _bd.getTown());
		el.setAttribute("PHONE", _bd.getPhone());
		el.setAttribute("GSM", _bd.getGsm());
		el.setAttribute("FAX", _bd.getFax());
		el.setAttribute("EMAIL", _bd.getEmail());
		el.setAttribute("OTHER", _bd.getOther());
		el.setAttribute("GROUP", _bd.getGroup());
		el.setAttribute("SMSSONDAGES", _bd.getSmsSondages());
		el.setAttribute("SMSISSENT", String.valueOf(_bd.getSmsIsSent()));
		el.setAttribute("SMSHASERROR", String.valueOf(_bd.getSmsHasError()));
		el.setAttribute("SMSSTOP", String.valueOf(_bd.getSmsStop()));
		_doc.getDocumentElement().appendChild(el);
	}

	/**
	 * Reload the cache from the open database (empty when none is open).
	 */
	public static synchronized void refresh()
	{
		m_alDatas = new ArrayList<CL_BeanData>();
		m_sPath = getDataBaseFile("DATAS.XML");
		if ( m_sPath == null )
			return;

		try
		{
			// missing attributes (older layout) read as "" or false
			NodeList nl = GetDoc(m_sPath).getDocumentElement().getElementsByTagName("DATA");
			for ( int i = 0; i < nl.getLength(); i++ )
			{
				Element el = (Element) nl.item(i);
				CL_BeanData bd = new CL_BeanData();
				bd.setID(Integer.parseInt(el.getAttribute("ID")));
				bd.setSociety(el.getAttribute("SOCIETY"));
				bd.setFirstName(el.getAttribute("FIRSTNAME"));
				bd.setLastName(el.getAttribute("LASTNAME"));
				bd.setAddress(el.getAttribute("ADDRESS"));
				bd.setPostalCode(el.getAttribute("POSTALCODE"));
				bd.setTown(el.getAttribute("TOWN"));
				bd.setPhone(el.getAttribute("PHONE"));
				bd.setGsm(el.getAttribute("GSM"));
				bd.setFax(el.getAttribute("FAX"));
				bd.setEmail(el.getAttribute("EMAIL"));
				bd.setOther(el.getAttribute("OTHER"));
				bd.setGroup(el.getAttribute("GROUP"));
				bd.setSmsSondages(el.getAttribute("SMSSONDAGES"));
				bd.setSmsIsSent(Boolean.parseBoolean(el.getAttribute("SMSISSENT")));
				bd.setSmsHasError(Boolean.parseBoolean(el.getAttribute("SMSHASERROR")));
				bd.setSmsStop(Boolean.parseBoolean(el.getAttribute("SMSSTOP")));
				m_alDatas.add(bd);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * True when DATAS.XML of the open database lacks the layout marker (older layout).
	 */
	public static boolean isDataBasePrevious()
	{
		String sPath = getDataBaseFile("DATAS.XML");
		if ( sPath == null )
			return false;
		try
		{
			return !GetDoc(sPath).getDocumentElement().hasAttribute(LAYOUT);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}

	public static synchronized ArrayList<CL_BeanData> selectAll()
	{
		return new ArrayList<CL_BeanData>(m_alDatas);
	}

	/**
	 * Contacts of a group; for a composed group, the contacts of its member groups.
	 */
	public static synchronized ArrayList<CL_BeanData> selectAllByGroup(String _sGroup)
	{
		HashSet<String> hsGroups = getImportGroups(_sGroup);
		ArrayList<CL_BeanData> al = new ArrayList<CL_BeanData>();
		for ( CL_BeanData bd : m_alDatas )
		{
			if ( hsGroups.contains(bd.getGroup()) )
				al.add(bd);
		}
		return al;
	}

	/**
	 * Contacts of a group that can receive a message: with a GSM, not stopped, not sent.
	 */
	public static synchronized ArrayList<CL_BeanData> selectAllValidRecordsByGroup(String _sGroup)
	{
		ArrayList<CL_BeanData> al = new ArrayList<CL_BeanData>();
		for ( CL_BeanData bd : selectAllByGroup(_sGroup) )
		{
			if ( !bd.getGsm().isEmpty() && !bd.getSmsStop() && !bd.getSmsIsSent() )
				al.add(bd);
		}
		return al;
	}

	/**
	 * True when the group (for a composed group, any of its members) has a contact.
	 */
	public static synchronized boolean existsAllGroup(String _sGroup)
	{
		return selectAllByGroup(_sGroup).size() > 0;
	}

	public static synchronized boolean existsGSM(String _sGsm)
	{
		return getIDFromGSM(_sGsm) != 0;
	}

	/**
	 * ID of the first contact with this GSM, 0 when none.
	 */
	public static synchronized int getIDFromGSM(String _sGsm)
	{
		String sGsm = normalizeGsm(_sGsm);
		for ( CL_BeanData bd : m_alDatas )
		{
			if ( normalizeGsm(bd.getGsm()).equals(sGsm) )
				return bd.getID();
		}
		return 0;
	}

	/**
	 * Case-insensitive search over names, society, phones, GSM, email, town and postal code.
	 */
	public static synchronized ArrayList<CL_BeanData> search(String _sText)
	{
		String sText = _sText.toLowerCase();
		ArrayList<CL_BeanData> al = new ArrayList<CL_BeanData>();
		for ( CL_BeanData bd : m_alDatas )
		{
			String sAll = (bd.getFirstName() + "\n" + bd.getLastName() + "\n" + bd.getSociety() + "\n" + bd.getPhone() + "\n"
					+ bd.getFax() + "\n" + bd.getGsm() + "\n" + bd.getEmail() + "\n" + bd.getTown() + "\n" + bd.getPostalCode()).toLowerCase();
			if ( sAll.contains(sText) )
				al.add(bd);
		}
		return al;
	}

	public static synchronized int nextID()
	{
		int iMax = 0;
		for ( CL_BeanData bd : m_alDatas )
			iMax = Math.max(iMax, bd.getID());
		return iMax + 1;
	}

	/**
	 * Add one contact (its ID is set by the caller, see nextID).
	 */
	public static synchronized void addRecord(CL_BeanData _bd)
	{
		m_alDatas.add(_bd);
		save();
	}

	/**
	 * Add contacts with new IDs, one save.
	 */
	public static synchronized void addRecords(ArrayList<CL_BeanData> _al)
	{
		int iID = nextID();
		for ( CL_BeanData bd : _al )
		{
			bd.setID(iID++);
			m_alDatas.add(bd);
		}
		save();
	}

	public static synchronized void setSENTByID(int _iID, boolean _b)
	{
		for ( CL_BeanData bd : m_alDatas )
		{
			if ( bd.getID() == _iID )
				bd.setSmsIsSent(_b);
		}
		save();
	}

	public static synchronized void setERRORByID(int _iID, boolean _b)
	{
		for ( CL_BeanData bd : m_alDatas )
		{
			if ( bd.getID() == _iID )
				bd.setSmsHasError(_b);
		}
		save();
	}

	/**
	 * Set the stop flag of every contact with this GSM.
	 */
	public static synchronized void setSTOPByGSM(String _sGsm, boolean _b)
	{
		String sGsm = normalizeGsm(_sGsm);
		for ( CL_BeanData bd : m_alDatas )
		{
			if ( normalizeGsm(bd.getGsm()).equals(sGsm) )
				bd.setSmsStop(_b);
		}
		save();
	}

	/**
	 * Store the poll word answered by a contact.
	 */
	public static synchronized void updateSmsSondagesByID(int _iID, String _sWord)
	{
		for ( CL_BeanData bd : m_alDatas )
		{
			if ( bd.getID() == _iID )
				bd.setSmsSondages(_sWord);
		}
		save();
	}

	/**
	 * Move contacts to another import group, made when it does not exist yet; one save.
	 */
	public static synchronized void setGroupByID(ArrayList<Integer> _alIDs, String _sGroup)
	{
		if ( !CL_Groups.existsName(_sGroup) )
			CL_Groups.addRecord(new CL_BeanGroup(CL_Groups.nextID(), _sGroup, false));
		HashSet<Integer> hsIDs = new HashSet<Integer>(_alIDs);
		for ( CL_BeanData bd : m_alDatas )
		{
			if ( hsIDs.contains(bd.getID()) )
				bd.setGroup(_sGroup);
		}
		save();
	}

	public static synchronized void resetISSENT()
	{
		for ( CL_BeanData bd : m_alDatas )
			bd.setSmsIsSent(false);
		save();
	}

	public static synchronized void resetISSENTByGroup(String _sGroup)
	{
		for ( CL_BeanData bd : selectAllByGroup(_sGroup) )
			bd.setSmsIsSent(false);
		save();
	}

	public static synchronized void deleteAll()
	{
		m_alDatas.clear();
		save();
	}

	public static synchronized void deleteRecordsByGroup(String _sGroup)
	{
		HashSet<String> hsGroups = getImportGroups(_sGroup);
		m_alDatas.removeIf(bd -> hsGroups.contains(bd.getGroup()));
		save();
	}

	/**
	 * Among contacts with the same GSM keep the first (lowest ID), delete the others.
	 */
	public static synchronized void deleteDuplicates()
	{
		m_alDatas.removeAll(getDuplicates(m_alDatas));
		save();
	}

	public static synchronized void deleteDuplicatesByGroup(String _sGroup)
	{
		m_alDatas.removeAll(getDuplicates(selectAllByGroup(_sGroup)));
		save();
	}

	/**
	 * Contacts of the list whose GSM is already held by a contact with a lower ID.
	 */
	private static HashSet<CL_BeanData> getDuplicates(ArrayList<CL_BeanData> _al)
	{
		ArrayList<CL_BeanData> alSorted = new ArrayList<CL_BeanData>(_al);
		alSorted.sort(Comparator.comparingInt(CL_BeanData::getID));
		HashSet<String> hsSeen = new HashSet<String>();
		HashSet<CL_BeanData> hsDuplicates = new HashSet<CL_BeanData>();
		for ( CL_BeanData bd : alSorted )
		{
			String sGsm = normalizeGsm(bd.getGsm());
			if ( !sGsm.isEmpty() && !hsSeen.add(sGsm) )
				hsDuplicates.add(bd);
		}
		return hsDuplicates;
	}

	/**
	 * Names of the import groups behind a group name (the members of a composed group).
	 */
	private static HashSet<String> getImportGroups(String _sGroup)
	{
		HashSet<String> hs = new HashSet<String>();
		CL_BeanGroup bg = CL_Groups.selectByName(_sGroup);
		if ( bg.getGroupByGroup() )
		{
			ArrayList<Integer> alIDs = CL_GroupsByGroups.selectGroupIDsByID(bg.getID());
			for ( CL_BeanGroup g : CL_Groups.selectAll() )
			{
				if ( alIDs.contains(g.getID()) )
					hs.add(g.getName());
			}
		}
		else
			hs.add(_sGroup);
		return hs;
	}

	private static String normalizeGsm(String _sGsm)
	{
		return GSM_SEPARATORS.matcher(_sGsm).replaceAll("");
	}

	/**
	 * Write the cache to DATAS.XML of the open database.
	 */
	private static void save()
	{
		if ( m_sPath == null )
			return;
		try
		{
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement("DATAS");
			root.setAttribute(LAYOUT, LAYOUT_VALUE);
			doc.appendChild(root);
			for ( CL_BeanData bd : m_alDatas )
				exportRecords(bd, doc);
			transformXml(doc, m_sPath);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Path of a table of the open database, null when no database is open.
	 */
	static String getDataBaseFile(String _sName)
	{
		String sDataBase = CL_Parameters.get("CURRENTDATABASE");
		if ( sDataBase.isEmpty() || !new File(sDataBase + "/FAST_DB.HERE").exists() )
			return null;
		return sDataBase + "/" + _sName;
	}

	/**
	 * Remove the whitespace-only text nodes under a node.
	 */
	private static void removeBlanks(Node _node)
	{
		NodeList nl = _node.getChildNodes();
		for ( int i = nl.getLength() - 1; i >= 0; i-- )
		{
			Node n = nl.item(i);
			if ( n.getNodeType() == Node.TEXT_NODE && n.getNodeValue().trim().isEmpty() )
				_node.removeChild(n);
			else
				removeBlanks(n);
		}
	}
}
