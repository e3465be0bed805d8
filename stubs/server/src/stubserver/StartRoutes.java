/* Part of the stand-in for the app's back-end services (see StubServer.java), which can't be had here. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.findBy;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;
import static stubserver.StubServer.str;

/**
 * The start: SMS codes, registering, resetting a password, the user's messages, and the
 * driver's phone reporting its position (rows shaped like domain.VehicleTrajectory, one per phone,
 * under "vehicleLocations", which queryLocation reads).
 */
class StartRoutes {

	private static final Random RANDOM = new Random();

	static void register(StubServer server) {
		server.route("getcode", StartRoutes::getCode);
		server.route("register", StartRoutes::registerUser);
		server.route("findpassword", StartRoutes::findPassword);
		server.route("queryMessage", StartRoutes::queryMessage);
		server.route("removeMessage", StartRoutes::removeMessage);
		server.route("updateLocation", StartRoutes::updateLocation);
		server.route("deleteVehicle", StartRoutes::deleteVehicle);
	}

	/** Issues a 6-digit code for the phone; the SMS gateway can't be had, so it is kept in smsCodes. */
	static JsonObject getCode(StubServer.Request request) {
		String phone = request.get("TelNo");
		if (!phone.matches("1\\d{10}")) {
			return fail("请输入正确手机号码");
		}
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		request.server.smsCodes.put(phone, code);
		return message(ok(new JsonObject()), "验证码已发送，请注意查收");
	}

	static JsonObject registerUser(StubServer.Request request) {
		StubServer server = request.server;
		String phone = request.get("LOGIN_NO");
		String password = request.get("PASSWORD");
		String type = request.get("USER_TYPE");
		JsonArray users = server.data.getAsJsonArray("users");
		if (!phone.matches("1\\d{10}")) {
			return fail("请输入正确手机号码");
		}
		if (findBy(users, "LOGIN_NO", phone) != null) {
			return fail("该手机号码已注册");
		}
		if (!checkCode(server, phone, request.get("VALIDATE_CODE"))) {
			return fail("验证码错误，请重新获取");
		}
		if (password.length() < 6 || !password.equals(request.get("VALIDATE_PASSWORD"))) {
			return fail("两次密码不一致或密码少于6位");
		}
		if (request.get("LOGIN_NAME").trim().isEmpty()) {
			return fail("用户姓名不能为空");
		}
		if (!type.equals("0") && !type.equals("1")) {
			return fail("用户类型不正确");
		}
		if (type.equals("1") && (request.get("TRADE_CODE").isEmpty() || request.get("TRADE_NAME").isEmpty())) {
			return fail("企业代码和企业名称不能为空");
		}
		JsonObject user = new JsonObject();
		user.addProperty("LOGIN_NO", phone);
		user.addProperty("PASSWORD", password);
		user.addProperty("LOGIN_NAME", request.get("LOGIN_NAME"));
		user.addProperty("REAL_NAME", request.get("LOGIN_NAME"));
		user.addProperty("CarNo", "");
		user.addProperty("USER_TYPE", type);
		user.addProperty("TRADE_NAME", type.equals("1") ? request.get("TRADE_NAME") : "");
		user.addProperty("TRADE_CODE", type.equals("1") ? request.get("TRADE_CODE") : "");
		user.addProperty("CUSTOMS_CODE", "");
		user.addProperty("AREA_CODE", "");
		users.add(user);
		server.smsCodes.remove(phone);
		return message(ok(UserRoutes.userBean(server, user)), "注册成功");
	}

	/** Resets a forgotten password (FindPasswordActivity) or changes it (PasswordActivity). */
	static JsonObject findPassword(StubServer.Request request) {
		StubServer server = request.server;
		String phone = request.get("LoginNo");
		String password = request.get("NewPassword");
		JsonObject user = findBy(server.data.getAsJsonArray("users"), "LOGIN_NO", phone);
		if (user == null) {
			return fail("该用户不存在");
		}
		if (!checkCode(server, phone, request.get("ValCode"))) {
			return fail("验证码错误，请重新获取");
		}
		if (password.length() < 6) {
			return fail("密码至少输入6位字符");
		}
		user.addProperty("PASSWORD", password);
		server.smsCodes.remove(phone);
		return message(ok(new JsonObject()), "密码修改成功");
	}

	static boolean checkCode(StubServer server, String phone, String code) {
		String sent = server.smsCodes.get(phone);
		return sent != null && sent.equals(code);
	}

	/** The token user's messages, newest first, ten a page. */
	static JsonObject queryMessage(StubServer.Request request) {
		JsonObject user = request.user();
		if (user == null) {
			return fail("登录已失效，请重新登录");
		}
		List<JsonObject> mine = new ArrayList<>();
		for (JsonElement row : messages(request.server)) {
			if (str(row.getAsJsonObject(), "LOGIN_NO").equals(str(user, "LOGIN_NO"))) {
				mine.add(row.getAsJsonObject());
			}
		}
		mine.sort((a, b) -> str(b, "MESSAGE_DATE").compareTo(str(a, "MESSAGE_DATE")));
		JsonArray rows = new JsonArray();
		mine.forEach(rows::add);
		return ok(page(rows, request.getInt("PageIndex", 1)), rows.size());
	}

	static JsonObject removeMessage(StubServer.Request request) {
		JsonObject user = request.user();
		if (user == null) {
			return fail("登录已失效，请重新登录");
		}
		JsonArray rows = messages(request.server);
		JsonObject message = findBy(rows, "MESSAGE_ID", request.get("messageId"));
		if (message == null || !str(message, "LOGIN_NO").equals(str(user, "LOGIN_NO"))) {
			return fail("消息不存在或已删除");
		}
		rows.remove(message);
		return message(ok(new JsonObject()), "删除成功");
	}

	static JsonArray messages(StubServer server) {
		if (!server.data.has("messages")) {
			server.data.add("messages", new JsonArray());
		}
		return server.data.getAsJsonArray("messages");
	}

	/** The phone's last position: the row's end moves to the new fix, its old end becomes the begin. */
	static JsonObject updateLocation(StubServer.Request request) {
		String phone = request.get("phoneNo");
		JsonObject user = findBy(request.server.data.getAsJsonArray("users"), "LOGIN_NO", phone);
		if (user == null || !str(user, "USER_TYPE").equals("0")) {
			return fail("该手机号码不是司机用户");
		}
		try {
			Double.parseDouble(request.get("longitudeEnd"));
			Double.parseDouble(request.get("latitudeEnd"));
		} catch (NumberFormatException e) {
			return fail("位置信息不正确");
		}
		JsonArray rows = locations(request.server);
		JsonObject row = findBy(rows, "PhoneNo", phone);
		if (row == null) {
			row = new JsonObject();
			row.addProperty("Guid", UUID.randomUUID().toString());
			row.addProperty("PhoneNo", phone);
			row.addProperty("LongitudeBegin", request.get("longitudeEnd"));
			row.addProperty("LatitudeBegin", request.get("latitudeEnd"));
			rows.add(row);
		} else {
			row.addProperty("LongitudeBegin", str(row, "LongitudeEnd"));
			row.addProperty("LatitudeBegin", str(row, "LatitudeEnd"));
		}
		row.addProperty("VehNo", request.get("vehNo"));
		row.addProperty("LongitudeEnd", request.get("longitudeEnd"));
		row.addProperty("LatitudeEnd", request.get("latitudeEnd"));
		row.addProperty("Reserved1", request.get("reserved1"));
		return ok(row);
	}

	/** Takes the phone's position off. */
	static JsonObject deleteVehicle(StubServer.Request request) {
		JsonArray rows = locations(request.server);
		JsonObject row;
		while ((row = findBy(rows, "PhoneNo", request.get("phoneNo"))) != null) {
			rows.remove(row);
		}
		return message(ok(new JsonObject()), "删除成功");
	}

	static JsonArray locations(StubServer server) {
		if (!server.data.has("vehicleLocations")) {
			server.data.add("vehicleLocations", new JsonArray());
		}
		return server.data.getAsJsonArray("vehicleLocations");
	}

	static JsonObject message(JsonObject reply, String message) {
		reply.addProperty("Message", message);
		return reply;
	}
}
