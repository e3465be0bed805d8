/* Part of the stand-in for the app's back-end services (see StubServer.java), which can't be had here. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.findBy;
import static stubserver.StubServer.matching;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;
import static stubserver.StubServer.str;

/**
 * Logistics: transports (核放单) of an enterprise or a driver's vehicle, one transport and its track,
 * the area server's gate-pass and arrival lists, and the gate flow-diagram files.
 * A transport's IS_CIRCLE is "0" while it is under way and "1" once it is done (history).
 */
class WuLiuRoutes {

	static void register(StubServer server) {
		// main address
		server.route("gatbytradecode", request -> transports(request, "TRADE_CODE", "0"));
		server.route("gatquerybytradecode", request -> transports(request, "TRADE_CODE", "1"));
		server.route("gatbyvehdeclare", request -> transports(request, "VEH_NO",
				"1".equals(request.get("IsNotCircle")) ? "1" : "0"));
		server.route("gatquerybyveh", request -> transports(request, "VEH_NO", "1"));
		server.route("gatquerybykernelno", request -> {
			if (request.user() == null) {
				return fail("登录已失效，请重新登录");
			}
			JsonObject transport = transport(request);
			return transport == null ? fail("未查询到核放单" + request.get("KernelNo")) : ok(transport);
		});
		server.route("track", request -> {
			if (request.user() == null) {
				return fail("登录已失效，请重新登录");
			}
			JsonObject transport = transport(request);
			if (transport == null) {
				return fail("未查询到核放单" + request.get("KernelNo"));
			}
			// The steps are the transport's WL_TRACK, "date~name^date~name".
			JsonArray steps = new JsonArray();
			for (String step : str(transport, "WL_TRACK").split("\\^")) {
				if (step.contains("~")) {
					JsonObject row = new JsonObject();
					row.addProperty("KERNEL_NO", str(transport, "KERNEL_NO"));
					row.addProperty("STEP_DATE", step.substring(0, step.indexOf('~')));
					row.addProperty("STEP_NAME", step.substring(step.indexOf('~') + 1));
					steps.add(row);
				}
			}
			return ok(steps);
		});
		// the area's logistics address (Config.WLURL)
		server.route("WLgetLogiCheckPassPageList", request -> list(request, "passes", null));
		server.route("WLgetChkList502", request -> list(request, "arrivals502", "ENTRY_ID"));
		server.route("WLgetChkList506", request -> list(request, "arrivals506", "ARRIVE_NO"));
		// flow diagrams, GET Config.URL + "wisdomcheck/<file>"
		server.raw("wisdomcheck/", WuLiuRoutes::diagram);
	}

	/** The user's transports (by its TRADE_CODE, or by its vehicle CarNo) in the given state. */
	static JsonObject transports(StubServer.Request request, String field, String circle) {
		JsonObject user = request.user();
		if (user == null) {
			return fail("登录已失效，请重新登录");
		}
		String value = str(user, field.equals("VEH_NO") ? "CarNo" : field);
		JsonArray rows = new JsonArray();
		for (JsonElement element : request.server.data.getAsJsonArray("transports")) {
			JsonObject row = element.getAsJsonObject();
			if (!value.isEmpty() && str(row, field).equals(value) && str(row, "IS_CIRCLE").equals(circle)) {
				rows.add(row);
			}
		}
		rows = matching(rows, request.get("Keywords").trim());
		return ok(page(rows, request.getInt("PageIndex", 1)), rows.size());
	}

	static JsonObject transport(StubServer.Request request) {
		String kernelNo = request.get("KernelNo").trim();
		return kernelNo.isEmpty() ? null : findBy(request.server.data.getAsJsonArray("transports"), "KERNEL_NO", kernelNo);
	}

	/** A list of the area server; numberField set: the keyword must end that number (后4位模糊查询). */
	static JsonObject list(StubServer.Request request, String key, String numberField) {
		if (request.user() == null) {
			return fail("登录已失效，请重新登录");
		}
		String keyword = request.get("Keywords").trim();
		JsonArray rows = new JsonArray();
		if (numberField == null) {
			rows = matching(request.server.data.getAsJsonArray(key), keyword);
		} else {
			for (JsonElement element : request.server.data.getAsJsonArray(key)) {
				if (str(element.getAsJsonObject(), numberField).endsWith(keyword)) {
					rows.add(element);
				}
			}
		}
		return ok(page(rows, request.getInt("PageIndex", 1)), rows.size());
	}

	static void diagram(HttpExchange exchange, byte[] body) throws IOException {
		String name = exchange.getRequestURI().getPath().replaceFirst(".*/wisdomcheck/", "");
		InputStream in = name.matches("[\\w.]+") ? WuLiuRoutes.class.getResourceAsStream("/stubserver/wisdomcheck/" + name) : null;
		if (in == null) {
			StubServer.send(exchange, 404, "text/plain", ("no file " + name).getBytes(StandardCharsets.UTF_8));
			return;
		}
		try (InputStream file = in) {
			StubServer.send(exchange, 200, name.endsWith(".gif") ? "image/gif" : "image/jpeg", StubServer.readAll(file));
		}
	}
}
