/*
 * 替代服务器的网页（测试用的替代品，不是原来的网页）：登录后的每个网页地址答一张朴素的 HTML 页，写它的标题、
 * 它所讲的数据和指向它所链接之处的普通链接，都由内存中的数据算出。
 */
package replacement;

import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static replacement.ReplacementServer.HOST;

/**
 * Renders the signed-in user's HTML pages from the in-memory Store. page first tries the fixed
 * paths, then the /courses/N, /tweets/N and /tweets/user/N patterns, and gives null for any other
 * path or an unknown id, so ReplacementServer falls through to its JSON routes. Every link is an
 * absolute address under HOST, so the app's proxy sends clicks back to this server, and all text
 * passes through escape. The payment steps only link to one another: no page changes the balance,
 * cards or purchases.
 */
class Pages {

	private static final Pattern COURSE = Pattern.compile("/courses/(\\d+)");
	private static final Pattern TWEET = Pattern.compile("/tweets/(\\d+)");
	private static final Pattern PERSON = Pattern.compile("/tweets/user/(\\d+)");
	private static final Map<String, String> PAY_TITLES = Map.of("/payments/prepay", "支付", "/payments/choose_card", "选择会员卡",
			"/courses/toLiabilityWaiver", "免责声明", "/courses/wannaRetrain", "申请重修");

	private final Store data;
	private final Store.User me;

	Pages(Store data, Store.User me) {
		this.data = data;
		this.me = me;
	}

	/** 该地址的网页，不是网页地址时为 null */
	String page(String path, Map<String, String> query) {
		switch (path) {
			case "/courses/search":
				return html("课程搜索", courseLinks(data.courses.stream()));
			case "/courses/myPlan":
				return html("我的计划", courseLinks(data.courses.stream().filter(this::mine))
						+ a(HOST + "courses/customized", "定制课程"));
			case "/courses/customized":
				return html("定制课程", courseLinks(data.courses.stream().filter(c -> "customized".equals(c.category))));
			case "/payments/finish":
				return html("支付完成", balance());
			case "/bank":
				return html("健康银行", balance());
			case "/bank/recharge":
				return html("充值", balance() + a(HOST + "payments/prepay?recharge=100", "充值 100 元"));
			case "/vipCards":
				return html("我的会员卡", cards() + cardTypes(true));
			case "/users/recommendRegister":
				return html("推荐注册", p(me.userName + " 邀请您注册"));
			case "/users/recommendVip":
				return html("推荐会员", cardTypes(false));
			case "/users/presentVip":
				return html("赠送会员", cards() + people(data.fansOf(me.id)));
			case "/tweets/following":
				List<Store.User> follows = data.followsOf(me.id);
				return html("关注", tweets(t -> follows.contains(data.user(t.userId))));
			case "/tweets/recommended":
				return html("推荐", tweets(t -> t.recommended));
			case "/tweets/latest":
				return html("最新", tweets(t -> true));
			case "/payments/prepay":
			case "/payments/choose_card":
			case "/courses/toLiabilityWaiver":
			case "/courses/wannaRetrain":
				return pay(path, query);
		}
		Matcher matcher;
		if ((matcher = COURSE.matcher(path)).matches()) {
			Store.Course course = data.course(Integer.parseInt(matcher.group(1)));
			return course == null ? null : course(course);
		}
		if ((matcher = TWEET.matcher(path)).matches()) {
			int id = Integer.parseInt(matcher.group(1));
			return data.tweets.stream().filter(t -> t.id == id).findFirst().map(t -> html("达人圈", tweet(t))).orElse(null);
		}
		if ((matcher = PERSON.matcher(path)).matches()) {
			Store.User user = data.user(Integer.parseInt(matcher.group(1)));
			return user == null ? null : html(user.userName, "<img src=\"" + escape(user.wxHeadImgUrl) + "\">"
					+ p("粉丝 " + data.fansOf(user.id).size() + " · 关注 " + data.followsOf(user.id).size())
					+ tweets(t -> t.userId == user.id));
		}
		return null;
	}

	private boolean mine(Store.Course course) {
		return data.historyOf(me.id).stream().anyMatch(h -> h.courseId == course.id)
				|| data.purchases.stream().anyMatch(p -> p.userId == me.id && p.courseId == course.id);
	}

	private String course(Store.Course course) {
		Store.Purchase bought = data.purchases.stream().filter(p -> p.userId == me.id && p.courseId == course.id).findFirst().orElse(null);
		boolean physical = "physical".equals(course.category);
		String body = p(course.alias) + p(course.recommendWords) + p(course.description)
				+ (course.openAt == null ? "" : p("开课时间：" + course.openAt)) + p("时长：" + course.courseTimeLength)
				+ p("加入 " + data.joinedCount(course.id) + " · 评论 " + course.commentCount + " · 分享 " + course.sharedCount);
		if (bought == null) {
			body += a(HOST + (physical ? "courses/toLiabilityWaiver" : "payments/prepay") + "?courseId=" + course.id, "购买 ￥" + course.price);
		} else if (physical && bought.used) {
			body += p("已使用") + a(HOST + "courses/wannaRetrain?courseId=" + course.id, "申请重修");
		} else {
			body += p("已购买");
		}
		return html(course.title, body);
	}

	/** 付款各步：所买之物、价格和余额，以及下一步 */
	private String pay(String path, Map<String, String> query) {
		String item, next;
		if (query.containsKey("courseId")) {
			Store.Course course = data.course(Integer.parseInt(query.get("courseId")));
			item = course.title + " ￥" + course.price;
			next = "courseId=" + course.id;
		} else if (query.containsKey("cardTypeId")) {
			Store.CardType type = data.cardType(Integer.parseInt(query.get("cardTypeId")));
			item = type.name + " ￥" + type.price;
			next = "cardTypeId=" + type.id;
		} else {
			item = "充值 ￥" + query.get("recharge");
			next = "recharge=" + query.get("recharge");
		}
		String body = p(item) + balance();
		if (path.equals("/payments/choose_card")) {
			body += cards();
		} else if (path.equals("/payments/prepay")) {
			body += a(HOST + "payments/choose_card?" + next, "用会员卡支付");
		} else {
			body += a(HOST + "payments/prepay?" + next, "去支付");
		}
		return html(PAY_TITLES.get(path), body);
	}

	private String balance() {
		return p("余额：￥" + me.balance);
	}

	private String cards() {
		List<Store.Card> cards = data.cardsOf(me.id);
		return cards.isEmpty() ? p("暂无会员卡") : cards.stream()
				.map(c -> p(data.cardType(c.cardTypeId).name + " " + c.cardNo)).collect(Collectors.joining());
	}

	private String cardTypes(boolean buy) {
		return data.cardTypes.stream().map(t -> buy ? a(HOST + "payments/prepay?cardTypeId=" + t.id, t.name + " ￥" + t.price)
				: p(t.name + " ￥" + t.price)).collect(Collectors.joining());
	}

	private String people(List<Store.User> users) {
		return users.stream().map(u -> a(HOST + "tweets/user/" + u.id, u.userName)).collect(Collectors.joining());
	}

	private String courseLinks(Stream<Store.Course> courses) {
		return courses.map(c -> a(HOST + "courses/" + c.id, c.title)).collect(Collectors.joining());
	}

	private String tweets(Predicate<Store.Tweet> filter) {
		return data.tweets.stream().filter(filter).sorted((a, b) -> b.date.compareTo(a.date)).map(this::tweet).collect(Collectors.joining());
	}

	private String tweet(Store.Tweet tweet) {
		Store.User user = data.user(tweet.userId);
		return "<div>" + a(HOST + "tweets/user/" + user.id, user.userName) + p(tweet.text)
				+ (tweet.title == null ? "" : p("课程：" + tweet.title))
				+ (tweet.image == null ? "" : "<img src=\"" + escape(tweet.image) + "\">")
				+ a(HOST + "tweets/" + tweet.id, tweet.date) + "</div>";
	}

	static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + escape(title) + "</title></head><body><h1>"
				+ escape(title) + "</h1>" + body + "</body></html>";
	}

	static String p(String text) {
		return text == null ? "" : "<p>" + escape(text) + "</p>";
	}

	private static String a(String href, String text) {
		return "<p><a href=\"" + escape(href) + "\">" + escape(text) + "</a></p>";
	}

	static String escape(String text) {
		return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
