// Stand-in for the school server (test code, not the real server): JDK HttpServer + Gson, state in memory from stubs/server/seed.json.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadLocalRandom;

/**
 * The school server that the app's hard-coded hosts reach through stubs/hosts (all on 127.0.0.1:6869).
 * Every answer is computed from {@link #data()}, loaded from the seed file. Handlers sit in one table
 * (see {@link #routes()}): a path, and a method that takes the parsed request and returns the JSON reply.
 * It also holds the chat relay that the Easemob stand-in (stubs/easemob) talks to, under /chat/.
 */
public class StandInServer {
	public static final int PORT = 6869;
	public static final String SEED = System.getProperty("standin.seed", "stubs/server/seed.json");
	/** The id of the paid service that CommonUtils.getServiceData looks for. */
	static final String MAIN_SERVICE = "56a5cddad738786d81ef21c2";
	/** The answer to a bad or missing token (and, in the area files, to a userId that is not the token's user). */
	static final String BAD_TOKEN = "登录已过期，请重新登录";
	/** Chat relay error codes, as the Easemob SDK 2.x reports them to EMCallBack / EMConnectionListener. */
	static final int CHAT_BAD_PASSWORD = -1005, CHAT_NOT_LOGGED_IN = -1003, CHAT_CONFLICT = -1014, CHAT_NO_TARGET = -1008;

	interface Handler {
		JsonElement handle(Req r) throws Exception;
	}

	private static StandInServer instance;

	private final Gson gson = new com.google.gson.GsonBuilder().disableHtmlEscaping().create();
	private final Map<String, Handler> routes = new LinkedHashMap<>();
	private final HttpServer http;
	private JsonObject data;
	/** account → token (one token per account, issued at its first login). */
	private final Map<String, String> tokens = new HashMap<>();
	/** upload file name → bytes, served under /infocenter/upload/. */
	private final Map<String, byte[]> uploads = new HashMap<>();
	/** chat relay: account → session of the current login; account → queued items for poll. */
	private final Map<String, String> chatSessions = new HashMap<>();
	private final Map<String, List<JsonObject>> chatQueues = new HashMap<>();
	/** crCount: "userId/moduleId" → times counted. */
	private final Map<String, Integer> moduleCounts = new HashMap<>();
	/** push (stubs/plain PushManager): client id → payloads, as PushReceiver reads them, not yet fetched. */
	private final Map<String, List<JsonObject>> pushQueues = new HashMap<>();
	/** phone → the code last sent to it for a password reset, until used. */
	private final Map<String, String> codes = new HashMap<>();
	private int uploadCount;

	// ---------------------------------------------------------------- API for tests and the start command

	public static synchronized StandInServer start() {
		if (instance == null) {
			try {
				instance = new StandInServer();
			} catch (IOException e) {
				throw new IllegalStateException("stand-in server can't start on 127.0.0.1:" + PORT, e);
			}
		}
		return instance;
	}

	/** Stops listening, as when the network is gone; a later start() starts anew from the seed. */
	public static synchronized void stop() {
		if (instance != null) {
			instance.http.stop(0);
			instance = null;
		}
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("stand-in school server on http://127.0.0.1:" + PORT + " (seed " + SEED + ")");
		Thread.currentThread().join();
	}

	/** Reloads the seed; forgets tokens, uploads, chat sessions and queues, module counts and sent codes. */
	public synchronized void reset() {
		try {
			data = JsonParser.parseString(Files.readString(Paths.get(SEED), StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (IOException e) {
			throw new IllegalStateException("can't read seed " + Paths.get(SEED).toAbsolutePath(), e);
		}
		tokens.clear();
		uploads.clear();
		chatSessions.clear();
		chatQueues.clear();
		moduleCounts.clear();
		codes.clear();
		pushQueues.clear();
		Homework.seedPictures(this);
		ClassSpace.seedPictures(this);
	}

	/** The live state (the seed as edited since); a test may change it. */
	public synchronized JsonObject data() {
		return data;
	}

	public synchronized boolean chatOnline(String account) {
		return chatSessions.containsKey(account);
	}

	/** The code sent to a phone, as its SMS would carry it (SMS delivery is not rebuilt); null when none waits. */
	public synchronized String sentCode(String phone) {
		return codes.get(phone);
	}

	/** What update.json answers. */
	public synchronized void setAndroidVersion(String version, String forceUpdate, String url) {
		JsonObject a = new JsonObject();
		a.addProperty("version", version);
		a.addProperty("forceUpdate", forceUpdate);
		a.addProperty("url", url);
		data.add("android", a);
	}

	// ---------------------------------------------------------------- endpoint table

	private void routes() {
		on("/infocenter/update.json", this::updateJson);
		on("/infocenter/intf/app/user/login", this::login);
		on("/infocenter/intf/app/u/service/list", this::serviceList);
		on("/infocenter/sys/user/new/modify", this::modifyUser);
		on("/infocenter/intf/app/user/new/pw/change", this::changePassword);
		on("/helpcenter_H5/help_list.html", this::helpPage);
		on("/infocenter/intf/app/user/new/code/send", this::sendCode);
		on("/infocenter/intf/app/user/new/pw/forget", this::forgetPassword);
		on("/infocenter/sys/user/new/queryby/account", this::queryByAccount);
		on("/infocenter/sys/user/new/queryby/key", this::queryByKey);
		on("/infocenter/intf/app/new/contact/list", this::contactList);
		on("/infocenter/moduleinfo/crCount", this::crCount);
		on("/infocenter/easemob/app/new/gchat/create", this::groupCreate);
		on("/infocenter/easemob/app/new/gchat/list", this::groupList);
		on("/infocenter/easemob/app/new/gchat/info", this::groupInfo);
		on("/infocenter/easemob/app/new/gchat/info/modify", this::groupModify);
		on("/infocenter/easemob/app/new/gchat/member/add", this::groupAddMembers);
		on("/infocenter/easemob/app/new/gchat/quit", this::groupQuit);
		// chat relay for stubs/easemob
		on("/chat/login", this::chatLogin);
		on("/chat/logout", this::chatLogout);
		on("/chat/send", this::chatSend);
		on("/chat/poll", this::chatPoll);
		on("/push/poll", this::pushPoll); // for stubs/plain PushManager
		// homework screens (teacher and parent sides): Homework.java
		new Homework(this).routes(this::on);
		new ClassSpace(this).routes(this::on); // class space, albums, columns, timetable, cookbook, H5 pages: ClassSpace.java
		new Scores(this).routes(this::on); // score analysis (teacher, class teacher, parent): Scores.java
		new Notices(this).routes(this::on); // notices, paid-service detail/orders, customer service: Notices.java
	}

	private void on(String path, Handler h) {
		routes.put(path, h);
	}

	// ---------------------------------------------------------------- school endpoints

	private JsonElement updateJson(Req r) {
		JsonObject o = new JsonObject();
		o.add("Android", data.get("android").deepCopy());
		return o;
	}

	private JsonElement login(Req r) {
		JsonObject u = user(r.p("account"));
		if (u == null || !str(u, "password").equals(r.p("password"))) return fail("用户名或密码错误");
		String account = str(u, "account");
		String token = tokens.computeIfAbsent(account, a -> UUID.randomUUID().toString().replace("-", ""));
		if (r.opt("clientId") != null) {
			// one device, one account: the push for an account that logged in there before no longer goes there
			for (JsonObject o : users()) if (r.p("clientId").equals(str(o, "clientId"))) o.remove("clientId");
			u.addProperty("clientId", r.opt("clientId"));
		}
		int type = userType(u);
		JsonObject o = new JsonObject();
		o.addProperty("userType", type);
		o.addProperty("userId", str(u, "userId"));
		o.addProperty("account", account);
		o.addProperty("userName", str(u, "userName"));
		o.addProperty("imageUrl", str(u, "imageUrl"));
		o.addProperty("mobile", str(u, "mobile"));
		o.addProperty("token", token);
		o.addProperty("router", str(data, "router"));
		JsonArray children = new JsonArray();
		if (type == 1) {
			JsonObject head = find("classes", "classTeacher", account);
			String classId = head != null ? str(head, "id") : firstTaughtClass(u);
			o.addProperty("classId", classId);
			o.addProperty("position", head != null ? "2" : "3");
			o.addProperty("isSchoolAdmin", u.has("isSchoolAdmin") && u.get("isSchoolAdmin").getAsBoolean());
			o.addProperty("schoolId", str(u, "schoolId"));
		} else {
			for (JsonObject s : children(u)) {
				JsonObject c = find("classes", "id", str(s, "classId"));
				JsonObject child = new JsonObject();
				child.addProperty("userId", str(s, "userId"));
				child.addProperty("userName", str(s, "name"));
				child.addProperty("imageUrl", str(s, "imageUrl"));
				child.addProperty("classId", str(s, "classId"));
				child.addProperty("className", c == null ? "" : str(c, "name"));
				child.addProperty("schoolId", c == null ? "" : str(c, "schoolId"));
				child.addProperty("router", str(data, "router"));
				children.add(child);
			}
			o.addProperty("classId", children.size() > 0 ? str(children.get(0).getAsJsonObject(), "classId") : "");
			o.addProperty("position", "");
			o.addProperty("isSchoolAdmin", false);
			o.addProperty("schoolId", children.size() > 0 ? str(children.get(0).getAsJsonObject(), "schoolId") : "");
		}
		o.add("children", children);
		return ok("登录成功", o);
	}

	/** One row per child and service. Paid / trial only where the student's paidServices / trialServices name the service. */
	private JsonElement serviceList(Req r) {
		JsonObject u = findUser("userId", r.p("userId"));
		if (u == null || !tokenOk(u, r.p("token"))) return fail(BAD_TOKEN);
		JsonArray rows = new JsonArray();
		for (JsonElement se : data.getAsJsonArray("services")) {
			JsonObject s = se.getAsJsonObject();
			String id = str(s, "serviceId");
			for (JsonObject st : children(u)) {
				boolean paid = has(st, "paidServices", id), trial = has(st, "trialServices", id);
				JsonObject c = find("classes", "id", str(st, "classId"));
				JsonObject school = c == null ? null : find("schools", "id", str(c, "schoolId"));
				JsonObject row = new JsonObject();
				row.addProperty("serviceId", id);
				row.addProperty("serviceName", str(s, "serviceName"));
				row.addProperty("serviceIcon", str(s, "serviceIcon"));
				row.addProperty("chargeAmount", str(s, "chargeAmount"));
				row.addProperty("studentId", str(st, "userId"));
				row.addProperty("schoolName", school == null ? "" : str(school, "name"));
				row.addProperty("payStautsId", paid ? "1" : "0");
				row.addProperty("status", trial ? "2" : "1");
				row.addProperty("payTime", "");
				row.addProperty("startTime", s.get("startTime").getAsLong());
				row.addProperty("endTime", String.valueOf(s.get("endTime").getAsLong()));
				JsonArray cp = new JsonArray();
				JsonObject p = new JsonObject();
				p.addProperty("studentName", str(st, "name"));
				p.addProperty("studentId", str(st, "userId"));
				p.addProperty("payStautsId", paid ? "1" : "0");
				cp.add(p);
				row.add("childPayments", cp);
				rows.add(row);
			}
		}
		return ok("", rows);
	}

	private JsonElement modifyUser(Req r) {
		JsonObject u = user(r.p("account"));
		if (u == null || !tokenOk(u, r.p("token"))) return fail(BAD_TOKEN);
		String image = r.opt("image");
		if (image != null) {
			byte[] bytes;
			try {
				bytes = Base64.getMimeDecoder().decode(image);
			} catch (IllegalArgumentException e) {
				return fail("头像格式错误");
			}
			boolean png = bytes.length > 3 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
			String name = str(u, "userId") + "-" + (++uploadCount) + (png ? ".png" : ".jpg");
			uploads.put(name, bytes);
			u.addProperty("imageUrl", uploadUrl(name));
		}
		if (r.opt("nickName") != null) u.addProperty("userName", r.opt("nickName"));
		if (r.opt("phone") != null) u.addProperty("mobile", r.opt("phone"));
		JsonObject o = new JsonObject();
		o.addProperty("image", str(u, "imageUrl"));
		// the name and phone as sent, "null" when not sent (PersonalInformationActivity then changes neither)
		o.addProperty("nickName", String.valueOf(r.opt("nickName")));
		o.addProperty("phone", String.valueOf(r.opt("phone")));
		return ok("修改成功", o);
	}

	private JsonElement changePassword(Req r) {
		JsonObject u = user(r.p("account"));
		if (u == null) return fail("用户不存在");
		if (!str(u, "password").equals(r.p("oldPwd"))) return fail("原密码错误");
		String pw = r.p("newPwd");
		if (pw == null || pw.isEmpty()) return fail("新密码不能为空");
		u.addProperty("password", pw);
		return ok("密码修改成功", null);
	}

	/** GET /helpcenter_H5/help_list.html (HelpActivtiy's WebView): a plain help page; 返回 calls the page's finish(). */
	private JsonElement helpPage(Req r) {
		return new JsonPrimitive("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>帮助中心</title></head><body>"
				+ "<p><a href=\"javascript:page.finish()\">返回</a> <b>帮助中心</b></p>"
				+ "<h4>忘记密码怎么办？</h4><p>在登录页点“忘记密码？”，按提示找回。</p>"
				+ "<h4>怎样修改头像和姓名？</h4><p>在“我的”里点头像，改好后保存。</p>"
				+ "<h4>怎样看班级空间？</h4><p>在“我的”里点“班级空间”，选择班级。</p></body></html>");
	}

	/** phone → a new six-digit code, kept for the phone's account and answered in obj; an unknown phone is refused. */
	private JsonElement sendCode(Req r) {
		String phone = r.opt("phone");
		if (findUser("mobile", phone) == null) return fail("该手机号未注册");
		String code = String.format("%06d", ThreadLocalRandom.current().nextInt(1000000));
		codes.put(phone, code);
		return ok("验证码已发送", new JsonPrimitive(code));
	}

	/** phone, code, newPwd → the password of the phone's account, when code is the one sent to that phone (used once). */
	private JsonElement forgetPassword(Req r) {
		String phone = r.opt("phone");
		JsonObject u = findUser("mobile", phone);
		if (u == null || r.opt("code") == null || !r.opt("code").equals(codes.get(phone))) return fail("验证码错误");
		String pw = r.opt("newPwd");
		if (pw == null) return fail("新密码不能为空");
		codes.remove(phone);
		u.addProperty("password", pw);
		return ok("密码重置成功", null);
	}

	private JsonElement queryByAccount(Req r) {
		if (!tokens.containsValue(String.valueOf(r.p("token")))) return fail(BAD_TOKEN);
		JsonObject u = user(r.p("account"));
		return u == null ? fail("用户不存在") : ok("", contact(u));
	}

	/** token, key → the users whose account, name, phone or remark contains key (the caller left out). */
	private JsonElement queryByKey(Req r) {
		String me = accountOf(r.p("token"));
		if (me == null) return fail(BAD_TOKEN);
		String key = r.opt("key");
		if (key == null || key.trim().isEmpty()) return fail("请输入要查找的帐号、姓名或手机号");
		key = key.trim();
		JsonArray found = new JsonArray();
		for (JsonObject u : users()) {
			if (str(u, "account").equals(me)) continue;
			JsonObject c = contact(u);
			if (str(c, "account").contains(key) || str(c, "userName").contains(key)
					|| str(c, "mobile").contains(key) || str(c, "idRemark").contains(key)) found.add(c);
		}
		return ok("", found);
	}

	/**
	 * userId, classId (form fields; classId is not used) → the user's address book: a teacher gets the
	 * other teachers of the school and the parents of the classes taught; a parent gets the teachers of
	 * the children's classes and the other parents of those classes.
	 */
	private JsonElement contactList(Req r) {
		JsonObject u = findUser("userId", r.p("userId"));
		if (u == null) return fail("用户不存在");
		List<String> classes = classesOf(u);
		List<JsonObject> people = new ArrayList<>();
		for (JsonElement e : data.getAsJsonArray("teachers")) {
			JsonObject t = e.getAsJsonObject();
			boolean in = userType(u) == 1 ? str(t, "schoolId").equals(str(u, "schoolId")) : !disjoint(classesOf(t), classes);
			if (in) people.add(t);
		}
		for (JsonElement e : data.getAsJsonArray("parents"))
			if (!disjoint(classesOf(e.getAsJsonObject()), classes)) people.add(e.getAsJsonObject());
		JsonArray list = new JsonArray();
		for (JsonObject p : people) if (p != u) list.add(contact(p));
		return ok("", list);
	}

	/** GET params {userId, moduleId, token} → one more use of the module; obj the count so far. */
	private JsonElement crCount(Req r) {
		JsonObject u = findUser("userId", r.p("userId"));
		if (u == null || !tokenOk(u, r.p("token"))) return fail(BAD_TOKEN);
		if (r.opt("moduleId") == null) return fail("模块不存在");
		int n = moduleCounts.merge(str(u, "userId") + "/" + r.p("moduleId"), 1, Integer::sum);
		JsonObject o = new JsonObject();
		o.addProperty("moduleId", r.p("moduleId"));
		o.addProperty("count", n);
		return ok("", o);
	}

	/**
	 * groupname, desc, owner, members (accounts, comma-separated; optional) → a new group in state, the
	 * one the chat relay sends to (chatType group, to = groupid); obj is the group id. Every member but the
	 * owner gets an "invite" item from the owner.
	 */
	private JsonElement groupCreate(Req r) {
		JsonObject owner = user(r.p("owner"));
		if (owner == null) return fail("用户不存在");
		String name = r.opt("groupname");
		if (name == null || name.trim().isEmpty()) return fail("群组名称不能为空");
		int n = data.has("groups") ? data.getAsJsonArray("groups").size() + 1 : 1;
		while (find("groups", "groupid", "g" + n) != null) n++;
		long now = System.currentTimeMillis();
		JsonObject g = new JsonObject();
		g.addProperty("groupid", "g" + n);
		g.addProperty("groupName", name.trim());
		g.addProperty("description", r.opt("desc") == null ? "" : r.p("desc"));
		g.addProperty("owner", str(owner, "account"));
		JsonArray members = new JsonArray();
		members.add(str(owner, "account"));
		g.add("members", members);
		g.addProperty("createAt", now);
		g.addProperty("updateAt", now);
		if (!data.has("groups")) data.add("groups", new JsonArray());
		data.getAsJsonArray("groups").add(g);
		addMembers(g, r.p("members"), str(owner, "account"));
		return ok("创建群组成功", new com.google.gson.JsonPrimitive(str(g, "groupid")));
	}

	/** account → the groups that it is a member of, each as gchat/info answers it. */
	private JsonElement groupList(Req r) {
		JsonObject u = user(r.p("account"));
		if (u == null) return fail("用户不存在");
		JsonArray list = new JsonArray();
		if (data.has("groups"))
			for (JsonElement e : data.getAsJsonArray("groups"))
				if (has(e.getAsJsonObject(), "members", str(u, "account"))) list.add(group(e.getAsJsonObject()));
		return ok("", list);
	}

	private JsonElement groupInfo(Req r) {
		JsonObject g = find("groups", "groupid", r.p("groupid"));
		return g == null ? fail("群组不存在") : ok("", group(g));
	}

	/** groupid, groupname, desc → renamed / described anew (an empty name keeps the old one). */
	private JsonElement groupModify(Req r) {
		JsonObject g = find("groups", "groupid", r.p("groupid"));
		if (g == null) return fail("群组不存在");
		if (r.opt("groupname") != null && !r.p("groupname").trim().isEmpty()) g.addProperty("groupName", r.p("groupname").trim());
		if (r.p("desc") != null) g.addProperty("description", r.p("desc"));
		g.addProperty("updateAt", System.currentTimeMillis());
		return ok("修改成功", null);
	}

	/** groupid, members (comma-separated accounts), account (optional, the inviter; else the owner). */
	private JsonElement groupAddMembers(Req r) {
		JsonObject g = find("groups", "groupid", r.p("groupid"));
		if (g == null) return fail("群组不存在");
		if (r.opt("members") == null) return fail("请选择要添加的成员");
		String inviter = user(r.p("account")) != null ? r.p("account") : str(g, "owner");
		int added = addMembers(g, r.p("members"), inviter);
		if (added < 0) return fail("用户不存在");
		g.addProperty("updateAt", System.currentTimeMillis());
		return ok("添加成功", null);
	}

	/** account, groupid → the account leaves; an owner who leaves hands the group on; an empty group is removed. */
	private JsonElement groupQuit(Req r) {
		JsonObject g = find("groups", "groupid", r.p("groupid"));
		if (g == null) return fail("群组不存在");
		String account = r.p("account");
		JsonArray members = g.getAsJsonArray("members");
		boolean removed = false;
		for (int i = members.size() - 1; i >= 0; i--)
			if (members.get(i).getAsString().equals(account)) {
				members.remove(i);
				removed = true;
			}
		if (!removed) return fail("您不在该群组中");
		if (members.size() == 0) data.getAsJsonArray("groups").remove(g);
		else if (str(g, "owner").equals(account)) g.addProperty("owner", members.get(0).getAsString());
		g.addProperty("updateAt", System.currentTimeMillis());
		return ok("已退出群组", null);
	}

	/**
	 * Adds the known accounts of a comma-separated list that are not members yet, and queues an "invite"
	 * for each; returns how many were added, or -1 when the list names no known account at all.
	 */
	private int addMembers(JsonObject g, String accounts, String inviter) {
		if (accounts == null || accounts.trim().isEmpty()) return 0;
		int known = 0, added = 0;
		for (String a : accounts.split(",")) {
			JsonObject u = user(a.trim());
			if (u == null) continue;
			known++;
			String account = str(u, "account");
			if (has(g, "members", account)) continue;
			g.getAsJsonArray("members").add(account);
			added++;
			JsonObject invite = new JsonObject();
			invite.addProperty("kind", "invite");
			invite.addProperty("groupId", str(g, "groupid"));
			invite.addProperty("groupName", str(g, "groupName"));
			invite.addProperty("inviter", inviter);
			invite.addProperty("reason", "邀请你加入群组");
			chatQueue(account, invite);
		}
		return known == 0 ? -1 : added;
	}

	/** A group as ContactGroupInfoData reads it. */
	private JsonObject group(JsonObject g) {
		JsonObject o = new JsonObject();
		o.addProperty("groupid", str(g, "groupid"));
		o.addProperty("groupName", str(g, "groupName"));
		o.addProperty("description", str(g, "description"));
		o.addProperty("owner", str(g, "owner"));
		JsonArray members = new JsonArray();
		for (JsonElement m : g.getAsJsonArray("members")) {
			JsonObject u = user(m.getAsString());
			if (u != null) members.add(contact(u));
		}
		o.addProperty("affiliationsCount", members.size());
		o.add("createAt", time(g.get("createAt").getAsLong()));
		o.add("updateAt", time(g.has("updateAt") ? g.get("updateAt").getAsLong() : g.get("createAt").getAsLong()));
		o.add("members", members);
		return o;
	}

	// ---------------------------------------------------------------- chat relay (stubs/easemob)

	/** account, pwd = hex SHA-1 of hex MD5 of the password → session. */
	private JsonElement chatLogin(Req r) {
		JsonObject u = user(r.p("account"));
		if (u == null || !chatPassword(str(u, "password")).equalsIgnoreCase(String.valueOf(r.p("pwd"))))
			return chatFail(CHAT_BAD_PASSWORD, "用户名或密码错误");
		String session = UUID.randomUUID().toString();
		chatSessions.put(str(u, "account"), session);
		JsonObject o = ok("", null);
		o.addProperty("session", session);
		return o;
	}

	private JsonElement chatLogout(Req r) {
		String account = r.p("account"), session = r.p("session");
		if (session == null || session.equals(chatSessions.get(account))) chatSessions.remove(account);
		return ok("", null);
	}

	/**
	 * from, session, to, chatType (single|group), type (TXT, CMD, …), body, attributes (a JSON object),
	 * msgId, msgTime (ms) → queued for to, or for every other member of group to.
	 */
	private JsonElement chatSend(Req r) {
		String from = r.p("from"), session = r.p("session");
		if (!chatSessions.containsKey(from)) return chatFail(CHAT_NOT_LOGGED_IN, "未登录");
		if (session != null && !session.equals(chatSessions.get(from))) return chatFail(CHAT_CONFLICT, "帐号已在其他设备登录");
		JsonObject m = new JsonObject();
		m.addProperty("kind", "message");
		m.addProperty("msgId", r.opt("msgId") != null ? r.p("msgId") : UUID.randomUUID().toString());
		m.addProperty("from", from);
		m.addProperty("to", r.p("to"));
		m.addProperty("chatType", "group".equals(r.p("chatType")) ? "group" : "single");
		m.addProperty("type", r.opt("type") != null ? r.p("type") : "TXT");
		m.addProperty("body", r.opt("body") != null ? r.p("body") : "");
		m.add("attributes", r.opt("attributes") != null ? JsonParser.parseString(r.p("attributes")) : new JsonObject());
		m.addProperty("msgTime", r.opt("msgTime") != null ? Long.parseLong(r.p("msgTime")) : System.currentTimeMillis());
		List<String> to = new ArrayList<>();
		if (str(m, "chatType").equals("group")) {
			JsonObject g = find("groups", "groupid", r.p("to"));
			if (g == null) return chatFail(CHAT_NO_TARGET, "群组不存在");
			for (JsonElement e : g.getAsJsonArray("members")) if (!e.getAsString().equals(from)) to.add(e.getAsString());
		} else {
			if (user(r.p("to")) == null && find("customerService", "account", r.p("to")) == null)
				return chatFail(CHAT_NO_TARGET, "用户不存在");
			to.add(r.p("to"));
		}
		for (String a : to) chatQueue(a, m);
		JsonObject o = ok("", null);
		o.addProperty("msgId", str(m, "msgId"));
		o.addProperty("msgTime", m.get("msgTime").getAsLong());
		return o;
	}

	/** account, session → {success, items:[…]} and empties the queue; a newer login elsewhere → code -1014. */
	private JsonElement chatPoll(Req r) {
		String account = r.p("account"), current = chatSessions.get(account);
		if (current == null) return chatFail(CHAT_NOT_LOGGED_IN, "未登录");
		if (!current.equals(r.p("session"))) return chatFail(CHAT_CONFLICT, "帐号已在其他设备登录");
		JsonArray items = new JsonArray();
		List<JsonObject> q = chatQueues.remove(account);
		if (q != null) q.forEach(items::add);
		JsonObject o = ok("", null);
		o.add("items", items);
		return o;
	}

	/**
	 * Queues an item for an account's next poll: kind "message" (see chatSend) or kind "invite"
	 * {groupId, groupName, inviter, reason} (group invitation). It is marked offline when the account
	 * is not logged in to the relay now.
	 */
	void chatQueue(String account, JsonObject item) {
		JsonObject copy = item.deepCopy();
		copy.addProperty("offline", !chatSessions.containsKey(account));
		chatQueues.computeIfAbsent(account, a -> new ArrayList<>()).add(copy);
	}

	/** Queues a push for the user by the client id that their last login stored; without one it is not delivered. */
	void push(JsonObject u, int noticeType, String title, String summary, JsonArray sourceIds) {
		String clientId = str(u, "clientId");
		if (clientId.isEmpty()) return;
		JsonObject p = new JsonObject();
		p.addProperty("noticeType", noticeType);
		p.addProperty("title", title);
		p.addProperty("summary", summary);
		p.addProperty("createTime", System.currentTimeMillis());
		p.add("sourceIds", sourceIds.deepCopy());
		pushQueues.computeIfAbsent(clientId, c -> new ArrayList<>()).add(p);
	}

	/** clientId → the pushes queued for it since its last poll. */
	private JsonElement pushPoll(Req r) {
		JsonArray items = new JsonArray();
		List<JsonObject> q = pushQueues.remove(r.p("clientId"));
		if (q != null) q.forEach(items::add);
		return ok("", items);
	}

	static String chatPassword(String plain) {
		return hex("SHA-1", hex("MD5", plain));
	}

	// ---------------------------------------------------------------- state helpers

	/** Stores a picture served under /infocenter/upload/NAME. */
	synchronized void putUpload(String name, byte[] bytes) {
		uploads.put(name, bytes);
	}

	/** Stores a picture (see decodePicture) under a new name PREFIX-…(.png|.jpg); returns the name. */
	String store(String prefix, byte[] b) {
		String name = prefix + "-" + UUID.randomUUID().toString().substring(0, 12) + ((b[0] & 0xff) == 0x89 ? ".png" : ".jpg");
		putUpload(name, b);
		return name;
	}

	/** The URL of an upload name. */
	String uploadUrl(String name) {
		return str(data, "router") + "/upload/" + name;
	}

	/** Base64 (MIME line breaks or a data: prefix allowed) of a JPEG or PNG; null when it is neither. */
	static byte[] decodePicture(String b64) {
		if (b64 == null) return null;
		int comma = b64.startsWith("data:") ? b64.indexOf(',') : -1;
		byte[] b;
		try {
			b = Base64.getMimeDecoder().decode(b64.substring(comma + 1));
		} catch (IllegalArgumentException e) {
			return null;
		}
		boolean png = b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
		boolean jpg = b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8;
		return png || jpg ? b : null;
	}

	/** Decodes the Base64 pictures of a list field (none when absent) into out; the error text, or null. */
	static String pictures(Req r, String field, int max, List<byte[]> out) {
		JsonArray a = r.strings(field);
		if (a == null) return null;
		if (a.size() > max) return "最多只能上传" + max + "张图片";
		for (JsonElement e : a) {
			byte[] b = decodePicture(e.getAsString());
			if (b == null) return "图片格式错误";
			out.add(b);
		}
		return null;
	}

	/** A teacher or parent by account. */
	JsonObject user(String account) {
		if (account == null) return null;
		JsonObject u = find("teachers", "account", account);
		return u != null ? u : find("parents", "account", account);
	}

	/** A teacher or parent by another key. */
	JsonObject findUser(String key, String value) {
		JsonObject u = find("teachers", key, value);
		return u != null ? u : find("parents", key, value);
	}

	/** All teachers, then all parents. */
	List<JsonObject> users() {
		List<JsonObject> l = new ArrayList<>();
		for (String list : new String[] {"teachers", "parents"})
			for (JsonElement e : data.getAsJsonArray(list)) l.add(e.getAsJsonObject());
		return l;
	}

	/** The account that a token was issued to, or null. */
	String accountOf(String token) {
		if (token == null) return null;
		for (Map.Entry<String, String> e : tokens.entrySet()) if (e.getValue().equals(token)) return e.getKey();
		return null;
	}

	/** The caller of an area endpoint by token; null when the token is unknown or a userId sent is not the caller's. */
	JsonObject caller(Req r) {
		return caller(r.opt("token"), r.opt("userId"));
	}

	/**
	 * The user of a token; null when the token is unknown, or when userId is given and is not that user's (null where
	 * the request's userId names someone else, as a parent's child).
	 */
	JsonObject caller(String token, String userId) {
		JsonObject u = user(accountOf(token));
		if (u == null || userId != null && !userId.equals(str(u, "userId"))) return null;
		return u;
	}

	/** A teacher of the student's class, or a parent of the student. */
	boolean mayAccess(JsonObject me, JsonObject st) {
		if (userType(me) == 1) return classesOf(me).contains(str(st, "classId"));
		return has(me, "children", str(st, "userId"));
	}

	/** Class ids of a user, each once: the classes a teacher teaches or heads, or the classes of a parent's children. */
	List<String> classesOf(JsonObject u) {
		Set<String> l = new LinkedHashSet<>();
		if (userType(u) == 1) {
			if (u.has("teaches"))
				for (JsonElement e : u.getAsJsonArray("teaches")) l.add(str(e.getAsJsonObject(), "classId"));
			for (JsonElement e : data.getAsJsonArray("classes"))
				if (str(e.getAsJsonObject(), "classTeacher").equals(str(u, "account"))) l.add(str(e.getAsJsonObject(), "id"));
		} else {
			for (JsonObject s : children(u)) l.add(str(s, "classId"));
		}
		return new ArrayList<>(l);
	}

	static boolean disjoint(List<String> a, List<String> b) {
		for (String x : a) if (b.contains(x)) return false;
		return true;
	}

	int userType(JsonObject u) {
		for (JsonElement e : data.getAsJsonArray("teachers")) if (e == u) return 1;
		return 3;
	}

	JsonObject find(String list, String key, String value) {
		if (value == null || !data.has(list)) return null;
		for (JsonElement e : data.getAsJsonArray(list)) {
			JsonObject o = e.getAsJsonObject();
			if (value.equals(str(o, key))) return o;
		}
		return null;
	}

	/** The students of a class, in the seed's order. */
	List<JsonObject> students(String classId) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonElement e : data.getAsJsonArray("students"))
			if (str(e.getAsJsonObject(), "classId").equals(classId)) l.add(e.getAsJsonObject());
		return l;
	}

	/** The array under a key of the state, made when missing. */
	JsonArray array(String key) {
		return array(data, key);
	}

	/** The array under key, made when missing. */
	static JsonArray array(JsonObject o, String key) {
		if (!o.has(key) || !o.get(key).isJsonArray()) o.add(key, new JsonArray());
		return o.getAsJsonArray(key);
	}

	/** The parent's children as student objects (none for a teacher). */
	List<JsonObject> children(JsonObject u) {
		List<JsonObject> l = new ArrayList<>();
		if (u.has("children"))
			for (JsonElement id : u.getAsJsonArray("children")) {
				JsonObject s = find("students", "userId", id.getAsString());
				if (s != null) l.add(s);
			}
		return l;
	}

	boolean tokenOk(JsonObject u, String token) {
		return token != null && token.equals(tokens.get(str(u, "account")));
	}

	/** A user as the contact lists and Contact/SelectableContact read it. */
	JsonObject contact(JsonObject u) {
		int type = userType(u);
		JsonObject c = new JsonObject();
		c.addProperty("userId", str(u, "userId"));
		c.addProperty("account", str(u, "account"));
		c.addProperty("userName", str(u, "userName"));
		c.addProperty("userType", type);
		c.addProperty("imageUrl", str(u, "imageUrl"));
		c.addProperty("mobile", str(u, "mobile"));
		c.addProperty("remark", "");
		StringBuilder remark = new StringBuilder();
		if (type == 1) {
			for (JsonElement e : u.getAsJsonArray("teaches")) {
				JsonObject sub = find("subjects", "id", str(e.getAsJsonObject(), "subjectId"));
				String t = sub == null ? "" : str(sub, "name") + "老师";
				if (!t.isEmpty() && remark.indexOf(t) < 0) remark.append(remark.length() > 0 ? "、" : "").append(t);
			}
			c.addProperty("position", find("classes", "classTeacher", str(u, "account")) != null ? "2" : "3");
		} else {
			for (JsonObject s : children(u)) remark.append(remark.length() > 0 ? "、" : "").append(str(s, "name"));
			remark.append("家长");
			c.addProperty("position", "");
		}
		c.addProperty("idRemark", remark.toString());
		// friends are kept on the phone only (ContactsDetails); the lists mark them from the local table
		c.addProperty("friend", false);
		return c;
	}

	private String firstTaughtClass(JsonObject u) {
		JsonArray t = u.getAsJsonArray("teaches");
		return t == null || t.size() == 0 ? "" : str(t.get(0).getAsJsonObject(), "classId");
	}

	static boolean has(JsonObject o, String list, String value) {
		if (!o.has(list)) return false;
		for (JsonElement e : o.getAsJsonArray(list)) if (e.getAsString().equals(value)) return true;
		return false;
	}

	static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	/** A number member (ms times, amounts); 0 when it is missing, null or "". */
	static long num(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? 0 : e.getAsLong();
	}

	/** A new id PREFIX-xxxxxxxx. */
	static String newId(String prefix) {
		return prefix + "-" + UUID.randomUUID().toString().substring(0, 8);
	}

	/** Text escaped for HTML. */
	static String esc(String t) {
		return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static JsonObject time(long ms) {
		JsonObject t = new JsonObject();
		t.addProperty("time", ms);
		return t;
	}

	static JsonObject ok(String msg, JsonElement obj) {
		JsonObject o = new JsonObject();
		o.addProperty("success", true);
		o.addProperty("msg", msg);
		if (obj != null) o.add("obj", obj);
		return o;
	}

	static JsonObject fail(String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("success", false);
		o.addProperty("msg", msg);
		return o;
	}

	static JsonObject chatFail(int code, String msg) {
		JsonObject o = fail(msg);
		o.addProperty("code", code);
		return o;
	}

	static String hex(String algorithm, String s) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance(algorithm).digest(s.getBytes(StandardCharsets.UTF_8)))
				b.append(String.format("%02x", x));
			return b.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---------------------------------------------------------------- HTTP plumbing

	private StandInServer() throws IOException {
		reset();
		routes();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stand-in-server");
			t.setDaemon(true);
			return t;
		}));
		http.createContext("/", this::serve);
		http.start();
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/infocenter/upload/")) {
				byte[] b;
				synchronized (this) {
					b = uploads.get(path.substring("/infocenter/upload/".length()));
				}
				if (b == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				else send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", b);
				return;
			}
			Handler h = routes.get(path);
			if (h == null) {
				System.err.println("stand-in server: no handler for " + ex.getRequestMethod() + " " + ex.getRequestURI());
				sendJson(ex, 404, fail("未知接口 " + path));
				return;
			}
			Req r = new Req(ex);
			JsonElement reply;
			synchronized (this) {
				reply = h.handle(r);
			}
			// a handler answering a plain string serves an HTML page (the app's H5 pages)
			if (reply.isJsonPrimitive()) send(ex, 200, "text/html;charset=UTF-8", reply.getAsString().getBytes(StandardCharsets.UTF_8));
			else sendJson(ex, 200, reply);
		} catch (Exception e) {
			e.printStackTrace();
			sendJson(ex, 500, fail("服务器错误: " + e));
		} finally {
			ex.close();
		}
	}

	private void sendJson(HttpExchange ex, int code, JsonElement reply) throws IOException {
		send(ex, code, "application/json;charset=UTF-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
