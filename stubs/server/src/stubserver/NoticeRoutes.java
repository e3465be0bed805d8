/* Part of the stand-in for the app's back-end services (see StubServer.java), which can't be had here. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.str;

/**
 * Screens no menu reaches: notices ("bulletins", shaped like domain.Notice, newest first), the public
 * inspection news ("checkNews", shaped like domain.CheckInfoPub, found by declaration number) and
 * the Jin-2 QR codes ("g2Codes", shaped like domain.g2Bean; VALID "1" while the code can still be
 * used at the gate, "0" once it has been, so it only shows in the history).
 */
class NoticeRoutes {

	static void register(StubServer server) {
		server.route("getBulletinList", NoticeRoutes::bulletins);
		server.route("getCheckNewsShowList", NoticeRoutes::checkNews);
		server.route("G2getAllCode", request -> g2Codes(request, "CAR_NO", true));
		server.route("G2getAllCodeByCarNo", request -> g2Codes(request, "CAR_NO", false));
		server.route("G2getAllCodeByTrade", request -> g2Codes(request, "TRADE_CODE", false));
	}

	/** Notices of the asked type, newest first, ten a page; public (no token). */
	static JsonObject bulletins(StubServer.Request request) {
		String type = request.get("BulletinType");
		List<JsonObject> rows = new ArrayList<>();
		for (JsonElement row : request.server.data.getAsJsonArray("bulletins")) {
			if (type.isEmpty() || str(row.getAsJsonObject(), "BULLETIN_TYPE").equals(type)) {
				rows.add(row.getAsJsonObject());
			}
		}
		rows.sort((a, b) -> str(b, "CREATE_DATE").compareTo(str(a, "CREATE_DATE")));
		JsonArray all = new JsonArray();
		rows.forEach(all::add);
		return ok(StubServer.page(all, request.getInt("PageIndex", 1)), all.size());
	}

	/** Inspection news whose declaration number contains the search text; public (no token). */
	static JsonObject checkNews(StubServer.Request request) {
		String entryNo = request.get("EntryNo").trim();
		if (entryNo.isEmpty()) {
			return fail("请输入报关单号");
		}
		JsonArray found = new JsonArray();
		for (JsonElement row : request.server.data.getAsJsonArray("checkNews")) {
			if (str(row.getAsJsonObject(), "ENTRY_ID").contains(entryNo)) {
				found.add(row);
			}
		}
		return ok(StubServer.page(found, request.getInt("PageIndex", 1)), found.size());
	}

	/** The codes of one car or company (only the usable ones when validOnly), key-word filtered and paged. */
	static JsonObject g2Codes(StubServer.Request request, String field, boolean validOnly) {
		if (request.user() == null) {
			return fail("登录已失效，请重新登录");
		}
		String owner = request.get(field).trim();
		if (owner.isEmpty()) {
			return fail(field.equals("CAR_NO") ? "未绑定车辆" : "企业代码为空");
		}
		JsonArray rows = new JsonArray();
		for (JsonElement row : request.server.data.getAsJsonArray("g2Codes")) {
			JsonObject code = row.getAsJsonObject();
			if (str(code, field).equals(owner) && (!validOnly || str(code, "VALID").equals("1"))) {
				rows.add(code);
			}
		}
		rows = StubServer.matching(rows, request.get("KEY_WORDS").trim());
		if (!"true".equals(request.get("NEED_PAGE"))) {
			return ok(rows);
		}
		int size = Math.max(request.getInt("PAGE_SIZE", 10), 1);
		int from = (Math.max(request.getInt("PAGE_INDEX", 1), 1) - 1) * size;
		JsonArray page = new JsonArray();
		for (int i = from; i < rows.size() && i < from + size; i++) {
			page.add(rows.get(i));
		}
		return ok(page, rows.size());
	}
}
