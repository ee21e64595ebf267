/*
 * Holds one contact as plain fields with getters and setters and no checks. Strings start empty
 * and the ID and flags start at 0 and false, so a new bean returns no null until a setter is given
 * one. Besides the contact details it carries a group name, a poll string and three SMS flags:
 * sent, error and stop.
 */
package Bean;

/**
 * A contact of the open database (one row of DATAS.XML).
 */
public class CL_BeanData
{
	/**
	 * Stays 0 until setID is called; nothing in the bean assigns it.
	 */
	private int m_iID = 0;
	private String m_sSociety = "";
	private String m_sFirstName = "";
	private String m_sLastName = "";
	private String m_sAddress = "";
	private String m_sPostalCode = "";
	private String m_sTown = "";
	private String m_sPhone = "";
	private String m_sGsm = "";
	private String m_sFax = "";
	private String m_sEmail = "";
	private String m_sOther = "";
	/**
	 * The group is kept as a name string, not as a group bean or group ID.
	 */
	private String m_sGroup = "";
	/**
	 * Stored and returned as given; the bean does not parse this string.
	 */
	private String m_sSmsSondages = "";
	/**
	 * The three flags are independent fields; the bean does not stop sent and error from both
	 * being true.
	 */
	private boolean m_bSmsIsSent = false;
	private boolean m_bSmsHasError = false;
	private boolean m_bSmsStop = false;

	/**
	 * Leaves every field at its default, so callers fill it through the setters.
	 */
	public CL_BeanData()
	{
	}

	public int getID()
	{
		return m_iID;
	}

	public void setID(int _value)
	{
		// Any int is accepted, including 0 and negative values.
		m_iID = _value;
	}

	public String getSociety()
	{
		return m_sSociety;
	}

	public void setSociety(String _value)
	{
		m_sSociety = _value;
	}

	public String getFirstName()
	{
		return m_sFirstName;
	}

	public void setFirstName(String _value)
	{
		m_sFirstName = _value;
	}

	public String getLastName()
	{
		return m_sLastName;
	}

	public void setLastName(String _value)
	{
		m_sLastName = _value;
	}

	public String getAddress()
	{
		return m_sAddress;
	}

	public void setAddress(String _value)
	{
		m_sAddress = _value;
	}

	public String getPostalCode()
	{
		return m_sPostalCode;
	}

	public void setPostalCode(String _value)
	{
		m_sPostalCode = _value;
	}

	public String getTown()
	{
		return m_sTown;
	}

	public void setTown(String _value)
	{
		m_sTown = _value;
	}

	public String getPhone()
	{
		return m_sPhone;
	}

	public void setPhone(String _value)
	{
		m_sPhone = _value;
	}

	public String getGsm()
	{
		return m_sGsm;
	}

	public void setGsm(String _value)
	{
		// Accepts any string, null included; the getter then returns null instead of the empty
		// default.
		m_sGsm = _value;
	}

	public String getFax()
	{
		return m_sFax;
	}

	public void setFax(String _value)
	{
		m_sFax = _value;
	}

	public String getEmail()
	{
		return m_sEmail;
	}

	public void setEmail(String _value)
	{
		m_sEmail = _value;
	}

	public String getOther()
	{
		return m_sOther;
	}

	public void setOther(String _value)
	{
		m_sOther = _value;
	}

	public String getGroup()
	{
		return m_sGroup;
	}

	public void setGroup(String _value)
	{
		m_sGroup = _value;
	}

	public String getSmsSondages()
	{
		return m_sSmsSondages;
	}

	public void setSmsSondages(String _value)
	{
		// Replaces the whole string; nothing is appended.
		m_sSmsSondages = _value;
	}

	public boolean getSmsIsSent()
	{
		return m_bSmsIsSent;
	}

	public void setSmsIsSent(boolean _value)
	{
		m_bSmsIsSent = _value;
	}

	public boolean getSmsHasError()
	{
		return m_bSmsHasError;
	}

	public void setSmsHasError(boolean _value)
	{
		m_bSmsHasError = _value;
	}

	public boolean getSmsStop()
	{
		return m_bSmsStop;
	}

	public void setSmsStop(boolean _value)
	{
		// Only stores the value; the bean itself does nothing when the flag is set.
		m_bSmsStop = _value;
	}
}
