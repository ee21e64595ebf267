package Obranix;

import Application.Controller.CL_Controller;
import Application.Model.CL_Datas;

import Batch.CL_BatchAssistantDialog;

import Bean.CL_BeanData;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Modal dialog that lets the user choose groups, as for a batch; OK hands their valid contacts
 * (each contact once) to the sending dialog.
 */
public class CL_ObranixAssistantDialog extends CL_BatchAssistantDialog
{
	private static final long			serialVersionUID	= -2870934518821407716L;

	/**
	 * Constructor
	 */
	public CL_ObranixAssistantDialog(CL_Controller _controller)
	{
		super( _controller );
	}

	/**
	 * Hand the valid contacts of the chosen groups to the sending dialog
	 */
	protected void setGroups(ArrayList<String> _alGroups)
	{
		// Valid contacts of the chosen groups, a contact in two groups (composed ones) only once
		ArrayList<CL_BeanData> alDatas = new ArrayList<CL_BeanData>();
		HashSet<Integer> hsIDs = new HashSet<Integer>();
		for ( int i = 0; i < _alGroups.size(); i++ )
		{
			ArrayList<CL_BeanData> alGroup = CL_Datas.selectAllValidRecordsByGroup( _alGroups.get( i ) );
			for ( int j = 0; j < alGroup.size(); j++ )
			{
				if ( hsIDs.add( alGroup.get( j ).getID() ) )
					alDatas.add( alGroup.get( j ) );
			}
		}

		m_controller.getObranixDlg().setDatas( alDatas );
	}
}
