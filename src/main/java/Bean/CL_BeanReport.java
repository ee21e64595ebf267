/*
 * Holds one batch report as plain fields with getters and setters and no checks on counts, status
 * or date strings.
 */
package Bean;

// Report of a batch: EEnv sent, ETot total, Status 0 waiting, 1 all sent, 2 otherwise
public class CL_BeanReport
{
	private int		m_iID			= 0;
	private String	m_sDate			= "";
	private String	m_sStartDate	= "";
	private String	m_sEndDate		= "";
	/**
	 * Not bounded by ETot here; the report table shows the pair as EEnv/ETot, so 3 and 5 appear as
	 * "3/5".
	 */
	private int		m_iEEnv			= 0;
	private int		m_iETot			= 0;
	/**
	 * Only 0 and 1 have words of their own in the report table, and every other value, negative
	 * ones included, shows the third word.
	 */
	private int		m_iStatus		= 0;

	public CL_BeanReport()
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

	public String getStartDate()
	{
		return m_sStartDate;
	}

	public void setStartDate( String _sStartDate )
	{
		m_sStartDate = _sStartDate;
	}

	public String getEndDate()
	{
		return m_sEndDate;
	}

	public void setEndDate( String _sEndDate )
	{
		m_sEndDate = _sEndDate;
	}

	public int getEEnv()
	{
		return m_iEEnv;
	}

	public void setEEnv( int _iEEnv )
	{
		m_iEEnv = _iEEnv;
	}

	public int getETot()
	{
		return m_iETot;
	}

	public void setETot( int _iETot )
	{
		m_iETot = _iETot;
	}

	public int getStatus()
	{
		return m_iStatus;
	}

	public void setStatus( int _iStatus )
	{
		m_iStatus = _iStatus;
	}
}
