/*
 * Immutable holder: all six values are fixed by the single constructor, and only getters follow.
 * Changing a text therefore means building a new instance.
 */
package Bean;

// One SMS text of the SMS table
public class CL_BeanSms
{
	private int		m_iID			= 0;
	private String	m_sSubject		= "";
	private String	m_sMessage		= "";
	private boolean	m_bIsMultimedia	= false;
	/**
	 * Stored apart from the multimedia flag; the class does not check that the two agree.
	 */
	private String	m_sMultimedia	= "";
	private boolean	m_bIsFlash		= false;

	/**
	 * Values are stored exactly as passed, with no null or empty checks.
	 */
	public CL_BeanSms( int _iID, String _sSubject, String _sMessage, boolean _bIsMultimedia, String _sMultimedia, boolean _bIsFlash )
	{
		m_iID = _iID;
		m_sSubject = _sSubject;
		m_sMessage = _sMessage;
		m_bIsMultimedia = _bIsMultimedia;
		m_sMultimedia = _sMultimedia;
		m_bIsFlash = _bIsFlash;
	}

	public int getID()
	{
		return m_iID;
	}

	public String getSubject()
	{
		return m_sSubject;
	}

	public String getMessage()
	{
		return m_sMessage;
	}

	public boolean getIsMultimedia()
	{
		return m_bIsMultimedia;
	}

	public String getMultimedia()
	{
		return m_sMultimedia;
	}

	public boolean getIsFlash()
	{
		return m_bIsFlash;
	}
}
