/* Part of the stand-in for the app's back-end services (see StubServer.java), which can't be had here. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import static stubserver.StubServer.fail2;
import static stubserver.StubServer.findBy;
import static stubserver.StubServer.matching;
import static stubserver.StubServer.ok2;
import static stubserver.StubServer.page;
import static stubserver.StubServer.str;

/**
 * Mobile inspection declarations (Wisydcy moveCheck/decl): the four lists, one declaration, one-key
 * submit and manual spot-check assignment. Data: "decls" (CiqmsDecl-shaped). A declaration's
 * checkStatusCode is its stage: "00" not yet selected for inspection (manual spot-check list),
 * "10" awaiting mobile inspection, "30" inspection finished (result query).
 */
class DeclRoutes {

	static final String NOT_SELECTED = "00", AWAITING = "10", FINISHED = "30";
	static final Map<String, String> FORMS = new LinkedHashMap<>();

	static {
		FORMS.put("20", "集装箱木质包装查验");
		FORMS.put("70", "进口商品检验检疫");
		FORMS.put("72", "进口机电产品检验检疫");
		FORMS.put("74", "出口食品现场查验");
		FORMS.put("76", "不合格后续处置记录");
	}

	static void register(StubServer server) {
		server.route("qureyInfoList0", request -> list(request, AWAITING));
		server.route("qureyInfoList1", request -> list(request, FINISHED));
		server.route("qureyInfoList2", request -> list(request, null));
		server.route("qureyInfoList3", request -> list(request, NOT_SELECTED));
		server.route("queryInfoByNo", DeclRoutes::queryInfoByNo);
		server.route("oneKeySubmit", DeclRoutes::oneKeySubmit);
		server.route("TxCiqmsManCheck", DeclRoutes::manCheck);
	}

	static JsonArray decls(StubServer server) {
		return server.data.getAsJsonArray("decls");
	}

	/** filter {"param", "pageNum"}: the stage's declarations (all for null) matching param, ten a page. */
	static JsonObject list(StubServer.Request request, String stage) {
		JsonObject filter = request.filter();
		JsonArray rows = new JsonArray();
		for (JsonElement element : decls(request.server)) {
			JsonObject decl = element.getAsJsonObject();
			if (stage == null || stage.equals(str(decl, "checkStatusCode"))) {
				JsonObject row = decl.deepCopy();
				row.remove("goodsList");
				row.remove("containerList");
				row.remove("billsList");
				row.remove("operateList");
				rows.add(row);
			}
		}
		JsonArray found = matching(rows, str(filter, "param").trim());
		int pageNum = filter.has("pageNum") ? filter.get("pageNum").getAsInt() : 1;
		return ok2(page(found, pageNum), found.size());
	}

	/** declNo (GetSaveByNo), or the bare number as filter: the whole declaration. */
	static JsonObject queryInfoByNo(StubServer.Request request) {
		String declNo = request.get("declNo").isEmpty() ? request.get("filter") : request.get("declNo");
		JsonObject decl = findBy(decls(request.server), "declNo", declNo.trim());
		return decl == null ? fail2("未找到该报关单") : ok2(decl.deepCopy(), 1);
	}

	/** declNo: finishes the declaration's mobile inspection. */
	static JsonObject oneKeySubmit(StubServer.Request request) {
		JsonObject decl = findBy(decls(request.server), "declNo", request.get("declNo"));
		if (decl == null) {
			return fail2("未找到该报关单");
		}
		if (!AWAITING.equals(str(decl, "checkStatusCode"))) {
			return fail2("该报关单不在待查验状态");
		}
		setStage(decl, FINISHED, "查验完毕");
		addHistory(decl, "一键提交", "");
		return ok2(new JsonObject(), 1);
	}

	/**
	 * filter as ManCheck sends it, a Java map's text: {declNo=X, checkItemNo=20_70} (either order).
	 * Assigns the ticked forms to the declaration, which then awaits mobile inspection.
	 */
	static JsonObject manCheck(StubServer.Request request) {
		Map<String, String> filter = new LinkedHashMap<>();
		String text = request.get("filter").trim().replaceAll("^\\{|\\}$", "");
		for (String pair : text.split(", ")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				filter.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
			}
		}
		JsonObject decl = findBy(decls(request.server), "declNo", String.valueOf(filter.get("declNo")));
		if (decl == null) {
			return fail2("未找到该报关单");
		}
		if (!NOT_SELECTED.equals(str(decl, "checkStatusCode"))) {
			return fail2("该报关单已布控查验");
		}
		String items = filter.get("checkItemNo");
		if (items == null || items.isEmpty()) {
			return fail2("请勾选表单再提交");
		}
		for (String no : items.split("_")) {
			if (!FORMS.containsKey(no)) {
				return fail2("表单编号有误：" + no);
			}
		}
		JsonArray list = decl.getAsJsonArray("checkItemList");
		StringBuilder names = new StringBuilder();
		for (String no : items.split("_")) {
			if (findBy(list, "checkItemNo", no) == null) {
				JsonObject item = new JsonObject();
				item.addProperty("declNo", str(decl, "declNo"));
				item.addProperty("checkItemNo", no);
				item.addProperty("checkItemName", FORMS.get(no));
				item.add("checkResult", null);
				list.add(item);
				names.append(names.length() == 0 ? "" : "、").append(FORMS.get(no));
			}
		}
		setStage(decl, AWAITING, "待查验");
		addHistory(decl, "人工抽检", names.toString());
		return ok2(new JsonObject(), 1);
	}

	static void setStage(JsonObject decl, String code, String name) {
		decl.addProperty("checkStatusCode", code);
		decl.addProperty("checkStatusName", name);
	}

	static void addHistory(JsonObject decl, String operation, String comments) {
		JsonArray history = decl.getAsJsonArray("operateList");
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		JsonObject entry = new JsonObject();
		entry.addProperty("declNo", str(decl, "declNo"));
		entry.addProperty("operationPk", String.valueOf(history.size() + 1));
		entry.addProperty("operationManName", "移动查验");
		entry.addProperty("operationName", operation);
		entry.addProperty("operationStatus", str(decl, "checkStatusName"));
		entry.addProperty("operationDate", now);
		entry.addProperty("operationDateString", now);
		entry.addProperty("operationComments", comments);
		history.add(entry);
	}
}
