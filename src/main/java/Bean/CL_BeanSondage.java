package Bean;

// One poll word: Total replies holding it, Count of them from a known contact
public class CL_BeanSondage
{
	private int		m_iID		= 0;
	private String	m_sWord		= "";
	private int		m_iTotal	= 0;
	private int		m_iCount	= 0;

	public CL_BeanSondage()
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

	public String getWord()
	{
		return m_sWord;
	}

	public void setWord( String _sWord )
	{
		m_sWord = _sWord;
	}

	public int getTotal()
	{
		return m_iTotal;
	}

	public void setTotal( int _iTotal )
	{
		m_iTotal = _iTotal;
	}

	public int getCount()
	{
		return m_iCount;
	}

	public void setCount( int _iCount )
	{
		m_iCount = _iCount;
	}
}
