/*
 * Plain mutable holder built empty and filled through setters. Until set, the ID is 0, the date,
 * message and multimedia path are empty strings, and the binary flag is false.
 */
package Bean;

// One received SMS (Multimedia: path of the saved binary content)
public class CL_BeanSmsRecepted
{
	private int		m_iID			= 0;
	/**
	 * Date kept as text, with no parsing or format check here.
	 */
	private String	m_sDate			= "";
	private String	m_sMessage		= "";
	private String	m_sMultimedia	= "";
	/**
	 * Set on its own: nothing here keeps this flag consistent with the multimedia path.
	 */
	private boolean	m_bIsBinary		= false;

	public CL_BeanSmsRecepted()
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

	public String getMessage()
	{
		return m_sMessage;
	}

	public void setMessage( String _sMessage )
	{
		m_sMessage = _sMessage;
	}

	public String getMultimedia()
	{
		return m_sMultimedia;
	}

	public void setMultimedia( String _sMultimedia )
	{
		m_sMultimedia = _sMultimedia;
	}

	public boolean getIsBinary()
	{
		return m_bIsBinary;
	}

	public void setIsBinary( boolean _bIsBinary )
	{
		m_bIsBinary = _bIsBinary;
	}
}
