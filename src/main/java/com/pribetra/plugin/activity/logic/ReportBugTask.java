/*
 * Sends one log line, as built by buildLog in PayResultHandler, to the pay service in the
 * background. PayResultHandler has no case for its REPORT_BUG codes, so neither outcome changes
 * the payment flow.
 */
package com.pribetra.plugin.activity.logic;

import com.pribetra.plugin.activity.Constant;
import com.pribetra.plugin.model.MessageBuilder;
import com.pribetra.plugin.model.ServerResult;

final class ReportBugTask implements Runnable
{


  private LogicWeChatNotityActivity activity ;  
  private final String text;
  
  ReportBugTask(LogicWeChatNotityActivity activity,final String text){
	  this.activity = activity ;
      // The text is kept final and sent once when run executes.
      this.text = text;
  }

  @Override
  public final void run()
  {
    try
    {
      ServerResult result = activity.payService.reportLog(text);
      if (result.isFailed())
      {
        activity.handler.sendMessage(MessageBuilder.build(Constant.REPORT_BUG_FAIL, result));
        return;
      }
      activity.handler.sendMessage(MessageBuilder.buildResult(Constant.REPORT_BUG_SUCCESS, result));
    }
    catch (Exception e)
    {
      // Exceptions are reported with the same failure code, so logging problems never surface to
      // the flow.
      activity.handler.sendMessage(MessageBuilder.buildError(Constant.REPORT_BUG_FAIL, e, "提交日志信息失败"));
    }
  }
}
