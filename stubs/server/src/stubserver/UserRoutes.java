/* Part of the stand-in for the app's back-end services (see StubServer.java), which can't be had here. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.findBy;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.str;

/** Log-in, the user and the area list. */
class UserRoutes {

	static void register(StubServer server) {
		server.route("login", UserRoutes::login);
		server.route("getAreaRouteList", request -> {
			if (request.user() == null) {
				return fail("登录已失效，请重新登录");
			}
			return ok(request.server.data.getAsJsonArray("areas"));
		});
	}

	static JsonObject login(StubServer.Request request) {
		JsonObject user = findBy(request.server.data.getAsJsonArray("users"), "LOGIN_NO", request.get("LOGIN_NO"));
		if (user == null || !str(user, "PASSWORD").equals(request.get("PASSWORD"))) {
			return fail("用户名或密码错误");
		}
		return ok(userBean(request.server, user));
	}

	/** The UserBean the app keeps as Config.user: the user without its password, with a fresh token. */
	static JsonObject userBean(StubServer server, JsonObject user) {
		JsonObject bean = user.deepCopy();
		bean.remove("PASSWORD");
		bean.addProperty("Tonken", server.issueToken(user));
		JsonArray roleFun = new JsonArray();
		for (JsonElement fun : server.data.getAsJsonArray("roleFun")) {
			if (str(fun.getAsJsonObject(), "ROLE_TYPE").equals(str(user, "USER_TYPE"))) {
				roleFun.add(fun);
			}
		}
		bean.add("RoleFun", roleFun);
		return bean;
	}
}
