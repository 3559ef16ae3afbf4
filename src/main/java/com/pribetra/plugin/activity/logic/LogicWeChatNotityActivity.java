/*
 * Base activity that drives one payment through a chain of background tasks and a handler. Each
 * step method hands a Runnable to TaskRunner. The task calls PayService with the order fields held
 * here and posts a coded Message, and PayResultHandler picks the next step: version check, token
 * check, submission, then opening the returned pay URL. A status query or a cancellation ends the
 * activity through finishWithResult. Subclasses must set toastHelper before validateParams, and
 * the order fields and payService before startPay.
 */
package com.pribetra.plugin.activity.logic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.pribetra.plugin.activity.Constant;
import com.pribetra.plugin.service.PayService;
import com.pribetra.plugin.util.MessageHelper;
import com.pribetra.plugin.util.TaskRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class LogicWeChatNotityActivity extends Activity 
{

  /**
   * The handler is built during construction, so tasks' messages run on the thread that created
   * the activity, not on the worker threads.
   */
  @SuppressLint("HandlerLeak")
  protected Handler handler = new PayResultHandler(this);
  /**
   * 处理什么时候打开的问题
   */
  protected int resumeCount = 0;
  /**
   * 标志是否已经取消了支付
   */
  protected boolean canceled;
  /**
   * 加载动画的对话框
   */
  protected ProgressDialog progressDialog;

  protected String tokenId;
  protected int agentId;
  protected String agentBillId;
  protected String payType;
  protected PayService payService;
  protected String orderNo;
  protected MessageHelper toastHelper;
  /**
   * This one listener is attached to every progress dialog that startPay creates.
   */
  private DialogInterface.OnCancelListener cancelListener = new DialogCancelListener(this);

  /**
   * 打开窗口
   */
  protected final void openUrl(String url) {
    // If no installed app can open the URL, the catch shows a toast and cancels the order on the
    // server, and the cancel answer then finishes the activity.
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    try {
      startActivity(intent);
    }
    catch (ActivityNotFoundException e) {
      toastHelper.showToast(this, "请检查是否安装客户端");
      cancelPay("请检查是否安装客户端");
    }
  }

  /**
   * 查询支付状态
   */
  protected final void queryPayStatus() {
    TaskRunner.execute(new QueryStatusTask(this));
  }

  /**
   * 提交支付
   */
  protected final void submitPay() {
    TaskRunner.execute(new SubmitPayTask(this));
  }

  /**
   * 取消支付
   */
  protected final void cancelPay(String message) {
    TaskRunner.execute(new CancelPayTask(this, message));
  }

  /**
   * 启动支付
   */
  protected final void startPay() {
    // Resets the flag so that a cancel from an earlier attempt does not suppress this run's
    // results.
    canceled = false;
    progressDialog = ProgressDialog.show(this, "", "正在启动支付...", false, true);
    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    progressDialog.setOnCancelListener(cancelListener);
    progressDialog.setCanceledOnTouchOutside(false);
    // Because the dialog is not cancelable, back presses and outside touches leave it showing, and
    // the cancel listener runs only if cancel() is called on it.
    progressDialog.setCancelable(false);
    TaskRunner.execute(new GetVersionTask(this));
  }

  /**
   * 校验token
   */
  protected final void checkToken() {
    TaskRunner.execute(new CheckTokenTask(this));
  }

  /**
   * 上报日志
   */
  protected final void reportBug(String error) {
    TaskRunner.execute(new ReportBugTask(this, error));
  }

  /**
   * 校验参数
   */
  protected final boolean validateParams(String tokenId, int agentId, String agentBillId,
      String payType) {
    // Every field is checked rather than stopping at the first, so each bad field gets its own
    // toast. For example, tokenId "" with agentId 0 shows two toasts and returns true.
    boolean invalid = false;
    if (TextUtils.isEmpty(tokenId)) {
      toastHelper.showToast(this, "传入的TokenID参数为空");
      invalid = true;
    }
    if (agentId == 0) {
      toastHelper.showToast(this, "传入的agentID为0");
      invalid = true;
    }
    if (TextUtils.isEmpty(agentBillId)) {
      toastHelper.showToast(this, "传入的agentBillID参数为空");
      invalid = true;
    }
    if (TextUtils.isEmpty(payType)) {
      toastHelper.showToast(this, "传入的payType参数为空");
      invalid = true;
    }
    return invalid;
  }

  /**
   * 返回支付结果
   */
  protected final void finishWithResult(String resultCode) {
    // progressDialog is null if startPay never ran, as when validation failed in onCreate.
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
    Intent intent = new Intent();
    Bundle bundle = new Bundle();
    bundle.putString("respCode", resultCode);
    intent.putExtras(bundle);
    // The caller reads respCode for the outcome: "01" paid, "00" cancel failed, "-1" canceled or
    // invalid.
    setResult(Constant.RESULTCODE, intent);
    finish();
  }

  /**
   * 构建日志信息
   */
  protected final String buildLog(String logInfo) {
    StringBuffer log = new StringBuffer();
    // Builds labelled parenthesized segments for the current time, order number, agent id and the
    // given text. A new SimpleDateFormat is created on each call.
    log.append("(日志生成时间：").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
        .append(")").append("-(H单号：").append(orderNo).append(")").append("-(商户号：")
        .append(agentId).append(")").append("-(实时日志信息：").append(logInfo).append(")");
    return log.toString();
  }
}
