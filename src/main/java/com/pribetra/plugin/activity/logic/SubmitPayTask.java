/*
 * Submits the payment with the token, agent, bill and pay type in the background. On success it
 * posts the result, whose pay URL the handler opens. On failure it posts only the service message,
 * which the handler shows as a toast before canceling.
 */
package com.pribetra.plugin.activity.logic;

import com.pribetra.plugin.activity.Constant;
import com.pribetra.plugin.model.MessageBuilder;
import com.pribetra.plugin.model.ServerResult;

final class SubmitPayTask implements Runnable
{
	
private LogicWeChatNotityActivity activity ; 
	
SubmitPayTask(LogicWeChatNotityActivity activity){
	  this.activity = activity ;
  }
  
  @Override
  public final void run()
  {
    try
    {
       ServerResult result = activity.payService.submitPay(activity.tokenId, activity.agentId, activity.agentBillId, activity.payType);
      if (result.isFailed())
      {
        activity.handler.sendMessage(MessageBuilder.build(Constant.SUBMIT_PAY_FAIL, result.getMessage()));
        return;
      }
      // A cancel during the call drops the success message, so no pay URL is opened afterwards.
      if (activity.canceled) return;
      activity.handler.sendMessage(MessageBuilder.buildResult(Constant.SUBMIT_PAY_SUCCESS, result));
    }
    catch (Exception e)
    {
      activity.handler.sendMessage(MessageBuilder.buildError(Constant.SUBMIT_PAY_FAIL, e, "提交失败!"));
    }
  }
}
