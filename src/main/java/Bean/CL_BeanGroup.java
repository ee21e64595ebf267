package Bean;

/**
 * A group of contacts: an import group, or a composed group (GroupByGroup) made of other groups.
 */
public class CL_BeanGroup
{
	private int m_iID = 0;
	private String m_sName = "";
	private boolean m_bGroupByGroup = false;

	public CL_BeanGroup()
	{
	}

	public CL_BeanGroup(int _iID, String _sName, boolean _bGroupByGroup)
	{
		m_iID = _iID;
		m_sName = _sName;
		m_bGroupByGroup = _bGroupByGroup;
	}

	public int getID()
	{
		return m_iID;
	}

	public void setID(int _value)
	{
		m_iID = _value;
	}

	public String getName()
	{
		return m_sName;
	}

	public boolean getGroupByGroup()
	{
		return m_bGroupByGroup;
	}
}
