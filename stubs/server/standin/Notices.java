// Stand-in for the school server (test code, not the real server): the notice, paid-service and customer-service endpoints of StandInServer.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiConsumer;

/**
 * Notices (InformListActivity, PubClassInfoActivity, PubSchoolInfoActivity), paid-service detail and
 * ordering (ServiceDetailsActivity, the ordering screen), and the customer-service list
 * (CustomServiceAdapter), all on the one state of {@link StandInServer#data()}:
 * <ul>
 * <li>"notices": [{id, type "application_00x" (or the code 11–16), title, content (HTML), userId (publisher),
 * createAt (ms), sourceIds:[..], userTypes:[1|3] (school notices), classIds:[..] (school notices: optional
 * narrowing to classes)}]. sourceIds are what InformListAdapter matches against the children: school ids for
 * school notices (12), student ids for safeToSchool (13) and classroomCall (14), class ids for homework (15)
 * and class notices (16), user or student ids for lx notices (11; none = everyone).</li>
 * <li>"services"[i].serviceIntroduction: the text of the service detail.</li>
 * <li>"serviceOrders": [{outTradeNO, userId, serviceId, studentIds:[..], chargeAmount (cents), payType
 * alipay|wxpay, status "paying" (a test may set "paid" or "payFail"), createTime}]</li>
 * <li>"customerService": [{userId, account, userName, imageUrl, mobile}]</li>
 * </ul>
 * Billing: an order may be created, and its query answers not paid; nothing here marks a child paid (a test
 * may put the service id in a student's paidServices, or set an order's status).
 */
final class Notices {
	static final String BAD_TOKEN = StandInServer.BAD_TOKEN;
	/** type codes as InformListActivity sends them, the noticeType of the push, and the flag. */
	private static final String[][] KINDS = {
			{"application_005", "11", "lx"},
			{"application_003", "12", "school"},
			{"application_004", "13", "safeToSchool"},
			{"application_006", "14", "classroomCall"},
			{"application_001", "15", "homework"},
			{"application_007", "16", "class"}};
	static final int LX = 11, SCHOOL = 12, SAFE = 13, CALL = 14, HOMEWORK = 15, CLASS = 16;

	private final StandInServer s;

	Notices(StandInServer s) {
		this.s = s;
	}

	void routes(BiConsumer<String, StandInServer.Handler> on) {
		String i = "/infocenter/intf/app";
		on.accept(i + "/notify/list", this::list);
		on.accept(i + "/notify/pub", this::pub);
		// service/list is StandInServer.serviceList
		on.accept(i + "/u/service/detail", this::serviceDetail);
		on.accept(i + "/u/service/order/alipay", r -> order(r, "alipay"));
		on.accept(i + "/u/service/order/weixin", r -> order(r, "wxpay"));
		on.accept(i + "/u/service/order/result/query", this::orderResult);
		on.accept(i + "/new/customer_service/list", this::customerService);
	}

	// ---------------------------------------------------------------- notices

	/**
	 * Plain form fields type (application_00x; also 11–16 or the flag name), userId, pageNum (from 1), pageSize
	 * (default 10); no token → obj = [{id, title, content, sourceIds, createAt:{time, year, month, date, day, hours,
	 * minutes, seconds, timezoneOffset}}], newest first; past the end an empty list. userId is the caller's own id
	 * (a teacher; a parent for lx) or, for a parent, the children's ids joined with commas.
	 */
	private JsonElement list(Req r) {
		int kind = kind(r.opt("type"));
		if (kind == 0) return StandInServer.fail(r.opt("type") == null ? "缺少通知类型" : "通知类型错误");
		String ids = r.opt("userId");
		if (ids == null) return StandInServer.fail("缺少用户id");
		Viewer v = viewer(ids);
		if (v == null) return StandInServer.fail("用户不存在");
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject n : all(kind)) if (sees(v, n, kind)) found.add(n);
		found.sort(Comparator.comparingLong((JsonObject n) -> StandInServer.num(n, "createAt")).reversed());
		JsonArray out = new JsonArray();
		for (JsonObject n : r.page(found)) out.add(noticeOut(n));
		return StandInServer.ok("", out);
	}

	/**
	 * params {title, text, userId, type, targetList, userTypeList}; no token. Class notice (application_007):
	 * targetList = class ids that the teacher teaches or heads. School notice (application_003, school admins):
	 * userTypeList [3] parents, [1] teachers or [3,1], targetList optional (only those classes). → {success, msg}.
	 */
	private JsonElement pub(Req r) {
		JsonObject me = r.opt("userId") == null ? null : s.findUser("userId", r.p("userId"));
		if (me == null) return StandInServer.fail(r.opt("userId") == null ? "缺少用户id" : "用户不存在");
		if (s.userType(me) != 1) return StandInServer.fail("只有老师可以发布通知");
		String title = r.opt("title") == null ? "" : r.p("title").trim();
		if (title.isEmpty()) return StandInServer.fail("请输入通知标题");
		String text = r.p("text") == null ? "" : r.p("text");
		if (text.trim().isEmpty()) return StandInServer.fail("请输入通知内容");
		int kind = kind(r.opt("type"));
		JsonArray targets = ids(r, "targetList");
		List<String> mine = s.classesOf(me);
		JsonObject n = new JsonObject();
		n.addProperty("id", StandInServer.newId("n"));
		n.addProperty("type", KINDS[kind == 0 ? 0 : kind - 11][0]);
		n.addProperty("title", title);
		n.addProperty("content", html(text));
		n.addProperty("userId", StandInServer.str(me, "userId"));
		n.addProperty("createAt", System.currentTimeMillis());
		if (kind == CLASS) {
			if (targets.size() == 0) return StandInServer.fail("请选择班级");
			for (JsonElement c : targets)
				if (!mine.contains(c.getAsString())) return StandInServer.fail("只能给自己任教的班级发布通知");
			n.add("sourceIds", targets);
		} else if (kind == SCHOOL) {
			if (!me.has("isSchoolAdmin") || !me.get("isSchoolAdmin").getAsBoolean())
				return StandInServer.fail("只有学校管理员可以发布校园通知");
			JsonArray types = new JsonArray();
			JsonArray given = ids(r, "userTypeList");
			for (JsonElement t : given) {
				String x = t.getAsString().replaceAll("\\.0$", "");
				if (!x.equals("1") && !x.equals("3")) return StandInServer.fail("发布对象错误");
				if (!types.contains(new com.google.gson.JsonPrimitive(Integer.parseInt(x)))) types.add(Integer.parseInt(x));
			}
			if (types.size() == 0) return StandInServer.fail("请选择发布对象");
			String school = StandInServer.str(me, "schoolId");
			for (JsonElement c : targets) {
				JsonObject cl = s.find("classes", "id", c.getAsString());
				if (cl == null || !StandInServer.str(cl, "schoolId").equals(school)) return StandInServer.fail("班级不存在");
			}
			JsonArray src = new JsonArray();
			src.add(school);
			n.add("sourceIds", src);
			n.add("userTypes", types);
			if (targets.size() > 0) n.add("classIds", targets);
		} else {
			return StandInServer.fail(r.opt("type") == null ? "缺少通知类型" : "不支持发布该类通知");
		}
		s.array("notices").add(n);
		for (JsonObject u : s.users()) {
			Viewer v = u == me ? null : viewer(StandInServer.str(u, "userId"));
			if (v != null && sees(v, n, kind)) s.push(u, kind, title, text, n.getAsJsonArray("sourceIds"));
		}
		return StandInServer.ok("发布成功", null);
	}

	/** Who is asking: the users named, the students (named or the parents' children), their classes and schools. */
	private static final class Viewer {
		final Set<String> userIds = new LinkedHashSet<>(), students = new LinkedHashSet<>();
		/** classes and schools of the teachers, and of the students */
		final Set<String> teacherClasses = new LinkedHashSet<>(), teacherSchools = new LinkedHashSet<>();
		final Set<String> studentClasses = new LinkedHashSet<>(), studentSchools = new LinkedHashSet<>();
	}

	private Viewer viewer(String ids) {
		Viewer v = new Viewer();
		for (String raw : ids.split(",")) {
			String id = raw.trim();
			if (id.isEmpty()) continue;
			JsonObject u = s.findUser("userId", id);
			if (u != null && s.userType(u) == 1) {
				v.userIds.add(id);
				v.teacherClasses.addAll(s.classesOf(u));
				v.teacherSchools.add(StandInServer.str(u, "schoolId"));
				continue;
			}
			List<JsonObject> sts = new ArrayList<>();
			if (u != null) {
				v.userIds.add(id);
				sts.addAll(s.children(u));
			} else {
				JsonObject st = s.find("students", "userId", id);
				if (st == null) return null;
				sts.add(st);
			}
			for (JsonObject st : sts) {
				v.students.add(StandInServer.str(st, "userId"));
				String c = StandInServer.str(st, "classId");
				v.studentClasses.add(c);
				JsonObject cl = s.find("classes", "id", c);
				if (cl != null) v.studentSchools.add(StandInServer.str(cl, "schoolId"));
			}
		}
		return v.userIds.isEmpty() && v.students.isEmpty() ? null : v;
	}

	private boolean sees(Viewer v, JsonObject n, int kind) {
		if (v.userIds.contains(StandInServer.str(n, "userId"))) return true; // the publisher
		List<String> src = strs(n, "sourceIds");
		switch (kind) {
		case LX:
			if (src.isEmpty()) return true;
			for (String x : src) if (v.userIds.contains(x) || v.students.contains(x)) return true;
			return false;
		case SCHOOL: {
			List<String> types = strs(n, "userTypes"), classes = strs(n, "classIds");
			boolean teachers = !v.teacherSchools.isEmpty() && (types.isEmpty() || types.contains("1"))
					&& meets(src, v.teacherSchools) && (classes.isEmpty() || meets(classes, v.teacherClasses));
			boolean parents = !v.students.isEmpty() && (types.isEmpty() || types.contains("3"))
					&& meets(src, v.studentSchools) && (classes.isEmpty() || meets(classes, v.studentClasses));
			return teachers || parents;
		}
		case SAFE:
		case CALL:
			for (String x : src) {
				if (v.students.contains(x)) return true;
				JsonObject st = s.find("students", "userId", x);
				if (st != null && v.teacherClasses.contains(StandInServer.str(st, "classId"))) return true;
			}
			return false;
		default: // homework, class: class ids
			return meets(src, v.teacherClasses) || meets(src, v.studentClasses);
		}
	}

	/** The stored notices of a kind; for homework also one per published homework (sourceIds its classes). */
	private List<JsonObject> all(int kind) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonElement e : s.array("notices")) {
			JsonObject n = e.getAsJsonObject();
			if (kind(StandInServer.str(n, "type")) == kind) l.add(n);
		}
		if (kind == HOMEWORK && s.data().has("homework"))
			for (JsonElement e : s.data().getAsJsonArray("homework")) {
				JsonObject hw = e.getAsJsonObject();
				if (Homework.status(hw) != 1) continue;
				JsonObject n = new JsonObject();
				n.addProperty("id", StandInServer.str(hw, "id"));
				n.addProperty("title", StandInServer.str(hw, "title"));
				n.addProperty("content", html(StandInServer.str(hw, "content")));
				n.addProperty("userId", StandInServer.str(hw, "teacherId"));
				n.addProperty("createAt", StandInServer.num(hw, "pubTime"));
				n.add("sourceIds", hw.has("classIds") ? hw.getAsJsonArray("classIds").deepCopy() : new JsonArray());
				l.add(n);
			}
		return l;
	}

	/** NoticeInfoData: {id, title, content, sourceIds, createAt} with createAt as DateObj (java.util.Date fields). */
	private static JsonObject noticeOut(JsonObject n) {
		JsonObject o = new JsonObject();
		o.addProperty("id", StandInServer.str(n, "id"));
		o.addProperty("title", StandInServer.str(n, "title"));
		o.addProperty("content", StandInServer.str(n, "content"));
		JsonArray src = new JsonArray();
		for (String x : strs(n, "sourceIds")) src.add(x);
		o.add("sourceIds", src);
		o.add("createAt", dateObj(StandInServer.num(n, "createAt")));
		return o;
	}

	static JsonObject dateObj(long ms) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(ms);
		JsonObject d = StandInServer.time(ms);
		d.addProperty("year", c.get(Calendar.YEAR) - 1900);
		d.addProperty("month", c.get(Calendar.MONTH));
		d.addProperty("date", c.get(Calendar.DAY_OF_MONTH));
		d.addProperty("day", c.get(Calendar.DAY_OF_WEEK) - 1);
		d.addProperty("hours", c.get(Calendar.HOUR_OF_DAY));
		d.addProperty("minutes", c.get(Calendar.MINUTE));
		d.addProperty("seconds", c.get(Calendar.SECOND));
		d.addProperty("timezoneOffset", -(c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET)) / 60000);
		return d;
	}

	/** 11–16 from application_00x, the code itself, or the flag name; 0 when unknown. */
	static int kind(String type) {
		if (type == null) return 0;
		for (int i = 0; i < KINDS.length; i++)
			for (String k : KINDS[i]) if (k.equals(type)) return 11 + i;
		return 0;
	}

	/** Plain text from an EditText as the HTML that InformDetailsActivity shows. */
	static String html(String text) {
		return "<p>" + StandInServer.esc(text).replace("\r\n", "\n").replace("\n", "<br/>") + "</p>";
	}

	// ---------------------------------------------------------------- paid services

	/**
	 * Plain form fields userId, token, serviceId, studentId → obj {id (the serviceInstId to order), serviceId,
	 * serviceName, chargeAmount (cents, digits), serviceIntroduction, endTime (ms, digits), childPayments:[{studentId,
	 * studentName, chargeAmount, endTime, payStautsId}]}: the child named, or all the children when none is.
	 */
	private JsonElement serviceDetail(Req r) {
		JsonObject me = s.caller(r);
		if (me == null) return StandInServer.fail(BAD_TOKEN);
		if (r.opt("serviceId") == null) return StandInServer.fail("缺少服务id");
		JsonObject sv = service(r.p("serviceId"));
		if (sv == null) return StandInServer.fail("服务不存在");
		List<JsonObject> kids = s.children(me);
		if (r.opt("studentId") != null) {
			JsonObject st = child(me, r.p("studentId"));
			if (st == null) return StandInServer.fail("学生不存在");
			kids = List.of(st);
		}
		String id = StandInServer.str(sv, "serviceId");
		JsonObject o = new JsonObject();
		o.addProperty("id", id);
		o.addProperty("serviceId", id);
		o.addProperty("serviceName", StandInServer.str(sv, "serviceName"));
		o.addProperty("chargeAmount", StandInServer.str(sv, "chargeAmount"));
		o.addProperty("serviceIntroduction", StandInServer.str(sv, "serviceIntroduction"));
		o.addProperty("endTime", String.valueOf(StandInServer.num(sv, "endTime")));
		JsonArray cp = new JsonArray();
		for (JsonObject st : kids) {
			JsonObject p = new JsonObject();
			p.addProperty("studentId", StandInServer.str(st, "userId"));
			p.addProperty("studentName", StandInServer.str(st, "name"));
			p.addProperty("chargeAmount", StandInServer.str(sv, "chargeAmount"));
			p.addProperty("endTime", String.valueOf(StandInServer.num(sv, "endTime")));
			p.addProperty("payStautsId", StandInServer.has(st, "paidServices", id) ? "1" : "0");
			cp.add(p);
		}
		o.add("childPayments", cp);
		return StandInServer.ok("", o);
	}

	/**
	 * Form fields or params: userId, token, serviceInstId (or serviceId), studentId (one, comma-separated, or a JSON
	 * array; also studentIds) → a new unpaid order. obj {outTradeNO, serviceInstId, studentIds, chargeAmount (cents,
	 * for all the children), totalFee (yuan "0.00"), payType} and, for alipay, payInfo (an order string for the
	 * Alipay SDK); for weixin appid, partnerid, prepayid, package, noncestr, timestamp, sign (a PayReq).
	 */
	private JsonElement order(Req r, String payType) {
		JsonObject me = s.caller(r);
		if (me == null) return StandInServer.fail(BAD_TOKEN);
		String sid = r.opt("serviceInstId") != null ? r.p("serviceInstId") : r.opt("serviceId");
		if (sid == null) return StandInServer.fail("缺少服务id");
		JsonObject sv = service(sid);
		if (sv == null) return StandInServer.fail("服务不存在");
		JsonArray studentIds = ids(r, "studentId");
		if (studentIds.size() == 0) studentIds = ids(r, "studentIds");
		if (studentIds.size() == 0) return StandInServer.fail("请选择要订购服务的孩子");
		String id = StandInServer.str(sv, "serviceId");
		for (JsonElement x : studentIds) {
			JsonObject st = child(me, x.getAsString());
			if (st == null) return StandInServer.fail("学生不存在");
			if (StandInServer.has(st, "paidServices", id)) return StandInServer.fail(StandInServer.str(st, "name") + "已订购该服务，无需重复下单");
		}
		long cents = StandInServer.num(sv, "chargeAmount") * studentIds.size();
		long now = System.currentTimeMillis();
		String no = String.format(Locale.ROOT, "LX%tY%<tm%<td%<tH%<tM%<tS%04d", now, s.array("serviceOrders").size() + 1);
		JsonObject ord = new JsonObject();
		ord.addProperty("outTradeNO", no);
		ord.addProperty("userId", StandInServer.str(me, "userId"));
		ord.addProperty("serviceId", id);
		ord.add("studentIds", studentIds);
		ord.addProperty("chargeAmount", cents);
		ord.addProperty("payType", payType);
		ord.addProperty("status", "paying");
		ord.addProperty("createTime", now);
		s.array("serviceOrders").add(ord);
		String fee = String.format(Locale.ROOT, "%.2f", cents / 100.0);
		JsonObject o = new JsonObject();
		o.addProperty("outTradeNO", no);
		o.addProperty("serviceInstId", id);
		o.add("studentIds", studentIds.deepCopy());
		o.addProperty("chargeAmount", String.valueOf(cents));
		o.addProperty("totalFee", fee);
		o.addProperty("payType", payType);
		String nonce = UUID.randomUUID().toString().replace("-", "");
		if (payType.equals("alipay")) {
			o.addProperty("payInfo", "partner=\"YOUR_ALIPAY_PARTNER_ID\"&seller_id=\"YOUR_ALIPAY_PARTNER_ID\"&out_trade_no=\"" + no
					+ "\"&subject=\"" + StandInServer.str(sv, "serviceName") + "\"&body=\"" + StandInServer.str(sv, "serviceName")
					+ "\"&total_fee=\"" + fee + "\"&notify_url=\"http://app.school-portal.example:6869/infocenter/intf/app/u/service/order/alipay/notify\""
					+ "&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"&sign=\""
					+ nonce + "\"&sign_type=\"RSA\"");
		} else {
			o.addProperty("appid", "YOUR_WECHAT_APP_ID");
			o.addProperty("partnerid", "YOUR_WECHAT_PARTNER_ID");
			o.addProperty("prepayid", "wx" + nonce.substring(0, 24));
			o.addProperty("package", "Sign=WXPay");
			o.addProperty("noncestr", nonce);
			o.addProperty("timestamp", String.valueOf(now / 1000));
			o.addProperty("sign", StandInServer.hex("MD5", no + nonce).toUpperCase(Locale.ROOT));
		}
		return StandInServer.ok("下单成功", o);
	}

	/**
	 * Form fields or params: userId, token, outTradeNO (or outTradeNo) → obj {outTradeNO, payStatus paying|paid|payFail,
	 * payStautsId "1" when paid else "0"}. It is "paid" only when a test set it so, or put the service in every
	 * child's paidServices; otherwise the order stays "paying" (msg 订单未支付).
	 */
	private JsonElement orderResult(Req r) {
		JsonObject me = s.caller(r);
		if (me == null) return StandInServer.fail(BAD_TOKEN);
		String no = r.opt("outTradeNO") != null ? r.p("outTradeNO") : r.opt("outTradeNo");
		if (no == null) return StandInServer.fail("缺少订单号");
		JsonObject ord = null;
		for (JsonElement e : s.array("serviceOrders"))
			if (StandInServer.str(e.getAsJsonObject(), "outTradeNO").equals(no)) ord = e.getAsJsonObject();
		if (ord == null || !StandInServer.str(ord, "userId").equals(StandInServer.str(me, "userId"))) return StandInServer.fail("订单不存在");
		String status = StandInServer.str(ord, "status");
		if (!status.equals("paid") && !status.equals("payFail")) {
			boolean all = true;
			for (String st : strs(ord, "studentIds")) {
				JsonObject x = s.find("students", "userId", st);
				all &= x != null && StandInServer.has(x, "paidServices", StandInServer.str(ord, "serviceId"));
			}
			status = all ? "paid" : "paying";
		}
		JsonObject o = new JsonObject();
		o.addProperty("outTradeNO", no);
		o.addProperty("payStatus", status);
		o.addProperty("payStautsId", status.equals("paid") ? "1" : "0");
		return StandInServer.ok(status.equals("paid") ? "支付成功" : status.equals("payFail") ? "支付失败" : "订单未支付", o);
	}

	// ---------------------------------------------------------------- customer service

	/** params {token, account} → obj [{account, userId, userName, imageUrl, mobile}] of "customerService". */
	private JsonElement customerService(Req r) {
		String account = s.accountOf(r.opt("token"));
		if (account == null) return StandInServer.fail(BAD_TOKEN);
		if (r.opt("account") != null && !r.p("account").equals(account)) return StandInServer.fail(BAD_TOKEN);
		JsonArray out = new JsonArray();
		for (JsonElement e : s.array("customerService")) {
			JsonObject c = e.getAsJsonObject();
			JsonObject o = new JsonObject();
			for (String k : new String[] {"account", "userId", "userName", "imageUrl", "mobile"}) o.addProperty(k, StandInServer.str(c, k));
			out.add(o);
		}
		return StandInServer.ok("", out);
	}

	// ---------------------------------------------------------------- helpers

	private JsonObject child(JsonObject parent, String studentId) {
		for (JsonObject st : s.children(parent)) if (StandInServer.str(st, "userId").equals(studentId)) return st;
		return null;
	}

	private JsonObject service(String id) {
		JsonObject sv = s.find("services", "serviceId", id);
		return sv != null ? sv : s.find("services", "serviceInstId", id);
	}

	private static boolean meets(List<String> a, Set<String> b) {
		for (String x : a) if (b.contains(x)) return true;
		return false;
	}

	private static List<String> strs(JsonObject o, String key) {
		List<String> l = new ArrayList<>();
		if (o.has(key) && o.get(key).isJsonArray())
			for (JsonElement e : o.getAsJsonArray(key)) if (!e.isJsonNull()) l.add(e.getAsString().replaceAll("\\.0$", ""));
		return l;
	}

	/** Ids from a JSON array (in params or a field) or a comma-separated field; empty when absent. */
	private static JsonArray ids(Req r, String name) {
		JsonArray a = new JsonArray();
		JsonElement e = r.params.get(name);
		String f = r.form.get(name);
		if ((e == null || e.isJsonNull()) && f != null && f.trim().startsWith("[")) {
			try {
				e = JsonParser.parseString(f);
			} catch (RuntimeException x) {
				e = null;
			}
		}
		if (e != null && e.isJsonArray()) {
			for (JsonElement x : e.getAsJsonArray())
				if (x.isJsonPrimitive() && !x.getAsString().isEmpty()) a.add(x.getAsString().replaceAll("\\.0$", ""));
			return a;
		}
		String v = f != null ? f : e != null && e.isJsonPrimitive() ? e.getAsString() : null;
		if (v != null) for (String x : v.split(",")) if (!x.trim().isEmpty()) a.add(x.trim());
		return a;
	}
}
