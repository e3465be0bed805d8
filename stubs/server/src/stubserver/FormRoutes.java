/* Part of the stand-in for the app's back-end services (see StubServer.java), which can't be had here. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.StubServer.GSON;
import static stubserver.StubServer.fail2;
import static stubserver.StubServer.findBy;
import static stubserver.StubServer.ok2;
import static stubserver.StubServer.str;

/**
 * The inspection forms of a declaration's check items (Wisydcy moveCheck/follow): the basic data,
 * each form's record, the people in charge, the attachments and photo upload, and the submits.
 * Declarations are DeclRoutes' "decls"; this class keeps "forms" (the stored record of each
 * declaration and check item, key "declNo_checkItemNo"), "chargePersons", "docs" (declaration
 * attachments, apsb/) and "photos" (uploaded pictures, apsp/; their bytes under "files").
 */
class FormRoutes {

	static final String[] ITEMS = { "20", "70", "72", "74", "76" };
	/** Record fields the forms read from the declaration (form field = declaration field). */
	static final Map<String, String[]> FROM_DECL = new LinkedHashMap<>();

	static {
		FROM_DECL.put("20", new String[] { "declNo=declNo", "goodsCname=goodsCname", "goodsQty=goodsQty",
				"containerModelQty=containerModelQty", "woodPackageQty=woodPackageQty", "originCountryName=despCountryName",
				"ruleDetail=ruleDetail", "cueMessage=cueMessage" });
		FROM_DECL.put("70", new String[] { "declNo=declNo", "declGetNo=declGetNo", "enterName=entName",
				"goodsCname=goodsCname", "stdQuantity=goodsQty", "transTypeName=transMeans", "markNo=markNo",
				"contractNo=contractNo", "unloadDate=unloadDate", "ruleDetail=ruleDetail", "cueMessage=cueMessage" });
		FROM_DECL.put("72", new String[] { "declNo=declNo", "declGetNo=declGetNo", "goodsCname=goodsCname",
				"originCountryName=despCountryName", "weightQty=goodsQty", "goodsPlace=goodsPlace",
				"ruleDetail=ruleDetail", "cueMessage=cueMessage" });
		FROM_DECL.put("74", new String[] { "declNo=declNo", "declGetNo=declGetNo", "goodsCname=goodsCname",
				"weight=goodsQty", "goodsPlace=goodsPlace", "ruleDetail=ruleDetail", "cueMessage=cueMessage" });
		FROM_DECL.put("76", new String[] { "declNo=declNo", "enterName=entName", "goodsCname=goodsCname",
				"stdQuantity=goodsQty", "contractNo=contractNo" });
	}

	static void register(StubServer server) {
		server.route("queryBasicInfoByNo", FormRoutes::basicInfo);
		server.route("queryInfoByItemNo", FormRoutes::record);
		server.route("qryChargePerson", request -> {
			JsonArray persons = request.server.data.getAsJsonArray("chargePersons");
			return ok2(persons, persons.size());
		});
		for (String item : ITEMS) {
			server.route("submitInfo" + item, request -> submit(request, item));
		}
		server.route("queryApsbDoc", request -> {
			JsonObject decl = decl(request.server, request.get("declNo"));
			return decl == null ? fail2("未找到该报关单") : docs(request.server, "docs", request.get("declNo"), null);
		});
		server.route("queryApspDoc", request -> {
			JsonObject filter = request.filter();
			if (item(request.server, str(filter, "declNo"), str(filter, "checkItemNo")) == null) {
				return fail2("该报关单没有此查验项目");
			}
			return docs(request.server, "photos", str(filter, "declNo"), str(filter, "checkItemNo"));
		});
		server.raw("apsb/", (exchange, body) -> file(server, exchange));
		server.raw("apsp/", (exchange, body) -> file(server, exchange));
		server.raw("moveCheck/follow/uploadInfo.do", (exchange, body) -> upload(server, exchange, body));
	}

	static JsonObject decl(StubServer server, String declNo) {
		return findBy(server.data.getAsJsonArray("decls"), "declNo", declNo);
	}

	/** The check item of that declaration, or null. */
	static JsonObject item(StubServer server, String declNo, String checkItemNo) {
		JsonObject decl = decl(server, declNo);
		return decl == null ? null : findBy(decl.getAsJsonArray("checkItemList"), "checkItemNo", checkItemNo);
	}

	static JsonObject basicInfo(StubServer.Request request) {
		JsonObject filter = request.filter();
		JsonObject decl = decl(request.server, str(filter, "declNo"));
		if (decl == null) {
			return fail2("未找到该报关单");
		}
		if (item(request.server, str(filter, "declNo"), str(filter, "checkItemNo")) == null) {
			return fail2("该报关单没有此查验项目");
		}
		return ok2(decl.deepCopy(), 1);
	}

	/** The stored record of the form, or a new one filled from the declaration. */
	static JsonObject record(StubServer.Request request) {
		JsonObject filter = request.filter();
		String declNo = str(filter, "declNo"), itemNo = str(filter, "checkItemNo");
		JsonObject item = item(request.server, declNo, itemNo);
		if (item == null || !FROM_DECL.containsKey(itemNo)) {
			return fail2("该报关单没有此查验项目");
		}
		JsonObject decl = decl(request.server, declNo);
		JsonObject record = new JsonObject();
		for (String pair : FROM_DECL.get(itemNo)) {
			String[] names = pair.split("=");
			if (!str(decl, names[1]).isEmpty()) {
				record.addProperty(names[0], str(decl, names[1]));
			}
		}
		JsonArray goods = decl.getAsJsonArray("goodsList");
		if (goods != null && goods.size() > 0) {
			JsonObject first = goods.get(0).getAsJsonObject();
			record.addProperty("goodsModel1", str(first, "goodsModel"));
			record.addProperty("prodRegName", str(first, "prodRegName"));
			if (first.has("qty") && first.get("qty").isJsonPrimitive() && first.get("qty").getAsJsonPrimitive().isNumber()) {
				record.add("qty", first.get("qty"));
			}
		}
		Matcher qty = Pattern.compile("^\\d+(\\.\\d+)?").matcher(str(decl, "goodsQty"));
		if (!record.has("qty") && qty.find()) {
			record.addProperty("qty", Double.parseDouble(qty.group()));
		}
		if (item.has("checkStatusCode")) {
			record.add("checkStatusCode", item.get("checkStatusCode"));
		}
		JsonObject stored = forms(request.server).getAsJsonObject(declNo + "_" + itemNo);
		if (stored != null) {
			for (Map.Entry<String, JsonElement> field : stored.entrySet()) {
				record.add(field.getKey(), field.getValue());
			}
		}
		return ok2(record, 1);
	}

	/** Stores the form; the check item is then done ("20") and takes the form's result. */
	static JsonObject submit(StubServer.Request request, String itemNo) {
		JsonObject filter = request.filter();
		String declNo = str(filter, "declNo");
		JsonObject item = item(request.server, declNo, itemNo);
		if (item == null) {
			return fail2("该报关单没有此查验项目");
		}
		if ("74".equals(itemNo)) {
			// sampleNo is a number in the record (SiteCheckOriginalRecord.sampleNo is a double).
			try {
				filter.addProperty("sampleNo", Double.parseDouble(str(filter, "sampleNo").trim()));
			} catch (NumberFormatException e) {
				filter.remove("sampleNo");
			}
		}
		JsonObject stored = forms(request.server).getAsJsonObject(declNo + "_" + itemNo);
		if (stored == null) {
			stored = new JsonObject();
			forms(request.server).add(declNo + "_" + itemNo, stored);
		}
		for (Map.Entry<String, JsonElement> field : filter.entrySet()) {
			stored.add(field.getKey(), field.getValue());
		}
		stored.addProperty("checkStatusCode", "20");
		stored.addProperty("checkStatusName", "已提交");
		item.addProperty("checkStatusCode", "20");
		if (!str(filter, "checkResult").isEmpty()) {
			item.addProperty("checkResult", str(filter, "checkResult"));
		}
		return ok2(new JsonObject(), 1);
	}

	static JsonObject forms(StubServer server) {
		if (!server.data.has("forms")) {
			server.data.add("forms", new JsonObject());
		}
		return server.data.getAsJsonObject("forms");
	}

	/** Documents of the declaration (and check item), each with fdPath as the full address. */
	static JsonObject docs(StubServer server, String key, String declNo, String checkItemNo) {
		JsonArray rows = new JsonArray();
		String base = StubServer.settings().getProperty("CHURL");
		for (JsonElement element : server.data.getAsJsonArray(key)) {
			JsonObject doc = element.getAsJsonObject();
			if (str(doc, "declNo").equals(declNo) && (checkItemNo == null || str(doc, "checkItemNo").equals(checkItemNo))) {
				JsonObject row = doc.deepCopy();
				row.addProperty("fdPath", base + str(doc, "fdPath"));
				rows.add(row);
			}
		}
		return ok2(rows, rows.size());
	}

	/** GET of a document or photo: its stored bytes, or for a seeded document a stand-in file. */
	static void file(StubServer server, HttpExchange exchange) throws IOException {
		String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8").replaceFirst("^/(Wisydcy/|QZAPI/)?", "");
		byte[] bytes = null;
		String type = null;
		synchronized (server) {
			JsonObject doc = findBy(server.data.getAsJsonArray(path.startsWith("apsb/") ? "docs" : "photos"), "fdPath", path);
			if (doc != null) {
				type = str(doc, "fileType").toLowerCase();
				JsonObject files = server.data.getAsJsonObject("files");
				if (files != null && files.has(path)) {
					bytes = Base64.getDecoder().decode(files.get(path).getAsString());
				} else if (type.equals("pdf")) {
					bytes = ("%PDF-1.4\n% " + str(doc, "fdName") + "\n%%EOF\n").getBytes(StandardCharsets.UTF_8);
				} else {
					bytes = Base64.getDecoder().decode(PNG);
				}
			}
		}
		if (bytes == null) {
			StubServer.send(exchange, 404, "text/plain", ("no file " + path).getBytes(StandardCharsets.UTF_8));
		} else {
			StubServer.send(exchange, 200, type.equals("pdf") ? "application/pdf" : "image/" + type, bytes);
		}
	}

	/** UploadFile's multipart POST: fields declNo, checkItemNo, fdName and the picture as "file". */
	static void upload(StubServer server, HttpExchange exchange, byte[] body) throws IOException {
		Map<String, String> fields = new LinkedHashMap<>();
		byte[] picture = null;
		String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		int at = contentType.indexOf("boundary=");
		if (at >= 0) {
			String text = new String(body, StandardCharsets.ISO_8859_1);
			String boundary = "--" + contentType.substring(at + 9).replace("\"", "").trim();
			for (String part : text.split(Pattern.quote(boundary))) {
				int split = part.indexOf("\r\n\r\n");
				if (split < 0) {
					continue;
				}
				String head = part.substring(0, split);
				String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
				String name = head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
				if (head.contains("filename=")) {
					picture = value.getBytes(StandardCharsets.ISO_8859_1);
				} else {
					fields.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
				}
			}
		}
		JsonObject reply;
		int status = 200;
		synchronized (server) {
			String declNo = fields.getOrDefault("declNo", ""), itemNo = fields.getOrDefault("checkItemNo", "");
			String name = fields.getOrDefault("fdName", "").replaceAll(".*[/\\\\]", "");
			if (item(server, declNo, itemNo) == null) {
				reply = fail2("该报关单没有此查验项目");
				status = 400;
			} else if (picture == null || picture.length == 0 || name.isEmpty()) {
				reply = fail2("没有上传的图片");
				status = 400;
			} else {
				String path = "apsp/" + declNo + "/" + itemNo + "/" + name;
				JsonObject photo = new JsonObject();
				photo.addProperty("declNo", declNo);
				photo.addProperty("checkItemNo", itemNo);
				photo.addProperty("fdName", name);
				photo.addProperty("fdDes", "现场照片");
				photo.addProperty("fdPath", path);
				photo.addProperty("fileType", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "jpg");
				JsonObject old = findBy(server.data.getAsJsonArray("photos"), "fdPath", path);
				if (old != null) {
					server.data.getAsJsonArray("photos").remove(old);
				}
				server.data.getAsJsonArray("photos").add(photo);
				if (!server.data.has("files")) {
					server.data.add("files", new JsonObject());
				}
				server.data.getAsJsonObject("files").addProperty(path, Base64.getEncoder().encodeToString(picture));
				reply = ok2(photo, 1);
			}
		}
		StubServer.send(exchange, status, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
	}

	/** An 8x8 grey PNG, the stand-in picture of a seeded image document. */
	static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAYAAADED76LAAAAE0lEQVR42mOYsGTdf3yYYWQoAADcqrhBxfgLvgAAAABJRU5ErkJggg==";
}
