/* Part of the stand-in for the app's back-end services (see StubServer.java), which can't be had here. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.matching;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;
import static stubserver.StubServer.str;

/**
 * Gate in/out check records (进/出场查验, rows shaped like domain.LogiGatHead under "gateChecks",
 * newest first), the base data of the add form (the area's vehicles under "gateVehicles", the
 * exam containers under "examContainers"), and the vehicles' last reported positions for the map
 * (the rows under "vehicleLocations" that updateLocation writes and deleteVehicle removes).
 */
class GateRoutes {

	static void register(StubServer server) {
		// main address
		server.route("gatquery", request -> {
			if (request.user() == null) {
				return fail("登录已失效，请重新登录");
			}
			JsonArray rows = matching(array(request.server, "gateChecks"), request.get("Keywords").trim());
			return ok(page(rows, request.getInt("PageIndex", 1)), rows.size());
		});
		server.route("getExamContainerList", request -> request.user() == null
				? fail("登录已失效，请重新登录") : ok(array(request.server, "examContainers")));
		server.route("queryLocation", request -> {
			JsonArray rows = new JsonArray();
			String phone = request.get("phoneNo");
			for (JsonElement element : array(request.server, "vehicleLocations")) {
				JsonObject row = element.getAsJsonObject();
				// a row the map can draw: both points given; a driver's map asks for its own phone's only
				if (number(row, "LongitudeBegin") && number(row, "LatitudeBegin")
						&& number(row, "LongitudeEnd") && number(row, "LatitudeEnd")
						&& (phone.isEmpty() || str(row, "PhoneNo").equals(phone))) {
					rows.add(row);
				}
			}
			return ok(rows);
		});
		// the area's logistics address (Config.WLURL)
		server.route("WLgetVehList", request -> request.user() == null
				? fail("登录已失效，请重新登录") : ok(array(request.server, "gateVehicles")));
		server.route("WLaddInCheck", GateRoutes::addInCheck);
	}

	/** A new in/out check record: the plate is required, the flag is I or E. */
	static JsonObject addInCheck(StubServer.Request request) {
		if (request.user() == null) {
			return fail("登录已失效，请重新登录");
		}
		String vehNo = request.get("VEH_NO").trim();
		String flag = request.get("I_E_FLAG");
		if (vehNo.isEmpty()) {
			return fail("车牌号不能为空");
		}
		if (!flag.equals("I") && !flag.equals("E")) {
			return fail("进出标志不正确");
		}
		JsonObject row = new JsonObject();
		row.addProperty("VEH_NO", vehNo);
		row.addProperty("CAR_NO", vehNo);
		row.addProperty("I_E_FLAG", flag);
		row.addProperty("F_CONTA_NO", request.get("F_CONTA_NO"));
		row.addProperty("A_CONTA_NO", request.get("A_CONTA_NO"));
		row.addProperty("KERNEL_NO", "");
		row.addProperty("KERNEL_BIZ_MODE_NAME", flag.equals("I") ? "进场查验" : "出场查验");
		row.addProperty("CUSTOMS_CODE", str(request.user(), "CUSTOMS_CODE"));
		row.addProperty("MESSAGE_DATE", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		row.addProperty("CREATE_DATE", str(row, "MESSAGE_DATE"));
		JsonArray rows = array(request.server, "gateChecks");
		JsonArray updated = new JsonArray();
		updated.add(row);
		updated.addAll(rows);
		request.server.data.add("gateChecks", updated);
		JsonObject reply = ok(row);
		reply.addProperty("Message", "保存成功！");
		return reply;
	}

	static JsonArray array(StubServer server, String key) {
		if (!server.data.has(key)) {
			server.data.add(key, new JsonArray());
		}
		return server.data.getAsJsonArray(key);
	}

	static boolean number(JsonObject row, String field) {
		try {
			Double.parseDouble(str(row, field));
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
