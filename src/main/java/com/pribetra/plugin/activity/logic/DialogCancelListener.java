/*
 * When the progress dialog is canceled, sets the activity's canceled flag, which makes the query,
 * submit and cancel tasks drop their success messages.
 */
package com.pribetra.plugin.activity.logic;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener
{
  
private LogicWeChatNotityActivity activity ;   
  
DialogCancelListener(LogicWeChatNotityActivity activity){
	this.activity = activity ; 
}
  
  @Override
  public final void onCancel(DialogInterface dialog)
  {
    dialog.dismiss();
    activity.canceled = true;
  }
}
