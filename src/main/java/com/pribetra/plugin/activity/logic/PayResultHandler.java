/*
 * Runs on the activity's thread and chooses the next step from each task's code. A success starts
 * the next call and logs it through reportBug, and a failure calls cancelPay. Only the cancel and
 * status-query codes finish the activity. REPORT_BUG codes have no case and are ignored.
 */
package com.pribetra.plugin.activity.logic;

import android.os.Handler;
import android.os.Message;

import com.pribetra.plugin.activity.Constant;
import com.pribetra.plugin.model.SubmitPayResult;
import com.pribetra.plugin.util.LogHelper;

final class PayResultHandler extends Handler {


  private LogicWeChatNotityActivity activity ; 
    
  PayResultHandler(LogicWeChatNotityActivity activity) {
    this.activity = activity; 
  }

  public final void handleMessage(Message msg) {
      switch (msg.what) {
        case Constant.VERSION_FAILED :
          activity.cancelPay("启动失败");
          break;
        case Constant.VERSION_SUCCESS:
          activity.reportBug(activity.buildLog("调用GetVersionInfo()成功"));
          activity.checkToken();
          break;
        case Constant.VALIDATE_SUCCESS:
          LogHelper.log("校验TokenID成功");
          activity.reportBug(activity.buildLog("调用CheckPayTokenID成功"));
          activity.submitPay();
          break;
        case Constant.VALIDATE_FAILED:
          activity.cancelPay("tokenId校验失败");
          activity.reportBug(activity.buildLog("调用CheckPayTokenID失败"));
          break;
        case Constant.SUBMIT_PAY_SUCCESS:
          LogHelper.log("SUBMIT成功");
          activity.progressDialog.dismiss();
          activity.reportBug(activity.buildLog("调用SubmitPay成功"));
          // This cast throws if the success payload for this code is not a SubmitPayResult.
          SubmitPayResult result = (SubmitPayResult) msg.obj;
          activity.openUrl(result.getPayUrl());
          break;
        case Constant.SUBMIT_PAY_FAIL: 
          LogHelper.log("SUBMIT失败");
          // The failure payload is the service message string sent by SubmitPayTask, or whatever
          // buildError produced.
          activity.toastHelper.showToast(activity, msg.obj.toString());
          activity.cancelPay("提交订单失败");
          activity.reportBug(activity.buildLog("调用SubmitPay失败"));
          break;
        case Constant.QUERRY_STATUS_SUCCESS:
          // Only status "1" finishes with "01". Any other status leaves the activity open until a
          // later resume queries again.
          String code = (String) msg.obj;
          if (!"1".equals(code))
            break;
          activity.finishWithResult("01");
          break;
        case Constant.QUERRY_STATUS_FAIL://任务失败，取消掉
          String failCode = (String) msg.obj;
          // With no braces, "-1" finishes with "-1" and other non-"0" codes break. A code of "0"
          // falls through into CANCEL_STATUS_FAIL and finishes with "00".
          if (!"0".equals(failCode))
            if("-1".equals(failCode)){
            	activity.finishWithResult("-1");
            	break ; 
            }
            else
              break;
        case Constant.CANCEL_STATUS_FAIL:
			 activity.finishWithResult("00");
        break ; 
        case Constant.CANCEL_STATUS_SUCCESS:
          activity.finishWithResult("-1");
          break;
      }
  }
}
