/*
 * Cancels the current order on the pay service off the main thread, using the token, agent, bill,
 * order number and pay type held by the activity. It then posts a CANCEL_STATUS message to the
 * activity's handler. Both codes make the handler finish the activity.
 */
package com.pribetra.plugin.activity.logic;

import com.pribetra.plugin.activity.Constant;
import com.pribetra.plugin.model.MessageBuilder;
import com.pribetra.plugin.model.ServerResult;

final class CancelPayTask implements Runnable
{

  private LogicWeChatNotityActivity activity ;
  private final String text;

  CancelPayTask(LogicWeChatNotityActivity activity ,final String text)
  {
    this.activity =activity; 
    this.text = text;
  }

  @Override
  public final void run()
  {
    try
    {
      ServerResult result = activity.payService.cancelPay(activity.tokenId, activity.agentId, activity.agentBillId,
          activity.orderNo, activity.payType, text);
      if (result.isFailed())
      {
        activity.handler.sendMessage(MessageBuilder.build(Constant.CANCEL_STATUS_FAIL, result.getMessage()));
        return;
      }
      // After the progress dialog has been canceled, no success message is posted, so this path
      // does not finish the activity.
      if (activity.canceled) return;
      activity.handler.sendMessage(MessageBuilder.buildResult(Constant.CANCEL_STATUS_SUCCESS, result));
    }
    catch (Exception e)
    {
      // Any exception, including one from a null result, still becomes a failure message, so the
      // handler finishes with "00".
      activity.handler.sendMessage(MessageBuilder.buildError(Constant.CANCEL_STATUS_FAIL, e, "提交失败!"));
    }
  }
}
