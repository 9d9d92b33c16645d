/*
 * 替代服务器的数据（测试用的替代品，不是原服务器）：启动时从 seed.json 读入内存，应用发来的请求改动它，
 * 每个回答都由它算出。健康数据的 daysAgo/time 在读入时换成相对今天的日期。
 */
package replacement;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class Store {

	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	public static class User {
		public int id;
		public String userName, wxCode, mobileNo, wxHeadImgUrl;
		public double balance;  //健康银行余额
	}

	public static class Follow {
		public int follower, followee;
	}

	public static class Course {
		public int id;
		public String title, alias, description, recommendWords, category, openAt, coverImg, courseTimeLength, price;
		public int commentCount, sharedCount;
		public boolean recommended;
	}

	/** 学习记录：某天学了某课程多少分钟 */
	public static class History {
		public int userId, courseId, minutes;
		public String date;
	}

	public static class Tweet {
		public int id, userId;
		public String timelineId, text, title, date, image;
		public boolean recommended;
	}

	/** 赠送/推荐会员卡的消息，id 即 recommendationId；接受时付 price 得到 cardTypeId 的卡 */
	public static class Message {
		public int id, userId, cardTypeId;
		public String title, description, date, method;
		public double price;
		public boolean done;
	}

	public static class CardType {
		public int id, level;
		public String name, price;
	}

	public static class Card {
		public int id, userId, cardTypeId;
		public String cardNo;
	}

	public static class Purchase {
		public int userId, courseId;
		public boolean used;
		public String price, date;
	}

	public static class Points {
		public int userId, points;
		public String title, date;
	}

	public static class SignIn {
		public int userId;
		public String date;
	}

	/** 一次健康数据上传；values 的键即上传名 weight、blood_glucose、blood_systolic_pressure 等 */
	public static class Reading {
		public int userId;
		public Integer daysAgo;
		public String time, date;
		public long lastEdit;
		public Map<String, Double> values;
	}

	public List<User> users;
	public List<Follow> follows;
	public List<Course> courses;
	public List<History> history;
	public List<Tweet> tweets;
	public List<Message> messages;
	public List<CardType> cardTypes;
	public List<Card> cards;
	public List<Purchase> purchases;
	public List<Points> points;
	public List<SignIn> signIns = new ArrayList<>();
	public List<Reading> readings;
	public Map<String, String> home;
	/** 路径 → base64 图片，供首页图片、头像、封面和达人圈照片 */
	public Map<String, String> images;
	public String newUserHead;
	/** 健康 SDK 服务器：设备和账号为所发参数加上 id，上传的测量为所发参数加上 op、recordId 和 createTime */
	public List<Map<String, String>> sdkDevices = new ArrayList<>(), sdkAccounts = new ArrayList<>(), sdkUploads = new ArrayList<>();

	static Store load() {
		try (Reader reader = new InputStreamReader(Store.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
			Store store = new Gson().fromJson(reader, Store.class);
			for (Reading reading : store.readings) {
				reading.date = LocalDate.now().minusDays(reading.daysAgo) + " " + reading.time;
				reading.lastEdit = Math.min(millis(reading.date), System.currentTimeMillis());
			}
			return store;
		} catch (java.io.IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
	}

	static String now() {
		return LocalDateTime.now().format(TIME);
	}

	static long millis(String date) {
		return LocalDateTime.parse(date, TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	public User user(int id) {
		return users.stream().filter(u -> u.id == id).findFirst().orElse(null);
	}

	public User userByWxCode(String wxCode) {
		return users.stream().filter(u -> wxCode.equals(u.wxCode)).findFirst().orElse(null);
	}

	public User userByMobile(String mobileNo) {
		return users.stream().filter(u -> mobileNo.equals(u.mobileNo)).findFirst().orElse(null);
	}

	public Course course(int id) {
		return courses.stream().filter(c -> c.id == id).findFirst().orElse(null);
	}

	public CardType cardType(int id) {
		return cardTypes.stream().filter(t -> t.id == id).findFirst().orElse(null);
	}

	/** 粉丝：关注了 userId 的人 */
	public List<User> fansOf(int userId) {
		return follows.stream().filter(f -> f.followee == userId).map(f -> user(f.follower)).collect(Collectors.toList());
	}

	/** 关注：userId 关注的人 */
	public List<User> followsOf(int userId) {
		return follows.stream().filter(f -> f.follower == userId).map(f -> user(f.followee)).collect(Collectors.toList());
	}

	/** 好友排行：自己和关注的人，按训练总时长从高到低 */
	public List<User> rank(int userId) {
		List<User> friends = new ArrayList<>(followsOf(userId));
		friends.add(user(userId));
		friends.sort(Comparator.comparingInt((User u) -> minutes(u.id)).reversed());
		return friends;
	}

	public List<History> historyOf(int userId) {
		return history.stream().filter(h -> h.userId == userId).collect(Collectors.toList());
	}

	public int minutes(int userId) {
		return historyOf(userId).stream().mapToInt(h -> h.minutes).sum();
	}

	/** 加入人数：学过或买过该课程的人数 */
	public int joinedCount(int courseId) {
		List<Integer> joined = history.stream().filter(h -> h.courseId == courseId).map(h -> h.userId).collect(Collectors.toList());
		purchases.stream().filter(p -> p.courseId == courseId).forEach(p -> joined.add(p.userId));
		return (int) joined.stream().distinct().count();
	}

	public List<Tweet> tweetsOf(int userId) {
		return tweets.stream().filter(t -> t.userId == userId).collect(Collectors.toList());
	}

	public List<Card> cardsOf(int userId) {
		return cards.stream().filter(c -> c.userId == userId).collect(Collectors.toList());
	}

	/** 最高会员卡名：所持卡型中 level 最高者，没有卡时为 "" */
	public String highestBadgeLabel(int userId) {
		return cardsOf(userId).stream().map(c -> cardType(c.cardTypeId)).max(Comparator.comparingInt(t -> t.level))
				.map(t -> t.name).orElse("");
	}

	public int totalPoints(int userId) {
		return points.stream().filter(p -> p.userId == userId).mapToInt(p -> p.points).sum();
	}

	public boolean signedToday(int userId) {
		String today = LocalDate.now().toString();
		return signIns.stream().anyMatch(s -> s.userId == userId && s.date.equals(today));
	}

	/** 某人某天某项最后录入的读数，没有则为 null */
	public Reading latest(int userId, String day, String key) {
		return readings.stream().filter(r -> r.userId == userId && r.date.startsWith(day) && r.values.containsKey(key))
				.max(Comparator.comparingLong(r -> r.lastEdit)).orElse(null);
	}
}
