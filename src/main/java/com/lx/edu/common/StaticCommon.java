/*
 * Static helpers shared across screens for image loading, a group command push, a usage-count
 * request and text spans. initImagePortrait initializes the global ImageLoader singleton with a
 * placeholder and the external-storage cache folder; setImageUrl and setImageNoChache only build
 * per-request options, and clearImageCache empties that same singleton's caches, so the loader
 * must be initialized before these are used. updateCount reads userId and token from preferences
 * and sends them through the router prefix held by UrlUtis, so UrlUtis.setRouter must have run
 * first.
 */
package com.lx.edu.common;

import android.content.Context;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lx.edu.bean.ParamasCount;
import com.lx.edu.comment.common.PreferenceUtil;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

public class StaticCommon {
	
	/**
	 * Resolved once when the class loads: the external storage root, the cacheFileDir folder and a
	 * trailing separator, used by initImagePortrait as the disk cache directory.
	 */
	public static final String SAVE_IMAGE_CACHE_PATH = Environment.getExternalStorageDirectory()+File.separator+"cacheFileDir"+File.separator;
	
	public static void initImagePortrait(Context mContext, int portrait){
		// One drawable id serves for an empty URI, a failed load and while loading, with memory
		// and disk caching on; these options become the default for every display call that passes
		// none.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(portrait) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(portrait) // 设置图片加载或解码过程中发生错误显示的图片
				.showImageOnLoading(portrait)
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.build(); // 创建配置过得DisplayImageOption对象
		/**创建缓存文件存放路径*/
		File cacheDir = new File(SAVE_IMAGE_CACHE_PATH);
		//创建ImageLoader的配置参数
		ImageLoaderConfiguration imageconfig = new ImageLoaderConfiguration.Builder(mContext)
				.threadPriority(Thread.NORM_PRIORITY-2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheSize(50 * 1024 * 1024) // 50 Mb sd卡(本地)缓存的最大值
				.diskCacheFileCount(200)// 可以缓存的文件数量
				.diskCache(new UnlimitedDiskCache(cacheDir)) // default为使用HASHCODE对UIL进行加密命名， 还可以用MD5(new Md5FileNameGenerator())加密
				.diskCacheFileNameGenerator(new Md5FileNameGenerator()) //加密算法 
				.defaultDisplayImageOptions(options)
				.build();
		//Initialize ImageLoader with configuration. 
		ImageLoader.getInstance().init(imageconfig); //全局初始化此配置
	}
	
	
	
	/**
	 * Only placeholders are set; caching is not turned on here, so it stays at the builder
	 * defaults rather than the cached defaults from initImagePortrait.
	 */
	public static DisplayImageOptions setImageUrl(int portrait){
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(portrait) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(portrait) // 设置图片加载或解码过程中发生错误显示的图片
				.showImageOnLoading(portrait)
				.build(); // 创建配置过得DisplayImageOption对象
		
		return options;
	}
	
	/**
	 * Turns both caches off and sets no placeholder, so each display fetches the image again.
	 */
	public static DisplayImageOptions setImageNoChache(){
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(false) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(false) // 设置下载的图片是否缓存在SD卡中
				.build(); // 创建配置过得DisplayImageOption对象
		return options;
	}
	
	public static void clearImageCache(){
		ImageLoader.getInstance().clearDiscCache();
		ImageLoader.getInstance().clearMemoryCache();
	}
	
	/**
	 * 推送修改班级空间
	 * */
	public static void setEMMessage(String mGroupId, String title, String summary){
		// Builds a group command with the action string action1 addressed to mGroupId; receivers
		// get the group id, title, summary and a send timestamp as attributes.
		EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
		cmdMsg.setChatType(EMMessage.ChatType.GroupChat);
		String action ="action1";
		CmdMessageBody cmdBody = new CmdMessageBody(action);
		String toUsername = mGroupId;
		cmdMsg.setReceipt(toUsername);
		cmdMsg.setAttribute("mGroupId",  mGroupId);
		cmdMsg.setAttribute("title",  title);
		cmdMsg.setAttribute("summary",  summary);
		// Concatenating with an empty string stores the millisecond timestamp through the String
		// overload, so readers must fetch it as text and parse it.
		cmdMsg.setAttribute("refreshTime",  System.currentTimeMillis()+"");
		cmdMsg.addBody(cmdBody);
		// The callbacks are empty, so the caller is never told whether the command was delivered.
		EMChatManager.getInstance().sendMessage(cmdMsg, new EMCallBack() {
		    @Override
		    public void onSuccess() {
		        // 命令消息发送成功
		    }
		    @Override
		    public void onError(int code, String error) {
		        // 命令消息发送失败
		    }
		    @Override
		    public void onProgress(int progress, String status) {
		    	
		    }
		});
	}
	
	
	/**
	 * 记数累加
	 */
	public static void updateCount(Context ct){
		// One query parameter named params carries the JSON of a ParamasCount holding the stored
		// userId and token, with moduleId fixed at 1.
		RequestParams params = new RequestParams();
		ParamasCount mParamasCount = new ParamasCount();
		Gson mGson = new Gson();
		mParamasCount.setUserId(PreferenceUtil.readString(ct, "userId"));
		mParamasCount.setModuleId(1);
		mParamasCount.setToken(PreferenceUtil.readString(ct, "token"));
		String jsonStr = mGson.toJson(mParamasCount);
		params.addQueryStringParameter("params", jsonStr);
		HttpUtils http = new HttpUtils(Constant.HTTP_TIME_OUT_LONG);
		// The URL is the current router prefix plus CRCOUNT; the reply body or failure message is
		// only logged.
		http.send(HttpRequest.HttpMethod.GET,
				UrlUtis.getRouterAddr(UrlUtis.CRCOUNT), params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// 成功
						Log.d(Rules.LOG, responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d(Rules.LOG, msg);
					}
				});
	}
	
	
	 /**
	  * One AbsoluteSizeSpan covers the whole text, and its single-int constructor takes pixels;
	  * the text is used literally with no markup parsed, and null fails on length().
	  */
	 public static Spannable setSpanTextSize(int size, String strHtml){ 
	        Spannable styles = new SpannableString(strHtml); 
	        styles.setSpan(new AbsoluteSizeSpan( size), 0, strHtml.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
	        return styles; 
	}

	/**
	 * Same pattern as setSpanTextSize, with a foreground color given as a packed ARGB int, such as
	 * 0xFFFF0000 for opaque red.
	 */
	public static SpannableStringBuilder setSpanColor(int color, String strHtml){
		SpannableStringBuilder style = new SpannableStringBuilder(strHtml);
		style.setSpan(new ForegroundColorSpan(color), 0, strHtml.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return style;
	}
	
	
}
