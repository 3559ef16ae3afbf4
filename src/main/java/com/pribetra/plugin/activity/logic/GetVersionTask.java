/*
 * First server step of a payment, started by startPay. It fetches version info in the background
 * and posts VERSION_SUCCESS, after which the handler checks the token, or VERSION_FAILED, after
 * which it cancels.
 */
package com.pribetra.plugin.activity.logic;

import com.pribetra.plugin.activity.Constant;
import com.pribetra.plugin.model.MessageBuilder;
import com.pribetra.plugin.model.ServerResult;

final class GetVersionTask implements Runnable
{
	
	private LogicWeChatNotityActivity activity ; 
  
	GetVersionTask(LogicWeChatNotityActivity activity){
		  this.activity = activity ;
	  }
	
  @Override
  public final void run()
  {
    try
    {
      ServerResult result = activity.payService.getVersionInfo();
      if (result.isFailed())
      {
        activity.handler.sendMessage(MessageBuilder.build(Constant.VERSION_FAILED, result));
        return;
      }

      activity.handler.sendMessage(MessageBuilder.buildResult(Constant.VERSION_SUCCESS, result));
    }
	catch (Exception e)
    {
      // An exception takes the same failure path, so a failed start still ends through cancelPay.
      activity.handler.sendMessage(MessageBuilder.buildError(Constant.VERSION_FAILED, e, "获取失败"));
    }
  }
}
