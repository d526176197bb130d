/*
 * Sorts a parent's children into paid, unpaid and trial groups and picks one rule constant from
 * which groups are empty. It then writes the rule and comma-joined id and name lists into
 * preferences, under keys that end with the stored userId. The getters read those keys back for
 * the same userId, so setRules must run after userId is stored and before any getter. Until then,
 * getRules returns the closed rule and the id getters return empty lists.
 */
package com.lx.edu.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.content.Context;
import android.text.TextUtils;

import com.lx.edu.bean.ChildPayment;

/**
 * 家长的服务订购规则：按孩子记录已缴费、需缴费与试用的情况，保存在本地存储的 rules_* 中
 */
public class Rules {

	public static final String LOG = "lxedu";

	/** 缴费状态：已缴费 */
	private static final String PAY_STATUS_PAID = "1";

	/**
	 * @param payments 付费服务名单上的孩子（含已缴费）
	 * @param tries 试用中的孩子
	 */
	public static void setRules(Context context, List<ChildPayment> payments, List<ChildPayment> tries) {
		List<String> serviceIds = new ArrayList<String>();
		List<String> paymentIds = new ArrayList<String>();
		List<String> paidIds = new ArrayList<String>();
		List<String> tryIds = new ArrayList<String>();
		List<String> unpaidNames = new ArrayList<String>();
		List<String> tryNames = new ArrayList<String>();
		// Every payment entry goes into serviceIds. Any entry whose status is not the paid value
		// counts as needing payment.
		for (ChildPayment payment : payments) {
			serviceIds.add(payment.getStudentId());
			if (PAY_STATUS_PAID.equals(payment.getPayStausId())) {
				paidIds.add(payment.getStudentId());
			} else {
				paymentIds.add(payment.getStudentId());
				unpaidNames.add(payment.getName());
			}
		}
		for (ChildPayment payment : tries) {
			tryIds.add(payment.getStudentId());
			tryNames.add(payment.getName());
		}
		// 可以使用服务的孩子：已缴费或试用中
		List<String> studentIds = new ArrayList<String>(paidIds);
		studentIds.addAll(tryIds);

		String rules;
		// The order of the branches matters, since each one assumes all those above it failed.
		// Example: one paid child, one unpaid and none on trial reaches the last branch. All
		// unpaid with none on trial gives SP_PAID_UN.
		if (serviceIds.isEmpty() && tryIds.isEmpty()) {
			rules = Constant.SP_PAID_CLOSE;
		} else if (unpaidNames.isEmpty() && tryIds.isEmpty()) {
			rules = Constant.SP_PAID_OPEN;
		} else if (unpaidNames.isEmpty()) {
			rules = Constant.SP_PAID_TRY;
		} else if (paidIds.isEmpty() && tryIds.isEmpty()) {
			rules = Constant.SP_PAID_UN;
		} else {
			rules = Constant.SP_PAID_NOT_ALL;
		}

		SharedPreferencesUtil share = new SharedPreferencesUtil(context);
		// Keys end with the current user's id, so each account on the device keeps its own rules.
		String userId = share.getString("userId", "");
		share.putString(Constant.SHARE_RULES + userId, rules);
		// readIds splits these values on commas, so this relies on the ids holding no comma.
		share.putString(Constant.SHARE_RULES_ALL_STUDENTIDS + userId, TextUtils.join(",", studentIds));
		share.putString(Constant.SHARE_RULES_PAYMENT_STUDENTIDS + userId, TextUtils.join(",", paymentIds));
		share.putString(Constant.SHARE_RULES_PAY_STUDENTIDS + userId, TextUtils.join(",", serviceIds));
		share.putString(Constant.SHARE_RULES_TRY_STUDENTIDS + userId, TextUtils.join(",", tryIds));
		share.putString(Constant.SHARE_RULES_UNPAID_NAME + userId, TextUtils.join(",", unpaidNames));
		share.putString(Constant.SHARE_RULES_TRY_NAME + userId, TextUtils.join(",", tryNames));
	}

	public static String getRules(Context context) {
		return read(context, Constant.SHARE_RULES, Constant.SP_PAID_CLOSE);
	}

	/**
	 * 付费服务名单上的孩子（已缴费与未缴费）。与 getPaymentStudentIds 个数相同：没有孩子缴费；不同：部分孩子已缴费
	 */
	public static List<String> getPaidStudentIds(Context context) {
		return readIds(context, Constant.SHARE_RULES_PAY_STUDENTIDS);
	}

	/** 尚需缴费（未缴费）的孩子 */
	public static List<String> getPaymentStudentIds(Context context) {
		return readIds(context, Constant.SHARE_RULES_PAYMENT_STUDENTIDS);
	}

	/** 可以使用服务的孩子：已缴费或试用中 */
	public static List<String> getStudentIds(Context context) {
		return readIds(context, Constant.SHARE_RULES_ALL_STUDENTIDS);
	}

	private static String read(Context context, String key, String defValue) {
		SharedPreferencesUtil share = new SharedPreferencesUtil(context);
		return share.getString(key + share.getString("userId", ""), defValue);
	}

	/**
	 * An unset or empty value gives an empty list, not a list holding one empty id.
	 */
	private static List<String> readIds(Context context, String key) {
		String ids = read(context, key, "");
		List<String> list = new ArrayList<String>();
		if (!TextUtils.isEmpty(ids)) {
			// The result is a new ArrayList, so callers may add or remove items.
			list.addAll(Arrays.asList(ids.split(",")));
		}
		return list;
	}
}
