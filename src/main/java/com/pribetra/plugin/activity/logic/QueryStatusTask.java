/*
 * Queries the order status in the background, started from every second onResume. It posts the
 * service status number as a string, so 1 becomes "1", under QUERRY_STATUS_SUCCESS, or under
 * QUERRY_STATUS_FAIL when the call fails.
 */
package com.pribetra.plugin.activity.logic;

import com.pribetra.plugin.activity.Constant;
import com.pribetra.plugin.model.MessageBuilder;
import com.pribetra.plugin.model.ServerResult;

final class QueryStatusTask implements Runnable
{

  private LogicWeChatNotityActivity activity ; 
  
  QueryStatusTask(LogicWeChatNotityActivity activity){
	  this.activity = activity ;
  }
  
  @Override
  public final void run()
  {
    try
    {
       ServerResult result =  activity.payService.queryPayStatus(activity.tokenId, activity.agentId,
          activity.agentBillId, true);
      if (result.isFailed()){
        // Failure still sends the status, so the handler can tell "-1" and "0" apart from other
        // codes.
        activity.handler.sendMessage(MessageBuilder.build(Constant.QUERRY_STATUS_FAIL,result.getStatus()+""));
        return ; 
      }
      // Skipped after a cancel so the handler never finishes with "01" for a canceled order.
      if (activity.canceled) return;
      activity.handler.sendMessage(MessageBuilder.build(Constant.QUERRY_STATUS_SUCCESS, result.getStatus()+""));
    }
    catch (Exception e)
    {
      activity.handler.sendMessage(MessageBuilder.buildError(Constant.QUERRY_STATUS_FAIL, e, "查询失败!"));
    }
  }
}
