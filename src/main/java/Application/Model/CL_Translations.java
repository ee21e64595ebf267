package Application.Model;

import Util.CL_Path;

import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Texts of the program by ID and language, read once from XML/TRANSLATIONS.XML.
 */
public class CL_Translations
{
	/** texts by "ID_LANG" */
	private static HashMap<String, String> m_hmTexts = null;

	/**
	 * Text of an ID in a language, "" when it has none.
	 */
	public static synchronized String translateByID( int _iID, String _sLang )
	{
		if ( m_hmTexts == null )
		{
			m_hmTexts = new HashMap<String, String>();
			try
			{
				NodeList nl = CL_Datas.GetDoc( CL_Path.getDefault() + "XML/TRANSLATIONS.XML" ).getElementsByTagName( "TRANSLATION" );
				for ( int i = 0; i < nl.getLength(); i++ )
				{
					Element e = (Element) nl.item( i );
					m_hmTexts.put( e.getAttribute( "ID" ) + "_" + e.getAttribute( "LANG" ), e.getAttribute( "TEXT" ) );
				}
			}
			catch ( Exception e )
			{
				e.printStackTrace();
			}
		}
		String sText = m_hmTexts.get( _iID + "_" + _sLang );
		return sText == null ? "" : sText;
	}
}
