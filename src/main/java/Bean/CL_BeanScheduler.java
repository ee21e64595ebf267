/*
 * Plain mutable holder built empty by the no-argument constructor and filled through one setter
 * per field. Until a setter runs, the ID and SMS reference are 0, the date is an empty string and
 * the shutdown flag is false.
 */
package Bean;

// One planned batch: its date, the SMS to send and the shutdown choice
public class CL_BeanScheduler
{
	private int		m_iID				= 0;
	/**
	 * Kept as text: this class neither parses nor checks the date format.
	 */
	private String	m_sDate				= "";
	/**
	 * Holds only the numeric ID of an SMS, not the SMS object itself.
	 */
	private int		m_iSchedulerSmsID	= 0;
	private boolean	m_bShutdown			= false;

	public CL_BeanScheduler()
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

	public String getDate()
	{
		return m_sDate;
	}

	public void setDate( String _sDate )
	{
		m_sDate = _sDate;
	}

	public int getSchedulerSmsID()
	{
		return m_iSchedulerSmsID;
	}

	public void setSchedulerSmsID( int _iSchedulerSmsID )
	{
		m_iSchedulerSmsID = _iSchedulerSmsID;
	}

	public boolean getShutdown()
	{
		return m_bShutdown;
	}

	public void setShutdown( boolean _bShutdown )
	{
		m_bShutdown = _bShutdown;
	}
}
