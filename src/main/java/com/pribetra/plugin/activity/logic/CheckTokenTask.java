/*
 * Checks the token, agent id and bill id with the pay service in the background. VALIDATE_SUCCESS
 * makes the handler submit the payment, and VALIDATE_FAILED makes it cancel.
 */
package com.pribetra.plugin.activity.logic;

import com.pribetra.plugin.activity.Constant;
import com.pribetra.plugin.model.MessageBuilder;
import com.pribetra.plugin.model.ServerResult;

final class CheckTokenTask implements Runnable
{

  private LogicWeChatNotityActivity activity ;
  
  CheckTokenTask(LogicWeChatNotityActivity activity){  
	  this.activity = activity ;
  }

  @Override
  public final void run()
  {
    try
    {
      ServerResult result = activity.payService.checkPayTokenId(activity.tokenId, activity.agentId, activity.agentBillId);
      if (result.isFailed())
      {
        // The whole ServerResult is the payload here, while CancelPayTask sends only the message
        // text.
        activity.handler.sendMessage(MessageBuilder.build(Constant.VALIDATE_FAILED, result));
        return;
      }
      activity.handler.sendMessage(MessageBuilder.buildResult(Constant.VALIDATE_SUCCESS, result));
    }
    catch (Exception e)
    {
      // Exceptions map to the same failure code, so the handler cancels in both cases.
      activity.handler.sendMessage(MessageBuilder.buildError(Constant.VALIDATE_FAILED, e, "验证失败"));
    }
  }
}
