/*
 * Holds the endpoint addresses for the app's network calls and one mutable router prefix.
 * Constants beginning with /intf/app/, /moduleinfo/ or /app/ are relative paths for class space,
 * scores, homework and notices; getRouterAddr puts the prefix set by setRouter in front of them.
 * Constants that are full http addresses (login, update, group chat, contacts, service orders,
 * payments, help) are complete already and would gain the prefix in front if passed to
 * getRouterAddr. HOMEWORL_FEEDBACK_HISTORY and HOMEWORK_FEEDBACK hold the same path, so both names
 * reach one endpoint. IP is a full base address, while HTML5_IP and space are bare path fragments.
 */
package com.lx.edu.common;

/**
 * 路由器类
 * 
 * 
 */
public class UrlUtis {

	/**
	 * One value shared by every caller in the process, empty until setRouter runs; while empty,
	 * getRouterAddr returns the relative path alone, for example /moduleinfo/crCount for CRCOUNT.
	 * It is package-private and not final, so other code in com.lx.edu.common can also assign it
	 * directly.
	 */
	static String mRouter = "";

	/**
	 * Replaces the prefix for every later getRouterAddr call. Nothing is checked or normalised: a
	 * prefix ending in a slash joined to a path starting with one yields a doubled slash, and a
	 * null prefix becomes the text null in front of every path.
	 */
	public static void setRouter(String router) {
		UrlUtis.mRouter = router;
	}

	/**
	 * Plain concatenation, prefix first; with the prefix set to the value of IP, CRCOUNT resolves
	 * to that base followed by /moduleinfo/crCount, the address StaticCommon.updateCount requests.
	 * No separator is inserted, so each relative constant supplies its own leading slash.
	 */
	public static String getRouterAddr(String relaPath) {
		// A null path becomes an empty string, so the result is just the prefix; plain
		// concatenation would otherwise append the text null.
		String s = relaPath == null ? "" : relaPath;
		// The address is rebuilt on each call and nothing caches it, so a new router applies to
		// the next call.
		return mRouter + s;
	}

	/* ======================================接口======================== */

	public static final String space = "/app/index.html#/tab/space/";
	
	/**
	 * 帮助与反馈
	 */
	public static final String HELP = "http://app.school-portal.example:6869/helpcenter_H5/help_list.html";

	/**
	 * 课表
	 * */
	public static final String SYLLABUS = "/intf/app/u/space/class/schedule";

	/**
	 * 发现
	 */
	public static final String discover = "/intf/app/u/index";

	/**
	 * 修改个人信息
	 */
	public static final String MODIFY_PERSONAL_INFORMATION = "http://app.school-portal.example:6869/infocenter/sys/user/new/modify";

	/**
	 * 重置密码
	 */
	public static final String RESET_PASSWORD = "http://app.school-portal.example:6869/infocenter/intf/app/user/new/pw/change";

	/**
	 * 忘记密码 - 获取验证码
	 */
	public static final String SEND_VALIDATED_CODE = "http://app.school-portal.example:6869/infocenter/intf/app/user/new/code/send";

	/**
	 * 忘记密码 - 以验证码设置新密码
	 */
	public static final String FORGET_PASSWORD = "http://app.school-portal.example:6869/infocenter/intf/app/user/new/pw/forget";

	/**
	 * 空间数据主界面
	 * */
	public static final String SPACE_CLASS_MAIN = "/intf/app/u/space/class/main";

	/**
	 * 空间数据主界面 - 与班级相关的列表。
	 * */
	public static final String CLASS_SPACT_LIST = "/intf/app/u/space/class/list";

	/** 班级空间照片列表 */
	public static final String PIC_LIST = "/intf/app/u/space/class/media/folder/list";

	/** 空间照片详情的接口 */
	public static final String SPACE_CLASS_PHOTO_LIST = "/intf/app/u/space/class/picture/list";

	/**
	 * 空间视频列表
	 */
	public static final String SPACE_CLASS_VIDEO_LIST = "/intf/app/u/space/class/video/list";

	/**
	 * 空间视频查看
	 */
	public static final String SPACE_CLASS_VIDEO_DETAIL = "/intf/app/u/space/class/video/detail";

	/**
	 * 班级空间 班级消息列表
	 */
	public static final String SPACE_CLASS_NEWS_LIST = "/intf/app/u/space/class/news/list";

	/**
	 * 班级空间 互动消息 推送
	 */
	public static final String SPACE_CLASS_INTERACT_PUB = "/intf/app/u/space/class/news/interact/pub";

	/**
	 * 发表简笔画图片
	 * */
	public static final String SPACE_CLASS_SKETCH_PHOTO = "/intf/app/u/space/class/sketch/photo/pub";

	/**
	 * 空间评论
	 */
	public static final String SPACE_CLASS_COMMENT_DO = "/intf/app/u/comment/do";

	/**
	 * 空间回复评论
	 */
	public static final String SPACE_CLASS_COMMENT_REPLY = "/intf/app/u/comment/reply";

	/**
	 * 空间点赞
	 */
	public static final String SPACE_CLASS_PRAISE_DO = "/intf/app/u/praise/do";

	/**
	 * 班级空间 班级通讯录信息
	 */
	public static final String CLASSMEMBER = "/intf/app/u/space/class/member/list";

	/**
	 * 荣誉墙列表接口
	 */
	public static final String HONOR_WALL_LIST = "/intf/app/u/space/class/honor/list";

	/**
	 * 食谱接口
	 */
	public static final String MESU = "/intf/app/u/space/class/cookbook/detail";

	/**
	 * 日志列表
	 * */
	public static final String LOG_LIST = "/intf/app/u/space/class/column/content/list";

	/**
	 * 优秀作文列表
	 * */
	public static final String SPACE_CLASS_COLUMN = "/intf/app/u/space/class/column/list";

	/**
	 * 班级完美空间 日志 荣誉墙 风采 优秀作文 详情
	 * */
	public static final String CLASSCOLUMNLIST_DETAILS = "/intf/app/u/space/class/column/content/detail";

	/**
	 * 简笔画详情
	 * */
	public static final String SKETCH_PHOTO_DETAILS = "/intf/app/u/space/class/picture/detail";

	/**
	 * 优秀作业详情
	 * */
	public static final String EXCELLENT_HOMEWORK_DETAILS = "/intf/app/u/space/class/homework/excellent/detail";

	/**
	 * 优秀作业列表
	 * */
	public static final String EXCELLENT_HOMEWORK_LIST = "/intf/app/u/space/class/homework/excellent/list";

	/**
	 * F考试发布 成绩分析
	 */
	public static final String EXAM_LIST_TEACHER = "/intf/app/u/score/class";

	/**
	 * F老师班级信息 班级列表 单班信息
	 */
	public static final String SINGLE_CLASS = "/intf/app/u/score/single/class";

	/**
	 * F考试-学生/家长-成绩列表
	 */
	public static final String GRADE_ANALYZE_PARENT_LIST = "/intf/app/u/score/student/history";

	/**
	 * F老师班级历史成绩报表
	 */
	public static final String SCORE_HISTORY_ANALYSIS = "/intf/app/u/score/history/analysis";

	/**
	 * F 班级成绩各科目比例报表
	 */
	public static final String SCORE_SUBJECT_RATIO_HISTORY_ANALYSIS = "/intf/app/u/score/subject/ratio/class/history";

	/**
	 * F 同比成绩报表使用 班级历史成绩分析
	 */
	public static final String SCORE_CLASS_PARAMS_HISTORY_ANALYSIS = "/intf/app/u/score/class/params/history";

	/**
	 * F 班级单科历史成绩列表(老师)
	 */
	public static final String SCORE_SUBJECT_CLASS_HISTORY_ANALYSIS = "/intf/app/u/score/subject/class/history/analysis";

	/**
	 * F 学生历史成绩详情
	 */
	public static final String SCORE_STUDENT_HISTORY_ANALYSIS = "/intf/app/u/score/student/history/analysis";

	/**
	 * F 单科成绩 班级列表
	 */
	public static final String SUBJECT_SINGLE_CLASS = "/intf/app/u/score/subject/single/class";

	/**
	 * F 学生 单科成绩 班级列表
	 */
	public static final String CHILDREN_GRADE_SUBJECT_SCORE = "/intf/app/u/score/single/student";

	/**
	 * 推送
	 * */
	public static final String PUB_INFO = "/intf/app/notify/pub";

	/**
	 * 通知列表
	 * */
	public static final String Inform = "/intf/app/notify/list";

	/**
	 * 评论
	 * */
	public static final String COMMENT_HOMEWORK = "/intf/app/u/homework/comment";
	
	/**
	 * 评论的的回复回复
	 * */
	public static final String COMMENT_HOMEWORK_COMMENT = "/intf/app/u/homework/comment/reply";

	/**
	 * 评论列表
	 * */
	public static final String COMMENT_VIEWW = "/intf/app/u/homework/comment/view";

	/**
	 * 难度/得分
	 * */
	public static final String TEACHINFO = "/intf/app/u/homework/teaching/info";

	/**
	 * 推荐接口
	 * */
	public static final String RECOMMEND_HOMEWORK = "/intf/app/u/homework/excellent/recommend";

	/**
	 * 家长反馈回执接口
	 * */
	public static final String HOMEWORL_FEEDBACK_HISTORY = "/intf/app/u/homework/feedback/history";

	/**
	 * 作业反馈历史
	 * */
	public static final String HOMEWORK_FEEDBACK = "/intf/app/u/homework/feedback/history";

	/**
	 * 家长反馈 列表
	 * */
	public static final String PARENTFEEDBACK_LIST = "/intf/app/u/homework/feedback/class";
	
	/**
	 * 家长学生通知作业接口
	 */
	public static final String PARENTFEEDBACK_LIST_LIST = "/intf/app/u/homework/feedback/list";
	/**
	 * 历史记录
	 * */
	public static final String HOMEWORK_P_LIST = "/intf/app/u/homework/summary/list/parent";

	/**
	 * 历史记录 具体信息
	 * */
	public static final String HOMEWORK_DETAIL = "/intf/app/u/homework/detail";

	/**
	 * 确认
	 * */
	public static final String HOMEWORK_CONFIRM = "/intf/app/u/homework/parent/feedback";

	/**
	 * 家长作业接口
	 */
	public static final String HOMEWORK_PARENT = "/intf/app/u/homework/list/latest/student";
	
	
	/**
	 * 家长信息接口
	 */
	public static final String HOMEWORK_P_LISTINFO = "/intf/app/u/homework/list/nogroup/parent";
	
	/**
	 * 老师列表
	 */
	public static final String HOMEWORK_T_LIST = "/intf/app/u/homework/list/teacher";
	
	
	/**
	 * 推送修改，发布作业
	 * */
	public static final String HOMEWORK_PUB_OR_CHANGE = "/intf/app/u/homework/pub";

	/**
	 * 家长作业列表
	 * */
	public static final String HOMEWORK_LIST_STUDENT = "/intf/app/u/homework/list/student";
	
	/**
	 * 家长作业删除
	 * */
	public static final String HOMEWORK_DELL = "/intf/app/u/homework/del";

	/**
	 * 记数累加
	 */
	public static final String CRCOUNT = "/moduleinfo/crCount";
	
	/**
	 *更新
	 */
	public static final String version = "http://app.school-portal.example:6869/infocenter/update.json";
	
	/**
	 *登录
	 */
	public static final String login = "http://app.school-portal.example:6869/infocenter/intf/app/user/login";
	
	/**
	 * 创建群群聊
	 */
	public static final String GROUP_CHAT_CREATE = "http://app.school-portal.example:6869/infocenter/easemob/app/new/gchat/create";
	
	/**
	 * 群组搜索
	 */
	public static final String search = "http://app.school-portal.example:6869/infocenter/sys/user/new/queryby/key";
	
	/**
	 * 群聊添加成员
	 */
	public static final String GROUP_CHAT_ADD_MEMBER= "http://app.school-portal.example:6869/infocenter/easemob/app/new/gchat/member/add";
	
	/**
	 * 群聊列表
	 */
	public static final String GROUP_CHAT_LIST = "http://app.school-portal.example:6869/infocenter/easemob/app/new/gchat/list";
	
	/**
	 * 获取联系人信息
	 */
	public static final String GET_CONTACT_INFO= "http://app.school-portal.example:6869/infocenter/sys/user/new/queryby/account";
	
	/**
	 * 退出群聊
	 */
	public static final String GROUP_CHAT_QUIT = "http://app.school-portal.example:6869/infocenter/easemob/app/new/gchat/quit";
	
	/**
	 * 修改群聊信息
	 */
	public static final String GROUP_CHAT_INFO_MOD = "http://app.school-portal.example:6869/infocenter/easemob/app/new/gchat/info/modify";
	
	/**
	 * 群聊信息查看
	 */
	public static final String GROUP_CHAT_INFO_VIEW = "http://app.school-portal.example:6869/infocenter/easemob/app/new/gchat/info";
	
	/**
	 * 服务平台 服务中心列表
	 */
	public static final String SERVICE_ORDER_LIST = "http://app.school-portal.example:6869/infocenter/intf/app/u/service/list";
	
	/**
	 * 服务平台 服务中心详情
	 */
	public static final String SERVICE_ORDER_DETAILS = "http://app.school-portal.example:6869/infocenter/intf/app/u/service/detail";
	
	/**
	 * 服务平台 服务中心支付结果查询
	 */
	public static final String SERVICE_ORDER_PAY_RESULT = "http://app.school-portal.example:6869/infocenter/intf/app/u/service/order/result/query";
	
	/**
	 * 服务平台 服务中心支付宝支付
	 */
	public static final String SERVICE_ORDER_PAY_ALI = "http://app.school-portal.example:6869/infocenter/intf/app/u/service/order/alipay";
	
	/**
	 * 服务平台 服务中心微信支付
	 */
	public static final String SERVICE_ORDER_PAY_WX = "http://app.school-portal.example:6869/infocenter/intf/app/u/service/order/weixin";

	/**
	 * 官方客服列表
	 */
	public static final String CUSTUM_SERVICE = "http://app.school-portal.example:6869/infocenter/intf/app/new/customer_service/list";
	
	/**
	 * 联系人列表
	 */
	public static final String contacts = "http://app.school-portal.example:6869/infocenter/intf/app/new/contact/list";
	
	/**
	 * H5家长交友 链接
	 */
	public static final String HTML5_PRENTENS_FIRENDS = "http://parents-club.example/Befriend/webNewsA10";
	
	/**
	 * H5简笔画
	 */
	public static final String HTML5_HOMEORK_COMMON = "http://m.homework-kit.example/k";
	
	/**
	 * H5 IP地址
	 */
	public static final String HTML5_IP = "/intf/app/";
	
	/**
	 * 接口IP地址
	 */
	public static final String IP = "http://app.school-portal.example:6869/infocenter";
}
