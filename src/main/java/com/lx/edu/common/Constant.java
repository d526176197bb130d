/*
 * Gathers the app's shared constants as static fields of one class, with no methods and no
 * instance state. They fall into groups by prefix: EXTRA_, NET_, SP_ and ACTION_ string keys, and
 * small int or string codes for message kinds, user roles, result codes and states. Readers match
 * keys by their text, not by which constant they use, so two constants holding the same string
 * address the same entry. Each static final field set from a literal is a compile-time constant,
 * inlined into every class that reads it, so changing one means recompiling those readers. The
 * fields without final are process-wide mutable state that any class can reassign.
 */
package com.lx.edu.common;

/**
 * Has only the implicit public constructor, so an instance can be made but carries nothing; every
 * member is static and is reached through the class name.
 */
public class Constant {

	/**
	 * Being a false compile-time constant, a test such as if (Constant.DEBUG) is a constant
	 * expression, so javac may leave the guarded block out of the bytecode; switching it on means
	 * rebuilding every class that tests it.
	 */
	public static final boolean DEBUG = false;

	/**
	 * An item count per page; if pages are numbered from 1, page n covers items (n - 1) * 10 + 1
	 * to n * 10, so page 3 holds items 21 to 30.
	 */
	public static final int CNT_PER_PAGE = 10;
	/**
	 * Both timeouts are plain ints with no unit attached, 120000 being four times 30000; the
	 * method they are passed to fixes the unit, so pass both to the same kind of setting.
	 */
	public static final int HTTP_TIME_OUT_LONG = 120000;
	public static final int HTTP_TIME_OUT_SHORT = 30000;

	public static final String ACCOUNT_CONFLICT = "conflict";
	public static final String ACCOUNT_REMOVED = "account_removed";

	public static final String EXTRA_IS_GROUPCHAT = "isGroupChat";
	public static final String EXTRA_IS_SINGLECHAT = "isSingleChat";
	/**
	 * Holds "true", the same text as EXTRA_MORE_TEXT and the several _TRUE constants, so as a key
	 * it shares an entry with any of them and as a value it compares equal to them.
	 */
	public static final String EXTRA_IS_HOMEWORK_COMMENT = "true";
	public static final String EXTRA_IS_HOMEWORK_COMMENT_LIST = "isCommentList";
	public static final String EXTAR_COMMENT_ID = "commentId";
	public static final String EXTRA_HOMEWORK_COMMENT = "comment";
	public static final String EXTRA_HOMEWORK_LIST_COMMENT = "commentList";
	public static final String EXTRA_SINGCHAT_USRENAME = "singleUserName";
	public static final String EXTRA_SINGLECHAT = "singleChat";

	public static final String EXTRA_LIST_ONLIN_SEARCH = "listOnlineObj";
	public static final String EXTRA_LIST_SELECT_ONLINE = "listoneline";
	public static final String EXTRA_MORE_TEXT = "true";
	public static final String STARTTIME = "startTime";
	/**
	 * STARTTIME and ENDTIME are plain keys; ENDTIME's "endTime" is also held by
	 * EXTRA_SERVICE_END_TIME and NET_END_TIME, so a string-keyed map stores one entry for all
	 * three.
	 */
	public static final String ENDTIME = "endTime";
	public static final String EXTRA_REMARK = "remark";
	public static final String EXTRA_USRE_NAME = "userName";
	public static final String EXTRA_GROUPCHAT = "groupChat";
	public static final String EXTRA_ACCOUNT = "account";
	public static final String EXTRA_FRIEND_ACCOUNT = "friend_account";
	public static final String EXTRA_QUIT_GROUP_REFRESH = "quitGroupRefresh";
	public static final String EXTRA_CHANGE_GROUP = "changeGroupDetail";
	public static final String EXTRA_CHANGE_GROUP_CONFIRM = "confirmchangeGroupDetail";
	public static final String EXTRA_QUIT_GROUP = "quitGroup";
	public static final String EXTRA_CONVERID = "converid";
	public static final String EXTRA_GREATE_GROUP = "createGroup";
	public static final String EXTRA_CREATE_GROUP_CONFIRM = "confirmCreateGroup";
	public static final String EXTRA_GROUP_TITLE = "groupTitle";

	public static final String EXTRA_LIST_SELECT = "listobj";
	public static final String EXTRA_FRIEND_ADD = "friend_add";
	public static final String EXTRA_LIST_CALLBACK = "listcallback";

	public static final String EXTRA_SKETCH_CATID = "catId";
	/**
	 * "classId" is also the text of EXTRA_CLASS_ID, NET_CLASS_ID and SP_CLASSID, so those keys are
	 * interchangeable wherever lookups compare text.
	 */
	public static final String EXTRA_SKETCH_CLASSID = "classId";
	public static final String EXTRA_SUMMARY = "summary";
	public static final String EXTRA_IMAGE_URL = "imageUrl";
	public static final String EXTRA_LIST_TIME = "listTime";
	public static final String EXTRA_REFRESH_TIME = "refreshTime";
	public static final String EXTRA_SERVICEID = "serviceId";
	public static final String EXTRA_SERVICE_INSTID = "serviceInstId";
	public static final String EXTRA_SERVICE_END_TIME = "endTime";
	/**
	 * Same text as NET_SERVICE_PRICE, so a value read under one key can be passed on under the
	 * other unchanged.
	 */
	public static final String EXTRA_SERVICE_PRICE = "chargeAmount";

	public static final String EXTRA_GROUP_DESC = "group_desc";

	public static final String EXTRA_WXPAY = "wxPay";
	public static final String EXTRA_WXPAY_SUCCESS = "wxPaySuccess";
	/**
	 * An int code among string keys; at 4444444 it stays apart from the small result codes 1 to 4
	 * declared further down.
	 */
	public static final int EXRA_HOMEWORK_CONFIRM = 4444444;
	public static final String EXTRA_IS_COMPLETE = "completeStatus";
	public static final String EXTRA_CHILDREN_EXAMID = "examId";
	public static final String EXTRA_STUDENTID = "studentId";
	public static final String EXTRA_HOMEWORKID = "homeworkId";

	public static final String EXTRA_GROUP_ID = "groupId";
	public static final String EXTRA_USERID = "userId";
	public static final String EXTRA_NAME = "name";
	public static final String EXTRA_CLASS_LOGO = "classLogo";
	public static final String EXTRA_REPLACE_PORTRAIT_OUTPUT = "output";
	public static final String EXTRA_PORTRAIT_CHANGE = "changePortrait";
	// 头像同意修改
	public static final String EXTRA_PORTRAIT_CHANGE_TRUE = "true";
	public static final String EXTRA_NAME_CHANGE = "changeName";
	// 昵称同意修改
	public static final String EXTRA_NAME_CHANGE_SUCCESS_TRUE = "true";
	public static final String EXTRA_REPLACE_PORTRAIT_CROP = "crop";
	/**
	 * Despite the _URI suffix the value is a MIME type pattern, which matches any image subtype
	 * such as image/png or image/jpeg.
	 */
	public static final String EXTRA_REPLACE_PORTRAIT_CONTENT_URI = "image/*";
	public static final String EXTRA_REPLACE_PORTRAIT_RETURN_DATA = "return-data";
	/**
	 * Not final, unlike its neighbours: readers fetch it from this field at run time instead of
	 * inlining it, and an assignment anywhere changes the key for every later reader.
	 */
	public static String EXTRA_PERSON_SPACE_SELECT = "person_space_select";
	public static String EXTRA_SPACEID = "spaceId";
	public static final String EXTRA_REPLACE_PORTRAIT_OUTPUTX = "outputX";
	public static final String EXTRA_REPLACE_PORTRAIT_OUTPUTY = "outputY";
	public static final String EXTRA_REPLACE_PORTRAIT_ASPECTX = "aspectX";
	public static final String EXTRA_REPLACE_PORTRAIT_ASPECTY = "aspectY";
	/**
	 * When PORTRAIT_ASPECT is given for both aspect keys and PORTRAIT_OUTPUT for both output keys,
	 * the request is 1:1 and 150 by 150; the output pair must keep the same ratio as the aspect
	 * pair for the two to agree.
	 */
	public static final int PORTRAIT_ASPECT = 1;
	public static final int PORTRAIT_OUTPUT = 150;
	/**
	 * The three portrait result codes 1, 2 and 3 differ from one another, so one handler can
	 * branch on them; other result codes below reuse 1 and 3, so a code is only meaningful
	 * together with where it is checked.
	 */
	public static final int RESULT_REPLACE_PORTAIT_PHOTO = 1;
	public static final int RESULT_REPLACE_PORTRAIT_CAMERA = 2;
	public static final int RESULT_REPLACE_PORTAIT_DEAL = 3;

	/**
	 * Same value as RESULT_REPLACE_PORTAIT_PHOTO and RESULT_HOMEWORK_IS_COMPLETE, all 1.
	 */
	public static final int RESULT_QUIT_GROUP = 1;

	/**
	 * Message kind codes: 0 and 1 for single and group chat, 11 to 16 for the other kinds and 100
	 * for system service; all are distinct compile-time ints, so they can serve as switch case
	 * labels, and a new kind needs a value not yet taken.
	 */
	public static final int GROUP_MESSAGE = 1;

	public static final int SINGLE_MESSAGE = 0;

	public static final int SCHOOL_MESSAGE = 12;

	public static final int SAFE_TO_SCHOOL_MESSAGE = 13;

	public static final int LINGXIN_MESSAGE = 11;

	public static final int CLASSROMM_CALL_MESSAGE = 14;

	public static final int HOMEWORK_MESSAGE = 15;

	public static final int CLASSROOM_MESSAGE = 16;

	public static final int SYSTEM_SERVICE_MESSAGE = 100;
	public static final String EXTRA_CHILDREN_NAME = "childrenName";
	public static final String EXTRA_SERVICE_INST_NAME = "serviceName";
	public static final String EXTRA_SERVICE_PAY_SUCCESS = "paySuccess";
	public static final String EXTRA_SERVICE_PAY_SUCCESS_TRUE = "true";
	public static final String EXTRA_LOG_DETAILS_URL = "logDetailsUrl";
	public static final String EXTRA_MOBILE = "mobile";
	public static final String EXTRA_CONTENT = "content";
	public static final String EXTRA_GROUP = "group";
	public static final String EXTRA_STUDENT_ID = "studentId";
	/**
	 * "ExamId" differs from EXTRA_CHILDREN_EXAMID's "examId" only in case; string keys are
	 * case-sensitive, so the two name separate entries and are not interchangeable.
	 */
	public static final String EXTRA_EXAM_ID = "ExamId";
	public static final String EXTRA_EXAM_TYPE = "ExamType";
	public static final String EXTRA_EXAM_TYPE_NAME = "ExamTypeName";
	/**
	 * "SubjectId" likewise differs from ANALYSIS_SUBJECT_ID's "subjectId" only by its first
	 * letter's case.
	 */
	public static final String EXTRA_SUBJECT_ID = "SubjectId";
	public static final String EXTRA_SUBJECT_NAME = "SubjectName";
	/**
	 * Held as the String "-1", so it matches a subject id only through equals on text;
	 * Integer.parseInt turns it into -1 where a numeric comparison is needed.
	 */
	public static final String ANALYSIS_All_SUBJECT_ID = "-1";
	public static final String ANALYSIS_SUBJECT_ID = "subjectId";
	public static final String ANALYSIS_SUBJECT_NAME = "subjectName";
	public static final String CLASS_SUBJECT_ITEM = "ClassSubjectItem";
	public static final String EXTRA_CLASS_ID = "classId";
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_TYPE = "type";
	/**
	 * "classNAME" is a different key from NET_CLASS_NAME's "className"; case matters in the match.
	 */
	public static final String EXTRA_CLASS_NAME = "classNAME";
	public static final String EXTRA_CONTENTID = "contentId";
	public static final String EXTRA_DIARY_CONTENTID = "diaryContentId";
	public static final String EXTRA_NEWSCOUNT = "newsCount";
	public static final String EXTRA_CLASS_SPACE_TYPE = "classColumnType";
	public static final String EXTRA_CLASS_SPACE_SELECT = "classSpaceListObj";
	public static final String EXTRA_NOTICETYPE = "noticeType";
	public static final String EXTRA_LAST_MSG = "last_msg";
	public static final String EXTRA_DATASTR = "dataStr";

	/**
	 * Completion states 0, 1 and 2, stored as ints so they compare with == and work as switch
	 * labels.
	 */
	public static final int NOT_CONFIRMED = 0;

	public static final int COMPLETED = 1;

	public static final int NOT_COMPLETED = 2;
	/**
	 * Homework result codes: 1 here, then 3 and 4; RESULT_CHANGE_PERSONAL and
	 * RESULT_HOMEWORK_COMMENT both hold 3, as does RESULT_REPLACE_PORTAIT_DEAL.
	 */
	public static final int RESULT_HOMEWORK_IS_COMPLETE = 1;
	// 修改私信备注
	public static final int RESULT_CHANGE_PERSONAL = 3;
	public static final int RESULT_HOMEWORK_COMMENT = 3;
	public static final int RESULT_HOMEWORK_COMMENTS = 4;

	public static final String NET_TITLE = "title";
	public static final String NET_MSG = "msg";
	public static final String NET_SUCCESS = "success";
	public static final String NET_OBJ = "obj";
	public static final String NET_PAGE = "page";
	public static final String NET_PAGE_NUM = "pageNum";
	public static final String NET_PAGE_SIZE = "pageSize";
	public static final String NET_SUMMARY = "summary";
	public static final String NET_CONTENT = "content";
	public static final String NET_KEY = "key";
	public static final String NET_PARAMS = "params";
	public static final String NET_ROUTE = "router";
	public static final String NET_DESCRIPTION = "description";
	public static final String NET_AFFILATTIONSCONT = "affiliationsCount";
	public static final String NET_CHILDPAYMENTS = "childPayments";
	/**
	 * "type" is also held by EXTRA_TYPE and SP_TYPE.
	 */
	public static final String NET_INFOLIST_TRPE = "type";
	public static final String NET_CREATE_AT = "createAt";
	public static final String NET_CREATE_USER = "createUser";
	public static final String NET_IMAGE = "image";

	public static final String NET_TIME = "time";
	/**
	 * NET_STUDENTID and NET_STUDENT_ID hold the same "studentId", as do EXTRA_STUDENTID,
	 * EXTRA_STUDENT_ID and HOMEWORK_STUDENT_ID, so any of them reads what another wrote.
	 */
	public static final String NET_STUDENTID = "studentId";
	public static final String NET_STUDENT_ID = "studentId";
	public static final String NET_STUDENTNAME = "studentName";
	public static final String NET_SCHOOLNAME = "schoolName";
	public static final String NET_SCHOOLID = "schoolId";
	public static final String NET_CLASS_NAME = "className";
	public static final String NET_CHILDREN = "children";

	/**
	 * The word in each name does not follow the numeric suffix: ONE is "application_003", THREE
	 * "application_004" and FIVE "application_001", so go by the value, not the name, when
	 * matching a type.
	 */
	public static final String NET_TYPE_ONE = "application_003";
	public static final String NET_TYPE_TWO = "application_005";
	public static final String NET_TYPE_THREE = "application_004";
	public static final String NET_TYPE_FOUR = "application_006";
	public static final String NET_TYPE_FIVE = "application_001";
	public static final String NET_TYPE_SIX = "application_007";
	/**
	 * Four info type codes, 1 to 4 in order.
	 */
	public static final int INFO_TYPE_ONE = 1;
	public static final int INFO_TYPE_TWO = 2;
	public static final int INFO_TYPE_THREE = 3;
	public static final int INFO_TYPE_FOUR = 4;
	/**
	 * Contact roles as numeric strings, declared out of order ("2", "1", "3"); string literals are
	 * interned, so == holds only between literals, and text read at run time must be compared with
	 * equals.
	 */
	public static final String CONTACT_TEACHER_MAIN = "2";
	public static final String CONTACTS_ADMIN = "1";
	public static final String CONTACT_TEACHER = "3";
	public static final int MODULE_CONTACT = 1;

	public static final String NEW_HOMEWOR_PUB = "homeworkPub";
	public static final String PARENT_HOMEWOR_CONFIRM = "parentConfirm";
	/**
	 * "homeworkId" is shared by PUSH_HOEMWORK_ID, HOMEWORK_ID, EXTRA_HOMEWORKID and SP_HOMEWORKID.
	 */
	public static final String PUSH_HOEMWORK_ID = "homeworkId";
	public static final String HOMEWORK_STUDENT_ID = "studentId";
	public static final String EXTRA_CREATETIME = "createTime";
	public static final String HOMEWORK_MODIFIC = "modific";
	public static final String HOMEWORK_ID = "homeworkId";
	public static final String MODULE_ID = "moduleId";

	public static final String CLASS_DYNAMIC_CLASSID = "class_dynamic_classid";
	/**
	 * An int code, kept as far from the small codes above as 10001 is, so it cannot equal any of
	 * them.
	 */
	public static final int CLASS_DYNAMIC = 10001;
	public static final String NET_CLASS_ID = "classId";
	public static final String NET_CLASS_IDS = "classIds";
	/**
	 * Column type codes as strings; "4" here has the same text as NET_SKETCH_PHOTO, so the two can
	 * only be told apart by the field they are read from.
	 */
	public static final String NET_CLASS_LOG_LIST_TYPE = "7";
	public static final String NET_CLASS_HONOR_WALL_TYPE = "4";
	public static final String NET_CLASS_LOG_LIST_TITLE = "title";
	public static final String NET_CLASS_LOG_LIST_PUBTIME = "pubTime";
	public static final String NET_CLASS_LOG_LIST_URL = "url";
	public static final String NET_CLASS_SPACE_LOGO = "logo";
	public static final String NET_CLASS_SPACE_NAME = "name";
	public static final String NET_CLASS_SPACE_ID = "id";
	public static final String NET_CLASS_HONOR_WALL_TIME = "time";
	public static final String NET_CLASS_HONOR_WALL_TITLE = "text";
	public static final String NET_CLASS_SPACE_COLUM_CONTENT = "classSpaceColumnContent";
	public static final String NET_FOLDER_LIST = "folderList";
	/**
	 * "payStautsId" and "payStatus" are separate keys; the three status values below are compared
	 * as text.
	 */
	public static final String NET_PAYSTATUS = "payStautsId";
	public static final String NET_PAYSTATUS_RESULT = "payStatus";
	public static final String NET_PAYSTATUS_FAIL = "payFail";
	public static final String NET_PAYSTATUS_PAID = "paid";
	public static final String NET_PAYSTATUS_PAYING = "paying";

	public static final String NET_ALI_PAYINFO = "payInfo";
	public static final String NET_OUTTRADENO = "outTradeNO";
	/**
	 * Stored as strings rather than booleans; Boolean.parseBoolean gives true only for "true" in
	 * any letter case, so "false" or any other text gives false.
	 */
	public static final String NET_ALI_SUCCESS_TRUE = "true";
	public static final String NET_ALI_SUCCESS_FSLSE = "false";

	public static final String NET_SKETCH_CATID = "catId";
	public static final String NET_SKETCH_TIME = "pubTime";
	// 照片
	public static final String NET_SKETCH_PHOTO = "4";
	// 视频
	public static final String NET_SKETCH_VIDEO = "5";
	public static final String NET_SKETCH_PUBER = "puber";
	public static final String NET_SKETCH_NAME = "name";
	/**
	 * "nickName" is also the text of NET_NICKNAME and SP_NICKNAME.
	 */
	public static final String NET_SKETCH_NICKNAME = "nickName";
	public static final String NET_IMG_URL = "imageUrl";
	public static final String NET_NICKNAME = "nickName";
	public static final String NET_SKETCH_DESC = "desc";
	public static final String NET_SKETCH_CONTENTCOUNT = "contentCount";
	public static final String NET_SKETCH_COVER = "cover";
	public static final String NET_CLASS_PICHEIGHT = "picHeight";
	public static final String NET_CLASS_PICWIDTH = "picWidth";
	public static final String SKETCH_SELECT_PHOTO = "photo";
	public static final String SKETCH_SELECT_VIDEO = "video";

	public static final String NET_SERVICE_ICON = "serviceIcon";
	public static final String NET_SERVICE_INST_NAME = "serviceName";
	/**
	 * "id" is also held by NET_CLASS_SPACE_ID and PIC_AND_CLOUNM_ID.
	 */
	public static final String NET_SERVICE_INST_ID = "id";
	public static final String NET_SERVICE_PRICE = "chargeAmount";
	public static final String NET_SERVICE_ID = "serviceId";
	public static final String NET_SERVICE_CONTENT = "serviceIntroduction";
	public static final String NET_SERVICEINST_ID = "serviceInstId";
	public static final String NET_CLIENT_ID = "clientId";
	public static final String NET_SERVER_STATUS = "status";
	public static final String NET_SERVER_PAYTIME = "payTime";
	public static final String NET_END_TIME = "endTime";
	/**
	 * Three different group id keys exist: "mGroupId" here, "groupid" in NET_GROUP_ID and
	 * "groupId" in EXTRA_GROUP_ID and SP_GROUPID; they differ by case or prefix, so none reads
	 * another's entry.
	 */
	public static final String NET_GROUPID = "mGroupId";
	public static final String NET_GROUPNAME = "groupname";
	public static final String NET_GROUPDES_MEMBERS = "members";
	public static final String NET_GROUPDES_OWNER = "owner";
	public static final String NET_GROUPDES_DESC = "desc";
	public static final String NET_GROUP_ID = "groupid";
	public static final String NET_ID_REMARK = "idRemark";
	/**
	 * Not final, so it is read from this field at run time; SOURCE_USERS holds the same
	 * "sourceUsers" as a final constant.
	 */
	public static String NET_SOURCE_USERS = "sourceUsers";

	public static final String NET_ACCOUNT = "account";
	public static final String NET_MOBILE = "mobile";
	public static final String NET_PHONE = "phone";
	public static final String NET_USER_TYPE = "userType";
	public static final String NET_PORTRAIT = "portrait";
	public static final String NET_USERID = "userId";
	public static final String NET_TOKEN = "token";
	public static final String NET_DESC = "desc";
	public static final String NET_REMARK = "remark";
	public static final String NET_PASSWORD = "password";
	public static final String NET_USER_NAME = "userName";
	public static final String SP_ROUTER = "router";

	public static final String SUB_ITEM = "subItem";
	/**
	 * Role code "1" as text, read under the POTAION key.
	 */
	public static final String POTAION_SCHOOL_MANAGER = "1";
	public static final String POTAION = "potaion";
	public static final String PIC_COUNT = "pic_count";
	public static final String RESYLT_PIC = "result_pic";
	public static final String SOURCE_USERS = "sourceUsers";
	public static final String SOURCE_IDS = "sourceIds";
	public static final String CLASSIDS = "classIds";
	public static final String CLASSNAMES = "classNames";
	public static final String IMAGES_URLS = "imageUrls";
	public static final String ROOMNAME = "roomName";
	/**
	 * Three homework states, 0 to 2, distinct compile-time ints.
	 */
	public static final String HOMEWORK_STATE = "homeworkState";
	public static final int HOMEWORK_STATE_IN = 0;
	public static final int HOMEWORK_STATE_PUB = 1;
	public static final int HOMEWORK_STATE_OUT = 2;
	/**
	 * Two distinct int flags, 1 and 2, so a switch on them can separate the two cases.
	 */
	public static final int SDK_PAY_FLAG = 1;
	public static final int SDK_CHECK_FLAG = 2;
	public static final String URL = "url";
	/**
	 * A count limit of 9 as an int; a check such as selected < PIC_NUM allows at most nine.
	 */
	public static final int PIC_NUM = 9;

	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
	public static final String GROUP_USERNAME = "item_groups";
	public static final String CHAT_ROOM = "item_chatroom";
	public static final String CHAT_ROBOT = "item_robots";

	/**
	 * FLAG is the key and the FLAG_ values below are the texts that may be stored under it.
	 */
	public static final String FLAG = "flag";
	public static final String FLAG_CLASS_CALL = "classroomCall";
	public static final String FLAG_CLASS = "class";
	public static final String FLAG_SAFE_TOSCHOOL = "safeToSchool";
	public static final String FLAG_LX = "lx";
	public static final String FLAG_SCHOOL = "school";
	public static final String FLAG_HOMEWORK = "homework";
	public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";

	/**
	 * "userName" is also the text of EXTRA_USRE_NAME and NET_USER_NAME.
	 */
	public static final String SP_USERNAME = "userName";
	public static final String SP_USERID = "userId";
	public static final String SP_TOKEN = "token";
	/**
	 * Each SP_TOTAL_ key below is a distinct string, so counts kept under them stay separate; a
	 * new counter needs text no other SP_ key uses.
	 */
	public static final String SP_TOTAL_NEWMESSAGES = "totalNewMessages";
	public static final String SP_TOTAL_LXMESSAGES = "totalLXMessages";

	public static final String SP_TOTAL_SCHOOLMESSAGES = "totalSchoolMessages";

	public static final String SP_TOTAL_SAFE_TO_SCHOOL = "totalSafeTOSchoolMessages";

	public static final String SP_TOTAL_CLASSROMM_CALL_MESSAGES = "totalClassroomCallMessages";

	public static final String SP_TOTAL_HOMEWORK_MESSAGES = "totalHomeworkMessage";

	public static final String SP_TOTAL_CLASSROOM_MESSAGES = "totalClassroomMessage";

	public static final String SP_TOTAL_SERVICE_MESSAGES = "totalSystemServiceMessage";
	public static final String SP_TIPS = "tips";
	public static final String SP_IS_SCHOOLADMIN = "isSchoolAdmin";

	public static final String SP_GROUP = "group";
	public static final String SP_ACCOUNT = "account";
	public static final String SP_POSITION = "position";
	/**
	 * "sp_clientid" differs from NET_CLIENT_ID's "clientId", so the two name separate entries.
	 */
	public static final String SP_CLIENTID = "sp_clientid";
	public static final String SP_SWITCH_USERID = "switchUserId";
	public static final String SP_GROUP_ADD_SURE = "groupAddSure";
	public static final String SP_USERTYPE = "userType";
	public static final String SP_MOBILE = "mobile";
	public static final String SP_CHAT = "chat";
	/**
	 * "spconverid" differs from EXTRA_CONVERID's "converid".
	 */
	public static final String SP_CONVERID = "spconverid";
	public static final String SP_GROUP_CHAT = "GroupChat";
	public static final String SP_GROUP_NAME = "groupName";
	public static final String SP_GROUP_TITLE = "groupTitle";

	public static final String SP_GROUP_DESC = "groupDesc";
	public static final String SP_GROUPID = "groupId";
	public static final String SP_HOMEWORKID = "homeworkId";
	public static final String SP_HOMEWORKTITLE = "homeworkTitle";

	public static final String SP_NICKNAME = "nickName";
	public static final String SP_PORTRAIT = "portrait";
	public static final String SP_DEFITEM = "defItem";
	public static final String SP_TYPE = "type";
	public static final String SP_SERVER_PAYTIME = "sp_payTime";

	public static final String SP_CHILDREN_ROUTE = "childrenRoute";
	public static final String SP_STUDENT_SLECTED = "student_slected";

	public static final String SP_CHILDREN_NAME = "childrenName";

	public static final String SP_CHILDREN_CLASS_NAME = "childrenClassName";
	public static final String SP_ARRAY = "array";

	public static final String SP_CLASSID = "classId";
	public static final String SP_CHAT_IMAGEURL = "chatNickImageUrl";

	public static final String SHOWPIC = "showpic";
	/**
	 * Two selector values, 0 and 1, for what is stored under the SHOWPIC key.
	 */
	public static final int SHOWPIC_PATh = 0;
	public static final int SHOWPIC_URL = 1;
	/**
	 * A fixed literal id rather than a key name; as a compile-time constant its text is inlined
	 * into each reader.
	 */
	public static final String SERVICE_ID = "56a5cddad738786d81ef21c2";
	// 支付方式
	public static final String PAY_ALI = "alipay";
	/**
	 * The two payment method codes are distinct lowercase strings, compared with equals.
	 */
	public static final String PAY_WX = "wxpay";
	/**
	 * "1", "0" and "2" here match the text of SP_PAID_OPEN, SP_PAID_CLOSE and SP_PAID_TRY.
	 */
	public static final String TYPE_OPEN = "1";
	public static final String TYPE_OFF = "0";
	public static final String TYPE_TRY = "2";

	/**
	 * Boxed Integer and not final: comparing it with an int unboxes it, so a null assigned here
	 * would make that comparison throw NullPointerException; the values match USER_TYPE_PARENT and
	 * USER_TYPE_TEAHER.
	 */
	public static Integer INTEGER_USERTYPE_PARENT = 3;
	public static Integer INTEGER_USERTYPE_TEACHER = 1;
	/**
	 * User types run 0 to 5 with no gaps, so a value v in that range can index a six-element array
	 * directly.
	 */
	public static final int USER_TYPE_SUPER_MANAGER = 0;
	public static final int USER_TYPE_TEAHER = 1;
	public static final int USER_TYPE_STUDENT = 2;
	public static final int USER_TYPE_PARENT = 3;
	public static final int USER_TYPE_EDUCATIONGPERSON = 4;
	public static final int USER_TYPE_SERVICE = 5;

	/**
	 * Unlike the actions below it has no "com.lx.edu." prefix; the others share prefixes, but
	 * under string equality none of them matches another.
	 */
	public static final String ACTION_GROUP_CHANAGED = "action_group_changed";
	public static final String ACTION_NEW_CLASS_DYNAMIC = "com.lx.edu.class_dynamic";

	public static final String ACTION_NEW_MESSAGE_RECEIVE = "com.lx.edu.news";

	public static final String ACTION_MESSAGE_CREAT_GROUP = "com.lx.edu.news.creatgroup";

	public static final String ACTION_MESSAGE_UPDATE_GROUP = "com.lx.edu.news.updategroup";

	public static final String ACTION_MESSAGE_QUIT_GROUP = "com.lx.edu.news.outgroup";

	public static final String ACTION_MESSAGE_WXPAY_SUCCESS = "com.lx.edu.news.wxpaysuccess";

	public static final String ACTION_READ_MESSAGE_RECEIVE = "com.lx.edu.news.read";

	public static final String ACTION_DELETE_CHAT_MESSAGE = "com.lx.edu.delete.chat.message";

	public static final String ACTION_FRIEND_CHANGE = "com.lx.edu.friend.change";
	/**
	 * The message receivers are registered with this signature permission, declared in the
	 * manifest, so that only this app's own broadcasts reach them.
	 */
	public static final String PERMISSION_MESSAGE_BROADCAST = "com.lx.edu.permission.MESSAGE_BROADCAST";
	/**
	 * An int marker of 1, compared with == against stored values.
	 */
	public static final int IS_LOCAL = 1;
	public static final String ALLNEWS_COUNT = "allnewscount";

	public static final String PAY_ALI_PARTNER = "YOUR_ALIPAY_PARTNER_ID";
	public static final String PAY_WX_APP_ID = "YOUR_WECHAT_APP_ID";

	/**
	 * Each SHARE_RULES key ends with an underscore, so appending an id gives a key such as
	 * "rules_all_studentIds_" + "42" = "rules_all_studentIds_42"; "rules_" is a prefix of every
	 * one of them, so a scan by that prefix finds them all.
	 */
	public static final String SHARE_RULES = "rules_";
	public static final String SHARE_RULES_ALL_STUDENTIDS = "rules_all_studentIds_";
	public static final String SHARE_RULES_PAYMENT_STUDENTIDS = "rules_payment_studentIds_";

	public static final String SHARE_RULES_TRY_STUDENTIDS = "rules_try_studentIds_";
	public static final String SHARE_RULES_PAY_STUDENTIDS = "rules_pay_studentIds_";
	public static final String SHARE_RULES_UNPAID_NAME = "rules_unpaid_name_";
	public static final String SHARE_RULES_TRY_NAME = "rules_try_name_";
	public static final String HONORWALL_CONTENT = "honor_wall_content";
	/**
	 * FORCE_UPDATE and FORCE_UPDATE_NO hold the text "1" and "0", compared with equals.
	 */
	public static final String JUDGE_VERSION = "oldVersion";
	public static final String FORCE_UPDATE = "1";
	public static final String FORCE_UPDATE_NO = "0";

	/**
	 * Three feed states, 0 to 2.
	 */
	public static final int FEEDSTATE_NO = 0;
	public static final int FEEDSTATE_NOE = 1;
	public static final int FEEDSTATE_TWO = 2;
	/**
	 * "partPaid_isFrist" ends with ISFRIST's "isFrist" but is a distinct key.
	 */
	public static final String PART_PAID_ISFRIST = "partPaid_isFrist";
	public static final String ISFRIST = "isFrist";

	/**
	 * Mutable and held only in memory: it starts false each time the class is loaded and is shared
	 * by every reader in the process.
	 */
	public static boolean MONTH_CHANGED = false;

	/**
	 * "1", the same text as HAVA_SERVICE_ORDER, TYPE_OPEN and SP_PAID_OPEN.
	 */
	public static final String SERVICE_ORDER_PERMISSION = "1";
	// 有意向的宝宝注册成功
	public static final String HAVA_SERVICE_ORDER = "1";
	// 有试用的宝宝注册成功
	public static final String HAVA_SERVICE_TRIAL = "2";
	// 无意向和试用的宝宝注册成功
	public static final String HAVA_SERVICE_NO_ORDER = "0";

	/**
	 * Four student status codes, "1" to "4", not final, so any class can reassign them for every
	 * later reader.
	 */
	public static String STUDENT_STATUS_ALL = "1";
	public static String STUDENT_STATUS_CHARGER = "2";
	public static String STUDENT_STATUS_TEACHER = "3";
	public static String STUDENT_STATUS_STUDENT = "4";

	// 年级动态照片和视频的id;
	public static String PIC_AND_VIDEO_ID = "picAndVideoId";
	// 活动，班级风采栏目的ID和名称
	public static String PIC_AND_CLOUNM_ID = "id";
	/**
	 * "name" and "obj" repeat NET_CLASS_SPACE_NAME and NET_OBJ; COLUMN_TYPE "9" is a string code.
	 */
	public static String PIC_AND_CLOUNM_NAME = "name";
	public static String OBJ = "obj";
	public static String COLUMN_TYPE = "9";
	/**
	 * Paid states "1" to "4" can be reassigned; only SP_PAID_CLOSE is final and inlined.
	 */
	public static String SP_PAID_OPEN = "1";
	public static String SP_PAID_TRY = "2";
	public static String SP_PAID_UN = "3";
	public static String SP_PAID_NOT_ALL = "4";
	public static final String SP_PAID_CLOSE = "0";
	/**
	 * Twenty-four curve codes, 0 to 23 with no gaps, so each can index a 24-element array; a new
	 * one should take 24.
	 */
	public static final int sign_curve_green = 0;
	public static final int sign_curve_yellow = 1;
	public static final int sign_curve_rose = 2;
	public static final int sign_curve_darkyellow = 3;
	public static final int sign_curve_red = 4;
	public static final int sign_curve_blue = 5;
	public static final int sign_curve_purple = 6;
	public static final int sign_curve_lightgreen = 7;
	public static final int sign_curve_lightyellow = 8;
	public static final int sign_curve_nine = 9;
	public static final int sign_curve_ten = 10;
	public static final int sign_curve_eleven = 11;
	public static final int sign_curve_twelve = 12;
	public static final int sign_curve_thirteen = 13;
	public static final int sign_curve_fourteen = 14;
	public static final int sign_curve_fifteen = 15;
	public static final int sign_curve_sixteen = 16;
	public static final int sign_curve_seveteen = 17;
	public static final int sign_curve_eighteen = 18;
	public static final int sign_curve_nineteen = 19;
	public static final int sign_curve_twenty = 20;
	public static final int sign_curve_twenty_one = 21;
	public static final int sign_curve_twenty_two = 22;
	public static final int sign_curve_twenty_three = 23;
	/**
	 * "examInfo" is used by no other constant here.
	 */
	public static final String EXAM_INFO = "examInfo";

}
