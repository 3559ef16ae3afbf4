/*
 * Groups the static values shared by the payment screens: mutable fields for order data and final
 * codes that the background tasks post to PayResultHandler as Message.what.
 */
package com.pribetra.plugin.activity;

import java.util.List;

public class Constant {

	/**
	 * Private constructor, so the class is never instantiated and only its static members are
	 * used.
	 */
	private Constant() {
	}

	public static String TOKEN_ID;
	public static int AGENT_ID;
	public static String AGENT_BILL_ID;
	public static String PAY_TYPE;
    public static int WECHAT_CODE;
	public static String TOTAL_AMTOUT;
	public static String TRADE_NAME;
	public static List PAYTYPE_LIST;

	/**
	 * Each final int below is a distinct Message.what code, and PayResultHandler uses them as
	 * switch case labels, which must stay unique.
	 */
	public final static int VERSION_SUCCESS = 0x1001;
	public final static int VERSION_FAILED = 0x1002;
	public final static int VALIDATE_SUCCESS = 0x1013;
	public final static int VALIDATE_FAILED = 0x1014;
	public final static int SUBMIT_PAY_SUCCESS = 0x1005;
	public final static int SUBMIT_PAY_FAIL = 0x1006;
	public final static int QUERRY_STATUS_SUCCESS = 0x1007;
	public final static int QUERRY_STATUS_FAIL = 0x1008;
	public final static int CANCEL_STATUS_SUCCESS = 0x1009;
	public final static int CANCEL_STATUS_FAIL = 0x1010;
	public final static int REPORT_BUG_FAIL = 0x1011;
	public final static int REPORT_BUG_SUCCESS = 0x1012;
   public final static String NONE_PAYTYPE = "0x12345" ; 
	/**
	 * finishWithResult passes this to setResult, and the outcome travels in the respCode extra.
	 */
	public final static int RESULTCODE = 0x1020 ;

}
