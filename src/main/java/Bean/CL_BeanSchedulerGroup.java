/*
 * Plain mutable holder filled through setters after an empty constructor. The group is held by
 * name, and it is tied to its batch only through the int index.
 */
package Bean;

// One group of a planned batch (SchedulerIndex = ID of the batch)
public class CL_BeanSchedulerGroup
{
	private int		m_iID				= 0;
	private String	m_sGroupName		= "";
	/**
	 * Starts at 0, and nothing here checks that the index names an existing batch.
	 */
	private int		m_iSchedulerIndex	= 0;

	public CL_BeanSchedulerGroup()
	{
	}

	public int getID()
	{
		return m_iID;
	}

	public void setID( int _iID )
	{
		m_iID = _iID;
	}

	public String getGroupName()
	{
		return m_sGroupName;
	}

	public void setGroupName( String _sGroupName )
	{
		m_sGroupName = _sGroupName;
	}

	public int getSchedulerIndex()
	{
		return m_iSchedulerIndex;
	}

	public void setSchedulerIndex( int _iSchedulerIndex )
	{
		m_iSchedulerIndex = _iSchedulerIndex;
	}
}
