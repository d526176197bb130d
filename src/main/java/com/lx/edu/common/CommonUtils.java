package com.lx.edu.common;

import android.content.Context;
import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lx.edu.bean.ChildPayment;
import com.lx.edu.pscenter.SwitchChildren;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {

	private static List<ChildPayment> tryChildPayments;
	private static List<ChildPayment> childPayments;

    // 将保存的孩子JSON信息解析成列表
	public static List<SwitchChildren> handerChildrens(Context mContext) {
		SharedPreferencesUtil share = new SharedPreferencesUtil(mContext);
        List<SwitchChildren> childrens = new ArrayList<SwitchChildren>();
		try {
			JSONArray array = new JSONArray(share.getString("array", ""));
			if (array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
				  try {
					JSONObject child = array.getJSONObject(i);
					String childrenUsername = child.getString("userName");
					String childrenUserId = child.getString("userId");
					String childrenImageUrl = child.getString("imageUrl");
					String childrenClassName = child.getString("className");
					String childrenSchoolId = child.getString("schoolId");
					String childrenClassId = child.getString("classId");
					
                    SwitchChildren mSwitchChildren = new SwitchChildren();
					mSwitchChildren.setChildrenName(childrenUsername);
					mSwitchChildren.setImageUrl(childrenImageUrl);
					mSwitchChildren.setChildrenUserId(childrenUserId);
					
					mSwitchChildren.setChildrenClassName(childrenClassName);
					mSwitchChildren.setChildrenSchoolId(childrenSchoolId);
					mSwitchChildren.setChildrenClassId(childrenClassId);
					childrens.add(mSwitchChildren);
				  } catch (JSONException e) {
					e.printStackTrace();
				  }
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return childrens;
	}

	public static String listToString(List<String> list) {
		StringBuilder sb = new StringBuilder();

		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				if (i < list.size() - 1) {
					sb.append(list.get(i) + ",");
				} else {
					sb.append(list.get(i));
				}
			}
		}
		return sb.toString();
	}
	
    /**
     * 获取服务信息
     */
	public static void getServiceData(final Context mContext) {
		childPayments = new ArrayList<ChildPayment>();
		tryChildPayments = new ArrayList<ChildPayment>();
		
		RequestParams params = new RequestParams();
        final SharedPreferencesUtil share = new SharedPreferencesUtil(mContext);
		params.addBodyParameter("userId", share.getString("userId", ""));
		params.addBodyParameter("token", share.getString("token", ""));
		HttpUtils http = new HttpUtils(1000 * 120);
		http.configCurrentHttpCacheExpiry(0);
		// 发送请求
		http.send(
				HttpRequest.HttpMethod.POST,
				"http://app.example:6869/infocenter/intf/app/u/service/list",
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String message) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfos) {
						try {
							JSONObject jsonObject = new JSONObject(responseInfos.result);
							JSONArray array = jsonObject.getJSONArray("obj");
							if (array.length() > 0) {
								for (int i = 0; i < array.length(); i++) {
									JSONObject ob = array.getJSONObject(i);
									String serviceId = ob.getString("serviceId");
									if (serviceId.equals("56a5cddad738786d81ef21c2")) {
										String status = ob.getString("status");
										String payTime = ob.getString("payTime");
										share.putString("sp_payTime", payTime);

										if (status.equals("2")) {
											SharedPreferencesUtil shareNew = new SharedPreferencesUtil(mContext);
											long startTime = ob.getLong("startTime");// 服务开始时间戳
											long endTime = ob.getLong("endTime");// 服务结束时间戳
											shareNew.putLong("startTime", startTime);
											shareNew.putLong("endTime", endTime);

											JSONArray childPaymentArray = ob.getJSONArray("childPayments");
											for (int j = 0; j < childPaymentArray.length(); j++) {
												JSONObject childPayment = childPaymentArray.getJSONObject(j);
												String name = childPayment.getString("studentName");
												String payStausId = childPayment.getString("payStautsId");
												String studentId = childPayment.getString("studentId");

												ChildPayment mChildPayment = new ChildPayment(name, 0, "", payStausId, studentId);
												tryChildPayments.add(mChildPayment);
											}
										} else {
											JSONArray childPaymentArray = ob.getJSONArray("childPayments");
											for (int j = 0; j < childPaymentArray.length(); j++) {
												JSONObject childPayment = childPaymentArray.getJSONObject(j);
												String name = childPayment.getString("studentName");
												String payStausId = childPayment.getString("payStautsId");
												String studentId = childPayment.getString("studentId");

												ChildPayment mChildPayment = new ChildPayment(name, 0, "", payStausId, studentId);
												childPayments.add(mChildPayment);
											}
										}
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Rules.setRules(mContext, childPayments, tryChildPayments);
					}
				}
		);
	}
	
	/**
	 * 按类型匹配孩子，返回以"/"分隔的孩子姓名
	 * 
	 * @param mContext
	 * @param strInfo 以逗号分隔的id
	 */
	public static String getSourceIdsToString(Context mContext, int type, String strInfo) {
		String[] strArray = CommonUtils.setArrayString(strInfo);
        List<SwitchChildren> mDatas = CommonUtils.handerChildrens(mContext);
		String name = "";
		for (int i = 0; i < mDatas.size(); i++) {
            SwitchChildren mSwitchChildren = mDatas.get(i);
			switch (type) {
            case Constant.LINGXIN_MESSAGE: // 用户id
            case Constant.SAFE_TO_SCHOOL_MESSAGE: // 用户id
            case Constant.CLASSROMM_CALL_MESSAGE: // 用户id
                if (Arrays.asList(strArray).contains(mSwitchChildren.getChildrenUserId())) {
                    name = name + mSwitchChildren.getChildrenName() + "/";
                }
                break;
            case Constant.SCHOOL_MESSAGE: // 学校
                if (Arrays.asList(strArray).contains(mSwitchChildren.getChildrenSchoolId())) {
                    name = name + mSwitchChildren.getChildrenName() + "/";
                }
                break;
            case Constant.HOMEWORK_MESSAGE: // 班级
            case Constant.CLASSROOM_MESSAGE: // 班级
                if (Arrays.asList(strArray).contains(mSwitchChildren.getChildrenClassId())) {
                    name = name + mSwitchChildren.getChildrenName() + "/";
                }
                break;
            default:
                break;
            }
		}
		if (!TextUtils.isEmpty(name)) {
			name = name.substring(0, name.length() - 1);
		}
		return name;
	}

	/**
	 * 按类型匹配孩子，返回以"/"分隔的孩子姓名
	 * 
	 * @param mContext
	 * @param strArray id数组
	 */
	public static String getSourceIdsToString(Context mContext, int type, String[] strArray) {
		List<SwitchChildren> mDatas = CommonUtils.handerChildrens(mContext);
		String name = "";
		for (int i = 0; i < mDatas.size(); i++) {
            SwitchChildren mSwitchChildren = mDatas.get(i);
			switch (type) {
            case Constant.LINGXIN_MESSAGE: // 用户id
            case Constant.SAFE_TO_SCHOOL_MESSAGE: // 用户id
            case Constant.CLASSROMM_CALL_MESSAGE: // 用户id
                if (Arrays.asList(strArray).contains(mSwitchChildren.getChildrenUserId())) {
                    name = name + mSwitchChildren.getChildrenName() + "/";
                }
                break;
            case Constant.SCHOOL_MESSAGE: // 学校
                if (Arrays.asList(strArray).contains(mSwitchChildren.getChildrenSchoolId())) {
                    name = name + mSwitchChildren.getChildrenName() + "/";
                }
                break;
            case Constant.HOMEWORK_MESSAGE: // 班级
            case Constant.CLASSROOM_MESSAGE: // 班级
                if (Arrays.asList(strArray).contains(mSwitchChildren.getChildrenClassId())) {
                    name = name + mSwitchChildren.getChildrenName() + "/";
                }
                break;
            default:
                break;
            }
		}
		if (!TextUtils.isEmpty(name)) {
			name = name.substring(0, name.length() - 1);
		}
		return name;
	}
	
    /** 
     * 切割字符串
     * */
	public static String[] setArrayString(String str) {
        String[] split = str.split(",");
        return split;
    }
	
	// String -> List
	public static List<String> stringToList(String string) {
		List<String> list = TextUtils.isEmpty(string) ? null : new ArrayList<String>();
		if (null != list) {
			String[] d = string.split(",");
			for (int i = 0; i < d.length; i++) {
				list.add(d[i]);
			}
		}
		return list;
	}
	
	/** 
	 * 获取孩子列表的副本
	*/
	public static List<SwitchChildren> getChildrenData(Context mContext) {
		List<SwitchChildren> children = CommonUtils.handerChildrens(mContext);
        List<SwitchChildren> selectChild = new ArrayList<SwitchChildren>();
		for (SwitchChildren mAs : children) {
			selectChild.add(mAs);
		}
		return selectChild;
	}
}
