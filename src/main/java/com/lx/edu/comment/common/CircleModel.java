/*
 * Sends praise, comment and comment-reply requests for class-space content and reports success
 * back through an IDataRequestListener. The three add methods each pass a fixed type code to
 * requestServer, which picks the payload class, fills it from the caller's ParamasSpaceCommon plus
 * the token, user id, name and portrait stored in shared preferences, and picks the endpoint. The
 * payload goes as JSON in one "params" form field of a POST. The listener's loadSuccess runs only
 * after the response parses with a success flag.
 */
package com.lx.edu.comment.common;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lx.edu.bean.ParamasSpacReply;
import com.lx.edu.bean.ParamasSpaceCommon;
import com.lx.edu.bean.ParamasSpaceFavort;
import com.lx.edu.bean.SpaceClassCommonModel;
import com.lx.edu.common.Constant;
import com.lx.edu.common.Rules;
import com.lx.edu.common.SharedPreferencesUtil;
import com.lx.edu.common.UrlUtis;

public class CircleModel {

	/**
	 * Replaced with a new Gson on every requestServer call and read again by that request's
	 * callback.
	 */
	private Gson mGson;
	/**
	 * Type codes accepted by requestServer: 1 is praise, 2 is comment, 3 is reply.
	 */
	private int FACORT_YES = 1;
	private int COMMENT_YES = 2;
	private int COMMENT_REPLY = 3;

	public void deleteCircle(IDataRequestListener listener) {

	}

	public void addFavort(IDataRequestListener listener, Context mContext,
			String text, ParamasSpaceCommon mParamasSpaceCommon) {
		requestServer(listener, mContext, FACORT_YES, text,
				mParamasSpaceCommon);
	}

	public void deleteFavort(IDataRequestListener listener) {

	}

	public void addComment(IDataRequestListener listener, Context mContext,
			String text, ParamasSpaceCommon mParamasSpaceCommon) {
		requestServer(listener, mContext, COMMENT_YES, text,
				mParamasSpaceCommon);
	}

	public void addCommentReply(IDataRequestListener listener,
			Context mContext, String text,
			ParamasSpaceCommon mParamasSpaceCommon) {
		requestServer(listener, mContext, COMMENT_REPLY, text,
				mParamasSpaceCommon);
	}

	public void deleteComment(IDataRequestListener listener, Context mContext) {

	}

	private void requestServer(final IDataRequestListener listener,
			Context mContext, int type, String text, ParamasSpaceCommon mParamasSpaceCommon) {
		SharedPreferencesUtil share = new SharedPreferencesUtil(mContext);
		mGson = new Gson();
		// Stays false for any type other than the three codes, so no request is sent and the
		// listener is never called.
		boolean isTrue = false;
		RequestParams params = new RequestParams();
		String url = "";
		if (type == FACORT_YES) {
			isTrue = true;
			// Praise payload: token, content id, column type, user id and user name; missing
			// preference keys are sent as empty strings.
			ParamasSpaceFavort paramsData = new ParamasSpaceFavort();
			paramsData.setToken(share.getString("token", ""));
			paramsData.setContentId(mParamasSpaceCommon.getContentId());
			paramsData.setColumnType(mParamasSpaceCommon.getColumnType());
			paramsData.setUserId(share.getString("userId", ""));
			paramsData.setName(share.getString("userName", ""));
			String jsonStr = mGson.toJson(paramsData);
			params.addBodyParameter("params", jsonStr);
			url = UrlUtis.getRouterAddr("/intf/app/u/praise/do");
		} else if (type == COMMENT_YES) {
			isTrue = true;
			// A comment carries the praise fields plus the current user's portrait and the comment
			// text.
			ParamasSpaceFavort paramsData = new ParamasSpaceFavort();
			paramsData.setToken(share.getString("token", ""));
			paramsData.setContentId(mParamasSpaceCommon.getContentId());
			paramsData.setColumnType(mParamasSpaceCommon.getColumnType());
			paramsData.setUserId(share.getString("userId", ""));
			paramsData.setName(share.getString("userName", ""));
			paramsData.setPortrait(share.getString("portrait", ""));
			paramsData.setText(text);
			String jsonStr = mGson.toJson(paramsData);
			params.addBodyParameter("params", jsonStr);
			url = UrlUtis.getRouterAddr("/intf/app/u/comment/do");
		} else if (type == COMMENT_REPLY) {
			isTrue = true;
			ParamasSpacReply paramsData = new ParamasSpacReply();
			paramsData.setToken(share.getString("token", ""));
			// The caller's content id is sent as commentId; replyUser must be non-null because its
			// id and name are read here.
			paramsData.setCommentId(mParamasSpaceCommon.getContentId());
			paramsData.setColumnType(mParamasSpaceCommon.getColumnType());
			paramsData.setToId(mParamasSpaceCommon.getReplyUser().getId());
			paramsData.setToName(mParamasSpaceCommon.getReplyUser().getName());
			paramsData.setFromId(share.getString("userId", ""));
			paramsData.setFromName(share.getString("userName", ""));
			paramsData.setText(text);
			String jsonStr = mGson.toJson(paramsData);
			params.addBodyParameter("params", jsonStr);
			url = UrlUtis.getRouterAddr("/intf/app/u/comment/reply");
		}
		if (isTrue) {
			HttpUtils http = new HttpUtils(Constant.HTTP_TIME_OUT_LONG);
			// POSTs to the endpoint chosen above with a long timeout.
			http.send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException exception, String msg) {

						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.e(Rules.LOG, responseInfo.result);
							SpaceClassCommonModel mSpaceClassCommonModel = mGson
									.fromJson(responseInfo.result,
											SpaceClassCommonModel.class);
							// Transport failures and responses with success false never reach the
							// listener, so the view is not updated for them.
							if (mSpaceClassCommonModel.getSuccess()) {
								listener.loadSuccess();
							}
							Log.d(Rules.LOG, mSpaceClassCommonModel.getMsg());

						}
					});
		}
	}
}
