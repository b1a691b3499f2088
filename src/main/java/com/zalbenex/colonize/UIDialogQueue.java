package com.zalbenex.colonize;

/**
 * Holds one pending dialog's ID and parameters. _subType is not set here and stays 0.
 */
public class UIDialogQueue {
	//Int Identifier of the dialog
	public int _dialogID;
	//Boolean and integer conditions of this dialog
	public boolean _boolDialogA, _boolDialogB;
	public int _intDialogA, _intDialogB, _subType;

	
	public UIDialogQueue(int dialogID, boolean boolDialogA, int intDialogA, boolean boolDialogB, int intDialogB) {
		_dialogID=dialogID;
		_boolDialogA=boolDialogA;
		_boolDialogB=boolDialogB;
		_intDialogA=intDialogA;
		_intDialogB=intDialogB;
	}

}
