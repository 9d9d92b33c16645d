/*
 * 替代服务器（测试用的替代品，不是原来的服务器）：代替应用的后台 http://shop.example/（JSON 和网页）和健康 SDK 的
 * 服务器 http://apps.server.example:80/jkezapp/（XML）。测试和启动命令在进程内调用 start()：它在 127.0.0.1 的空闲
 * 端口上监听，读入 seed.json 的新副本，并设置 JVM 的 http 代理，使应用原样不变的地址都到这里。经代理的请求行是绝对
 * 地址，Host 头区分两个服务器。没有短信：验证码打印出来，也可由 smsCode 读取。应用密钥检查 checkAppkey 从不通过。
 */
package replacement;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Routes each request by its Host header. The health SDK host gets XML from sdk. Every other host
 * goes to shop, which tries stored images first, then the sign-in routes, then a 302 to the login
 * page when the SESSION cookie names no signed-in user, then the HTML from Pages, and last the
 * JSON routes that answer {code, result}. Registration needs an earlier wxLogin that left the
 * WeChat code in the session, and a verificationCode request for the same mobile number.
 */
public class ReplacementServer {

	static final String HOST = "http://shop.example/";
	/** 登录答复设置的会话 cookie 名 */
	public static final String COOKIE = "SESSION";
	private static final String OK = "e.ex.mm.0000";
	/** 当日数据的键，即上传名 */
	private static final String[] MEASURES = {"weight", "blood_glucose", "blood_systolic_pressure", "blood_diastolic_pressure", "heart_rate"};
	/** 图表：grids → 结果键，然后成对的序列键和它的上传名 */
	private static final Map<String, String[]> GRIDS = Map.of(
			"WEIGHT", new String[] {"weight", "weight", "weight"},
			"BLOOD_GLUCOSE", new String[] {"blood_glucose", "blood_glucose", "blood_glucose"},
			"BLOOD_PRESSURE", new String[] {"blood_pressure", "systolic", "blood_systolic_pressure",
					"diastolic", "blood_diastolic_pressure", "heart_rate", "heart_rate"},
			"BLOOD_FAT", new String[] {"blood_fat", "blood_fat", "blood_fat"});

	/** 内存中的数据，测试可直接查看 */
	public final Store data = Store.load();
	private final HttpServer server;
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final Map<String, Session> sessions = new HashMap<>();
	private final Map<String, String> smsCodes = new HashMap<>();
	private final Random random = new Random();
	private final Gson gson = new Gson();

	/** 会话：登录的用户，或尚未注册的微信账号（注册时绑定它） */
	private static class Session {
		Integer userId;
		String wxCode;
	}

	public static ReplacementServer start() {
		try {
			ReplacementServer replacement = new ReplacementServer();
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(replacement.port()));
			return replacement;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private ReplacementServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.setExecutor(executor);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		executor.shutdown();
	}

	/** 为该手机号发出的验证码（没有短信，服务器打印它） */
	public synchronized String smsCode(String mobileNo) {
		return smsCodes.get(mobileNo);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
			byte[] body = ex.getRequestBody().readAllBytes();
			// One lock around the whole dispatch: the executor runs requests on several threads,
			// sessions and smsCodes are HashMaps, and smsCode reads under the same lock.
			synchronized (this) {
				if (host.equals("apps.server.example")) {
					// GET 的查询串和 POST 的表单都收，都按表单编码解码
					Map<String, String> params = params(uri.getRawQuery());
					params.putAll(params(new String(body, UTF_8)));
					sdk(ex, uri.getPath(), params);
				} else {
					shop(ex, uri.getPath(), params(uri.getRawQuery()), body);
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			// Any RuntimeException becomes a 500 whose body is the exception's text. Examples are
			// a query number that does not parse, or an unknown grids key, which leaves grid null
			// in series.
			send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(UTF_8));
		} finally {
			ex.close();
		}
	}

	private void shop(HttpExchange ex, String path, Map<String, String> query, byte[] body) throws IOException {
		String image = data.images.get(path);
		if (image != null) {
			send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", Base64.getDecoder().decode(image));
			return;
		}
		String token = cookie(ex);
		Session session = sessions.get(token);
		switch (path) {
			case "/users/wxLogin":
				login(ex, query.getOrDefault("code", ""));
				return;
			case "/users/verificationCode":
				verificationCode(ex, query.getOrDefault("mobileNo", ""));
				return;
			case "/users/register":
				register(ex, session, JsonParser.parseString(new String(body, UTF_8)).getAsJsonObject());
				return;
			case "/login":
				page(ex, Pages.html("登录", Pages.p("请在应用中用微信登录。")));
				return;
		}
		if (session == null || session.userId == null) {
			ex.getResponseHeaders().set("Location", HOST + "login");
			send(ex, 302, null, new byte[0]);
			return;
		}
		Store.User me = data.user(session.userId);
		String html = new Pages(data, me).page(path, query);
		if (html != null) {
			page(ex, html);
			return;
		}
		switch (path) {
			case "/users/allInfo":
				answer(ex, OK, userInfo(me));
				break;
			case "/users/logout":
				sessions.remove(token);
				answer(ex, OK, null);
				break;
			case "/users/sign":
				sign(ex, me);
				break;
			case "/homePage":
				answer(ex, OK, gson.toJsonTree(data.home));
				break;
			case "/users/trainingData":
				answer(ex, OK, trainingData(me));
				break;
			case "/courses/category":
				answer(ex, OK, courses(data.courses.stream().sorted(Comparator.comparing((Store.Course c) -> c.category)), query));
				break;
			case "/courses/recommend":
				answer(ex, OK, courses(data.courses.stream().filter(c -> c.recommended), query));
				break;
			case "/courses/hottest":
				answer(ex, OK, courses(data.courses.stream()
						.sorted(Comparator.comparingInt((Store.Course c) -> data.joinedCount(c.id)).reversed()), query));
				break;
			case "/users/friendRank":
				answer(ex, OK, fans(data.rank(me.id)));
				break;
			case "/users/fans":
				answer(ex, OK, fans(data.fansOf(me.id)));
				break;
			case "/users/follows":
				answer(ex, OK, fans(data.followsOf(me.id)));
				break;
			case "/messages":
				answer(ex, OK, messages(me));
				break;
			case "/recommendations/accept":
			case "/recommendations/decline":
				recommendation(ex, me, Integer.parseInt(query.getOrDefault("recommendationId", "0")), path.endsWith("accept"));
				break;
			case "/points":
				answer(ex, OK, list(data.points.stream().filter(p -> p.userId == me.id)
						.sorted(Comparator.comparing((Store.Points p) -> p.date).reversed()).map(gson::toJsonTree)));
				break;
			case "/purchaseHistories":
				answer(ex, OK, list(data.purchases.stream().filter(p -> p.userId == me.id).map(this::purchase)));
				break;
			case "/healthData/grids":
				answer(ex, OK, series(me, query));
				break;
			case "/healthData/today":
				answer(ex, OK, day(me, LocalDate.now().toString()));
				break;
			case "/healthData/atDate":
				answer(ex, OK, day(me, query.getOrDefault("date", LocalDate.now().toString()).substring(0, 10)));
				break;
			case "/healthData":
				saveReading(ex, me, query.getOrDefault("date", Store.now()), new String(body, UTF_8));
				break;
			case "/tweets":
				postTweet(ex, me, query, body);
				break;
			default:
				send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(UTF_8));
		}
	}

	/** 微信登录：code 代表一个微信账号；已注册 → 0000，否则 1001 并在会话里记下它 */
	private void login(HttpExchange ex, String wxCode) throws IOException {
		Session session = new Session();
		String token = UUID.randomUUID().toString().replace("-", "");
		sessions.put(token, session);
		ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + token + "; Path=/");
		Store.User user = data.userByWxCode(wxCode);
		if (user != null) {
			session.userId = user.id;
			answer(ex, OK, null);
		} else {
			session.wxCode = wxCode;
			answer(ex, "e.ex.mm.1001", null);
		}
	}

	private void verificationCode(HttpExchange ex, String mobileNo) throws IOException {
		if (data.userByMobile(mobileNo) != null) {
			answer(ex, "e.ex.mm.1002", null);
			return;
		}
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(mobileNo, code);
		System.out.println("[replacement server] SMS code for " + mobileNo + ": " + code);
		answer(ex, OK, null);
	}

	private void register(HttpExchange ex, Session session, JsonObject bean) throws IOException {
		String mobileNo = string(bean, "mobileNo");
		if (session == null || session.wxCode == null || data.userByWxCode(session.wxCode) != null) {
			answer(ex, "e.ex.mm.1001", null);
			return;
		}
		if (!Objects.equals(string(bean, "verificationCode"), smsCodes.get(mobileNo)) || mobileNo == null) {
			answer(ex, "e.ex.mm.1004", null);
			return;
		}
		Store.User user = new Store.User();
		// A new id is one more than the largest in use, and 1 when the list is empty; the same
		// rule gives card and tweet ids.
		user.id = data.users.stream().mapToInt(u -> u.id).max().orElse(0) + 1;
		user.userName = string(bean, "name");
		user.mobileNo = mobileNo;
		user.wxCode = session.wxCode;
		user.wxHeadImgUrl = data.newUserHead;
		data.users.add(user);
		smsCodes.remove(mobileNo);
		answer(ex, OK, null);
	}

	/** 每日签到：一天一次，加 10 积分 */
	private void sign(HttpExchange ex, Store.User me) throws IOException {
		if (data.signedToday(me.id)) {
			answer(ex, "e.ex.mm.1006", null);
			return;
		}
		Store.SignIn signIn = new Store.SignIn();
		signIn.userId = me.id;
		signIn.date = LocalDate.now().toString();
		data.signIns.add(signIn);
		Store.Points points = new Store.Points();
		points.userId = me.id;
		points.points = 10;
		points.title = "每日签到";
		points.date = Store.now();
		data.points.add(points);
		answer(ex, OK, null);
	}

	private JsonObject userInfo(Store.User me) {
		JsonObject links = new JsonObject();
		for (String link : new String[] {"recommendRegister", "recommendVip", "presentVip"}) {
			links.addProperty(link, HOST + "users/" + link);
		}
		JsonObject user = new JsonObject();
		user.addProperty("fansCount", data.fansOf(me.id).size());
		user.addProperty("followCount", data.followsOf(me.id).size());
		user.addProperty("tweetsCount", data.tweetsOf(me.id).size());
		user.addProperty("highestBadgeLabel", data.highestBadgeLabel(me.id));
		user.addProperty("totalPoints", data.totalPoints(me.id));
		user.addProperty("messagesCount", data.messages.stream().filter(m -> m.userId == me.id && !m.done).count());
		user.addProperty("userName", me.userName);
		user.addProperty("wxHeadImgUrl", me.wxHeadImgUrl);
		user.addProperty("signed", data.signedToday(me.id));
		user.add("links", links);
		return user;
	}

	/** 训练汇总：总时长（分钟）、天数、次数、好友中的排名和最近学习的课程 */
	private JsonObject trainingData(Store.User me) {
		List<Store.History> rows = data.historyOf(me.id);
		JsonObject summary = new JsonObject();
		summary.addProperty("timeLength", String.valueOf(data.minutes(me.id)));
		summary.addProperty("days", String.valueOf(rows.stream().map(h -> h.date).distinct().count()));
		summary.addProperty("times", String.valueOf(rows.size()));
		summary.addProperty("rank", String.valueOf(data.rank(me.id).indexOf(me) + 1));
		summary.add("latestCourseHistories", list(rows.stream().sorted(Comparator.comparing((Store.History h) -> h.date).reversed())
				.map(h -> h.courseId).distinct().limit(3).map(id -> course(data.course(id)))));
		return summary;
	}

	/** 分页的课程列表，page 从 0 起 */
	private JsonArray courses(Stream<Store.Course> courses, Map<String, String> query) {
		int page = Integer.parseInt(query.getOrDefault("page", "0"));
		int size = Integer.parseInt(query.getOrDefault("size", "10"));
		return list(courses.skip((long) page * size).limit(size).map(this::course));
	}

	private JsonObject course(Store.Course course) {
		JsonObject json = gson.toJsonTree(course).getAsJsonObject();
		json.addProperty("joinedCount", data.joinedCount(course.id));
		json.addProperty("detailLink", HOST + "courses/" + course.id);
		return json;
	}

	private JsonArray fans(List<Store.User> users) {
		return list(users.stream().map(u -> {
			JsonObject fans = new JsonObject();
			fans.addProperty("userName", u.userName);
			fans.addProperty("wxHeadImgUrl", u.wxHeadImgUrl);
			fans.addProperty("total", data.minutes(u.id));
			fans.addProperty("link", HOST + "tweets/user/" + u.id);
			return fans;
		}));
	}

	private JsonArray messages(Store.User me) {
		return list(data.messages.stream().filter(m -> m.userId == me.id).map(m -> {
			JsonObject actions = new JsonObject();
			actions.add("left", button(m, "decline"));
			actions.add("right", button(m, "accept"));
			JsonObject message = new JsonObject();
			message.addProperty("title", m.title);
			message.addProperty("date", m.date);
			message.addProperty("description", m.description);
			message.addProperty("done", m.done);
			message.add("actions", actions);
			return message;
		}));
	}

	private JsonObject button(Store.Message message, String action) {
		JsonObject data = new JsonObject();
		data.addProperty("recommendationId", message.id);
		JsonObject button = new JsonObject();
		button.addProperty("method", message.method);
		button.addProperty("link", HOST + "recommendations/" + action);
		button.add("data", data);
		return button;
	}

	/** 接受：已有此卡型 → 1007，余额不足 → 1015，否则付款、得卡；接受或拒绝后消息已处理 */
	private void recommendation(HttpExchange ex, Store.User me, int id, boolean accept) throws IOException {
		Store.Message message = data.messages.stream().filter(m -> m.id == id && m.userId == me.id && !m.done).findFirst().orElse(null);
		if (message == null) {
			answer(ex, "e.ex.mm.1003", null);
			return;
		}
		if (accept) {
			if (data.cardsOf(me.id).stream().anyMatch(c -> c.cardTypeId == message.cardTypeId)) {
				answer(ex, "e.ex.mm.1007", null);
				return;
			}
			if (me.balance < message.price) {
				answer(ex, "e.ex.mm.1015", null);
				return;
			}
			me.balance -= message.price;
			Store.Card card = new Store.Card();
			card.id = data.cards.stream().mapToInt(c -> c.id).max().orElse(0) + 1;
			card.userId = me.id;
			card.cardTypeId = message.cardTypeId;
			card.cardNo = String.format("VIP%04d", card.id);
			data.cards.add(card);
		}
		message.done = true;
		answer(ex, OK, null);
	}

	private JsonObject purchase(Store.Purchase purchase) {
		Store.Course course = data.course(purchase.courseId);
		JsonObject json = new JsonObject();
		json.addProperty("title", course.title);
		json.addProperty("price", purchase.price);
		json.addProperty("date", purchase.date);
		json.addProperty("category", course.category);
		json.addProperty("used", purchase.used);
		json.addProperty("link", HOST + "courses/" + course.id);
		return json;
	}

	/** 某天每项最新的读数 {value, lastEdit}，没有则为 null */
	private JsonObject day(Store.User me, String day) {
		JsonObject values = new JsonObject();
		for (String key : MEASURES) {
			Store.Reading reading = data.latest(me.id, day, key);
			if (reading == null) {
				values.add(key, JsonNull.INSTANCE);
			} else {
				JsonObject value = new JsonObject();
				value.addProperty("value", reading.values.get(key));
				value.addProperty("lastEdit", reading.lastEdit);
				values.add(key, value);
			}
		}
		JsonObject result = new JsonObject();
		result.addProperty("date", day);
		result.add("data", values);
		return result;
	}

	/** 图表序列：每天一个值（当天最新的读数或 null），从 date（默认今天）往前共 days 天，最新的在前 */
	private JsonObject series(Store.User me, Map<String, String> query) {
		String[] grid = GRIDS.get(query.get("grids"));
		int days = Integer.parseInt(query.getOrDefault("days", "7"));
		LocalDate end = LocalDate.parse(query.getOrDefault("date", LocalDate.now().toString()).substring(0, 10));
		JsonObject group = new JsonObject();
		// grid[0] names the result, and the pairs start at index 1. For BLOOD_PRESSURE, i = 1, 3
		// and 5 give the systolic, diastolic and heart_rate arrays, each filled from the upload
		// name at grid[i + 1].
		for (int i = 1; i < grid.length; i += 2) {
			JsonArray values = new JsonArray();
			for (int d = 0; d < days; d++) {
				// Index 0 holds the end date and index days − 1 the earliest day, so the newest
				// value comes first.
				Store.Reading reading = data.latest(me.id, end.minusDays(d).toString(), grid[i + 1]);
				values.add(reading == null ? null : String.valueOf(reading.values.get(grid[i + 1])));
			}
			group.add(grid[i], values);
		}
		JsonObject result = new JsonObject();
		result.add(grid[0], group);
		return result;
	}

	private void saveReading(HttpExchange ex, Store.User me, String date, String body) throws IOException {
		Store.Reading reading = new Store.Reading();
		reading.userId = me.id;
		reading.date = date;
		reading.lastEdit = System.currentTimeMillis();
		reading.values = new HashMap<>();
		JsonParser.parseString(body).getAsJsonObject().entrySet()
				.forEach(e -> reading.values.put(e.getKey(), e.getValue().getAsDouble()));
		data.readings.add(reading);
		answer(ex, OK, null);
	}

	/** 达人圈发图：正文是 JPEG，text（课程分享时还有 timelineId、title）在查询串里 */
	private void postTweet(HttpExchange ex, Store.User me, Map<String, String> query, byte[] jpeg) throws IOException {
		Store.Tweet tweet = new Store.Tweet();
		tweet.id = data.tweets.stream().mapToInt(t -> t.id).max().orElse(0) + 1;
		tweet.userId = me.id;
		tweet.text = query.get("text");
		tweet.timelineId = query.get("timelineId");
		tweet.title = query.get("title");
		tweet.date = Store.now();
		tweet.image = "/images/tweets/" + tweet.id + ".jpg";
		data.images.put(tweet.image, Base64.getEncoder().encodeToString(jpeg));
		data.tweets.add(tweet);
		JsonObject result = new JsonObject();
		result.addProperty("id", tweet.id);
		answer(ex, OK, result);
	}

	/** 健康 SDK 的服务器，答复 XmlRecordParser 读的 XML */
	private void sdk(HttpExchange ex, String path, Map<String, String> params) throws IOException {
		String op = path.substring(path.lastIndexOf('/') + 1);
		String xml;
		switch (op) {
			case "autoregister": {
				Map<String, String> device = data.sdkDevices.stream().filter(d -> Objects.equals(d.get("imei"), params.get("imei"))
						&& Objects.equals(d.get("mac"), params.get("mac"))).findFirst().orElse(null);
				if (device == null) {
					device = new HashMap<>(params);
					device.put("id", String.valueOf(10001 + data.sdkDevices.size()));
					device.put("loginno", "JK" + device.get("id"));
					data.sdkDevices.add(device);
				}
				xml = xml("200", "info", "id", device.get("id"), "loginno", device.get("loginno"));
				break;
			}
			case "register": {
				boolean known = data.sdkAccounts.stream().anyMatch(a -> Objects.equals(a.get("mo"), params.get("mo")));
				if (!known) {
					Map<String, String> account = new HashMap<>(params);
					account.put("id", String.valueOf(20001 + data.sdkAccounts.size()));
					data.sdkAccounts.add(account);
				}
				xml = xml(known ? "201" : "200", null);
				break;
			}
			case "login": {
				// 账号 mo 和编码后的密码 psd 都与注册时所发的相同才通过
				Map<String, String> account = data.sdkAccounts.stream().filter(a -> Objects.equals(a.get("mo"), params.get("mo"))
						&& Objects.equals(a.get("psd"), params.get("psd"))).findFirst().orElse(null);
				xml = account == null ? xml("400", null) : xml("200", "userinfo", "id", account.get("id"), "mo", account.get("mo"));
				break;
			}
			case "uploadbpdate":
			case "uploadbdsdata":
			case "uploadelsdata": {
				Map<String, String> upload = new HashMap<>(params);
				upload.put("op", op);
				upload.put("recordId", String.valueOf(data.sdkUploads.size() + 1));
				upload.put("createTime", Store.now());
				data.sdkUploads.add(upload);
				String list = op.equals("uploadbpdate") ? "bpData" : op.equals("uploadbdsdata") ? "bdsData" : "esData";
				xml = xml("200", list, "createTime", upload.get("createTime"), "id", upload.get("recordId"));
				break;
			}
			case "checkAppkey":
				// 应用密钥检查（许可检查）从不通过
				xml = xml("600", null);
				break;
			default:
				send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(UTF_8));
				return;
		}
		send(ex, 200, "text/xml; charset=UTF-8", xml.getBytes(UTF_8));
	}

	/** 值元素里没有空白；字段都在列表元素之内 */
	private static String xml(String success, String list, String... fields) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><success>").append(success).append("</success>");
		if (list != null) {
			xml.append('<').append(list).append('>');
			for (int i = 0; i < fields.length; i += 2) {
				xml.append('<').append(fields[i]).append('>').append(Pages.escape(fields[i + 1])).append("</").append(fields[i]).append('>');
			}
			xml.append("</").append(list).append('>');
		}
		return xml.append("</response>").toString();
	}

	private static String string(JsonObject json, String key) {
		JsonElement value = json.get(key);
		return value == null || value.isJsonNull() ? null : value.getAsString();
	}

	private static JsonArray list(Stream<? extends JsonElement> items) {
		JsonArray list = new JsonArray();
		items.forEach(list::add);
		return list;
	}

	private static Map<String, String> params(String raw) {
		Map<String, String> params = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				// Splits at the first '=' only, so a value may contain '='. Keys are not
				// URL-decoded, and a later duplicate key replaces the earlier one.
				String[] kv = pair.split("=", 2);
				if (!pair.isEmpty()) {
					params.put(kv[0], kv.length < 2 ? "" : URLDecoder.decode(kv[1], UTF_8));
				}
			}
		}
		return params;
	}

	private static String cookie(HttpExchange ex) {
		for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
			for (String part : header.split(";")) {
				String[] kv = part.trim().split("=", 2);
				if (kv.length == 2 && kv[0].equals(COOKIE)) {
					return kv[1];
				}
			}
		}
		return null;
	}

	private void answer(HttpExchange ex, String code, JsonElement result) throws IOException {
		JsonObject json = new JsonObject();
		json.addProperty("code", code);
		if (result != null) {
			json.add("result", result);
		}
		send(ex, 200, "application/json; charset=UTF-8", json.toString().getBytes(UTF_8));
	}

	private static void page(HttpExchange ex, String html) throws IOException {
		ex.getResponseHeaders().set("Cache-Control", "no-store");
		send(ex, 200, "text/html; charset=UTF-8", html.getBytes(UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		if (type != null) {
			ex.getResponseHeaders().set("Content-Type", type);
		}
		// HttpExchange takes -1 as "no body"; 0 would announce a chunked body of unknown length.
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			ex.getResponseBody().write(body);
		}
	}
}
