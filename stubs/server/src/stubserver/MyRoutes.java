/* Part of the stand-in for the app's back-end services (see StubServer.java), which can't be had here. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.findBy;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.str;

/**
 * The "my" screens: editing the user, and a driver's vehicles (rows shaped like domain.UserVehicle
 * under "userVehicles", one per user and plate; STATUS "1" is the vehicle the user drives now, which
 * is also the user's CarNo). A plate can be tied to several drivers but driven by one at a time.
 */
class MyRoutes {

	static void register(StubServer server) {
		server.route("editUserInfo", MyRoutes::editUserInfo);
		server.route("queryUserVehicle", MyRoutes::queryUserVehicle);
		server.route("relation", MyRoutes::relation);
		server.route("remove", MyRoutes::remove);
		server.route("location", MyRoutes::location);
	}

	static JsonObject editUserInfo(StubServer.Request request) {
		JsonObject user = request.user();
		if (user == null || !str(user, "LOGIN_NO").equals(request.get("LOGIN_NO"))) {
			return fail("登录已失效，请重新登录");
		}
		if (request.get("LOGIN_NAME").trim().isEmpty()) {
			return fail("姓名不能为空");
		}
		if (str(user, "USER_TYPE").equals("1") && (request.get("TRADE_CODE").isEmpty() || request.get("TRADE_NAME").isEmpty())) {
			return fail("企业代码和企业名称不能为空");
		}
		user.addProperty("LOGIN_NAME", request.get("LOGIN_NAME"));
		user.addProperty("TRADE_CODE", request.get("TRADE_CODE"));
		user.addProperty("TRADE_NAME", request.get("TRADE_NAME"));
		return message(ok(new JsonObject()), "修改成功");
	}

	static JsonObject queryUserVehicle(StubServer.Request request) {
		JsonObject user = request.user();
		if (user == null) {
			return fail("登录已失效，请重新登录");
		}
		JsonArray mine = new JsonArray();
		for (JsonElement row : vehicles(request.server)) {
			if (str(row.getAsJsonObject(), "LOGIN_NO").equals(str(user, "LOGIN_NO"))) {
				mine.add(row);
			}
		}
		return ok(mine);
	}

	static JsonObject relation(StubServer.Request request) {
		JsonObject user = request.user();
		if (user == null) {
			return fail("登录已失效，请重新登录");
		}
		String plate = request.get("vheNo").trim();
		if (plate.isEmpty()) {
			return fail("请输入车牌号");
		}
		JsonArray rows = vehicles(request.server);
		int next = 1;
		for (JsonElement row : rows) {
			JsonObject vehicle = row.getAsJsonObject();
			if (str(vehicle, "LOGIN_NO").equals(str(user, "LOGIN_NO")) && str(vehicle, "VEH_NO").equals(plate)) {
				return fail("该车辆已关联");
			}
			next = Math.max(next, Integer.parseInt(str(vehicle, "AUTO_ID")) + 1);
		}
		JsonObject vehicle = new JsonObject();
		vehicle.addProperty("AUTO_ID", String.valueOf(next));
		vehicle.addProperty("LOGIN_NO", str(user, "LOGIN_NO"));
		vehicle.addProperty("VEH_NO", plate);
		vehicle.addProperty("STATUS", "0");
		vehicle.addProperty("CREATE_DATE", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		rows.add(vehicle);
		return message(ok(vehicle), "关联成功");
	}

	static JsonObject remove(StubServer.Request request) {
		JsonObject user = request.user();
		if (user == null) {
			return fail("登录已失效，请重新登录");
		}
		JsonObject vehicle = own(request, user);
		if (vehicle == null) {
			return fail("车辆不存在或已删除");
		}
		vehicles(request.server).remove(vehicle);
		if (str(vehicle, "STATUS").equals("1")) {
			user.addProperty("CarNo", "");
		}
		return message(ok(new JsonObject()), "删除成功");
	}

	/** status "1": the user now drives this vehicle (and no other); "0": not any more. */
	static JsonObject location(StubServer.Request request) {
		JsonObject user = request.user();
		if (user == null) {
			return fail("登录已失效，请重新登录");
		}
		JsonObject vehicle = own(request, user);
		if (vehicle == null) {
			return fail("车辆不存在或已删除");
		}
		String status = request.get("status");
		if (status.equals("1")) {
			for (JsonElement row : vehicles(request.server)) {
				JsonObject other = row.getAsJsonObject();
				if (str(other, "VEH_NO").equals(str(vehicle, "VEH_NO")) && str(other, "STATUS").equals("1")
						&& !str(other, "LOGIN_NO").equals(str(user, "LOGIN_NO"))) {
					// The app reads the phone from characters 6 to 16 of this message.
					return fail("该车已被用户" + str(other, "LOGIN_NO") + "使用，请联系该用户");
				}
			}
			for (JsonElement row : vehicles(request.server)) {
				if (str(row.getAsJsonObject(), "LOGIN_NO").equals(str(user, "LOGIN_NO"))) {
					row.getAsJsonObject().addProperty("STATUS", "0");
				}
			}
			vehicle.addProperty("STATUS", "1");
			user.addProperty("CarNo", str(vehicle, "VEH_NO"));
			return message(ok(new JsonObject()), "切换成功");
		}
		if (!status.equals("0")) {
			return fail("状态不正确");
		}
		if (str(vehicle, "STATUS").equals("1")) {
			user.addProperty("CarNo", "");
		}
		vehicle.addProperty("STATUS", "0");
		return message(ok(new JsonObject()), "已停用该车辆");
	}

	/** The user's own vehicle row named by autoId, or null. */
	static JsonObject own(StubServer.Request request, JsonObject user) {
		JsonObject vehicle = findBy(vehicles(request.server), "AUTO_ID", request.get("autoId"));
		return vehicle == null || !str(vehicle, "LOGIN_NO").equals(str(user, "LOGIN_NO")) ? null : vehicle;
	}

	static JsonArray vehicles(StubServer server) {
		if (!server.data.has("userVehicles")) {
			server.data.add("userVehicles", new JsonArray());
		}
		return server.data.getAsJsonArray("userVehicles");
	}

	static JsonObject message(JsonObject reply, String message) {
		reply.addProperty("Message", message);
		return reply;
	}
}
