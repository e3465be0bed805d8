/* Part of the stand-in for the app's back-end services (see StubServer.java), which can't be had here. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.findBy;
import static stubserver.StubServer.matching;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;
import static stubserver.StubServer.str;

/**
 * Check plans (查验通知单, 查验预约 and the screens after it): the records of seed key "examRecords" move through
 * the stages below, each step logged in "examOperations" (操作记录) and "examTimes" (the time line, which the
 * site also adds its job time nodes to).
 * Stages (StatusId = STEP_ID): 100000 unconfirmed notice, 100100 awaiting booking, 100200 booked, 100400 accepted,
 * 100500 closed, 100900 voided. An enterprise (USER_TYPE 1) sees its own TRADE_CO's records, a site (2) the ones
 * at its SITE_CODE, customs (9) the ones of its CUSTOMS_CODE; drivers none.
 */
class CheckRoutes {

	static final String NOTICE = "100000", AWAITING = "100100", BOOKED = "100200", ACCEPTED = "100400", CLOSED = "100500",
			VOIDED = "100900";

	static void register(StubServer server) {
		server.route("getExamNotifyList", CheckRoutes::notifyList);
		server.route("confirmExamNotifyInfo", CheckRoutes::confirm);
		server.route("getExamResePlatList", CheckRoutes::resePlatList);
		server.route("operateExamResePlat", CheckRoutes::operate);
		server.route("getExamNotifyDetail", CheckRoutes::detail);
		server.route("getOperationRecordList", request -> byRecord(request, "examOperations", false));
		server.route("getWorkManageList", request -> byRecord(request, "examTimes", true));
		server.route("editWorkManage", CheckRoutes::editWorkManage);
	}

	/** Whether the user may see the record. */
	static boolean sees(JsonObject user, JsonObject record) {
		switch (str(user, "USER_TYPE")) {
		case "1":
			return str(record, "TRADE_CO").equals(str(user, "TRADE_CODE"));
		case "2":
			return str(record, "SITE_CODE").equals(str(user, "TRADE_CODE"));
		case "9":
			return str(record, "CUSTOMS_CODE").equals(str(user, "CUSTOMS_CODE"));
		default:
			return false;
		}
	}

	/** The record the user may see, or null. */
	static JsonObject record(StubServer.Request request, String id) {
		JsonObject record = findBy(request.server.data.getAsJsonArray("examRecords"), "EXAM_REC_ID", id);
		return record == null || !sees(request.user(), record) ? null : record;
	}

	/** A list row / detail head: the record without its containers and goods. */
	static JsonObject head(JsonObject record) {
		JsonObject head = record.deepCopy();
		head.remove("Container");
		head.remove("List");
		return head;
	}

	static JsonObject listOf(StubServer.Request request, List<JsonObject> rows) {
		JsonArray all = new JsonArray();
		for (JsonObject row : rows) {
			all.add(head(row));
		}
		JsonArray found = matching(all, request.get("Keywords").trim());
		return ok(page(found, request.getInt("PageIndex", 1)), found.size());
	}

	static JsonObject notifyList(StubServer.Request request) {
		JsonObject user = request.user();
		if (user == null) {
			return fail("登录已失效，请重新登录");
		}
		String status = request.get("Status");
		List<JsonObject> rows = new ArrayList<>();
		for (JsonElement element : request.server.data.getAsJsonArray("examRecords")) {
			JsonObject record = element.getAsJsonObject();
			boolean unconfirmed = str(record, "ISCONFIRM").equals("N");
			if (sees(user, record) && (status.isEmpty() || status.equals("0") == unconfirmed)) {
				rows.add(record);
			}
		}
		return listOf(request, rows);
	}

	static JsonObject resePlatList(StubServer.Request request) {
		JsonObject user = request.user();
		if (user == null) {
			return fail("登录已失效，请重新登录");
		}
		String keyCode = request.get("keyCode");
		List<JsonObject> rows = new ArrayList<>();
		for (JsonElement element : request.server.data.getAsJsonArray("examRecords")) {
			JsonObject record = element.getAsJsonObject();
			String stage = str(record, "StatusId");
			boolean listed;
			switch (keyCode) {
			case "200001": // 查验预约: awaiting booking
				listed = stage.equals(AWAITING);
				break;
			case "200002": // 预约作废: booked
				listed = stage.equals(BOOKED);
				break;
			case "200003": // 预约计划: customs accepts booked ones; the site accepts them or closes accepted ones
				listed = stage.equals(BOOKED) || stage.equals(ACCEPTED) && str(user, "USER_TYPE").equals("2");
				break;
			case "200004": // 预约查询
			case "300001": // 流程跟踪
				listed = true;
				break;
			case "400001": // 作业管理: accepted
				listed = stage.equals(ACCEPTED);
				break;
			default:
				return fail("无效的功能代码：" + keyCode);
			}
			if (listed && sees(user, record)) {
				rows.add(record);
			}
		}
		return listOf(request, rows);
	}

	static JsonObject confirm(StubServer.Request request) {
		JsonObject user = request.user();
		if (user == null) {
			return fail("登录已失效，请重新登录");
		}
		JsonObject record = record(request, request.get("Id"));
		if (record == null) {
			return fail("未找到该查验通知单");
		}
		if (!str(record, "ISCONFIRM").equals("N")) {
			return fail("该通知单已确认，不能重复确认");
		}
		if (request.get("Name").trim().isEmpty() || request.get("Phone").trim().isEmpty()) {
			return fail("联系人和联系方式不能为空");
		}
		record.addProperty("ISCONFIRM", "Y");
		record.addProperty("CONTACT", request.get("Name"));
		record.addProperty("PHONE", request.get("Phone"));
		record.addProperty("REMARK", request.get("Remark"));
		record.addProperty("RES_ID", str(record, "EXAM_REC_ID").replace("EX", "RS"));
		advance(request, record, AWAITING, "CONF", "确认通知单", "E0101", request.get("Name"), request.get("Phone"),
				request.get("Remark"));
		return done("确认成功");
	}

	static JsonObject operate(StubServer.Request request) {
		JsonObject user = request.user();
		if (user == null) {
			return fail("登录已失效，请重新登录");
		}
		JsonObject record = record(request, request.get("Id"));
		if (record == null) {
			return fail("未找到该预约记录");
		}
		String type = request.get("Type"), stage = str(record, "StatusId"), userType = str(user, "USER_TYPE");
		String to, roles, what, stepCode, message;
		boolean from;
		switch (type) {
		case "DECL":
			from = stage.equals(AWAITING);
			to = BOOKED;
			roles = "1";
			what = "预约查验";
			message = "预约成功";
			stepCode = "E0102";
			break;
		case "ABOL":
			from = stage.equals(BOOKED) || stage.equals(ACCEPTED);
			to = VOIDED;
			roles = "129";
			what = "预约作废";
			message = "作废成功";
			stepCode = "E0109";
			break;
		case "APPR":
			from = stage.equals(BOOKED);
			to = ACCEPTED;
			roles = "29";
			what = "受理预约";
			message = "受理成功";
			stepCode = "E0103";
			break;
		case "CLSE":
			from = stage.equals(ACCEPTED);
			to = CLOSED;
			roles = "2";
			what = "查验结案";
			message = "结案成功";
			stepCode = "E0108";
			break;
		default:
			return fail("无效的操作类型：" + type);
		}
		if (userType.isEmpty() || !roles.contains(userType)) {
			return fail("当前用户无权进行" + what);
		}
		if (!from) {
			return fail("该记录当前状态为" + str(record, "StatusDesc") + "，不能" + what);
		}
		String name = request.get("OperatorName"), phone = request.get("OperatorPhone");
		if (!type.equals("ABOL") && (name.trim().isEmpty() || phone.trim().isEmpty())) {
			return fail("联系人和联系方式不能为空");
		}
		if (type.equals("DECL")) {
			record.addProperty("DECLARE_PERSON", name);
			record.addProperty("DECLARE_DATE", now());
		}
		advance(request, record, to, type, what, stepCode, name, phone, request.get("OperatorRemark"));
		return done(message);
	}

	/** Moves the record to the stage, logs the operation and puts the step on its time line. */
	static void advance(StubServer.Request request, JsonObject record, String to, String type, String what,
			String stepCode, String name, String phone, String remark) {
		JsonObject user = request.user();
		String person = name.trim().isEmpty() ? str(user, "REAL_NAME") : name;
		String id = str(record, "EXAM_REC_ID"), date = now();
		JsonArray operations = request.server.data.getAsJsonArray("examOperations");
		JsonObject operation = new JsonObject();
		operation.addProperty("AUTO_ID", String.valueOf(operations.size() + 1));
		operation.addProperty("EXAM_REC_ID", id);
		operation.addProperty("RES_ID", str(record, "RES_ID"));
		operation.addProperty("TRADE_CODE", str(record, "TRADE_CO"));
		operation.addProperty("TRADE_NAME", str(record, "TRADE_NAME"));
		operation.addProperty("CUSTOMS_CODE", str(record, "CUSTOMS_CODE"));
		operation.addProperty("PRE_STEP_ID", str(record, "StatusId"));
		operation.addProperty("STEP_ID", to);
		operation.addProperty("OPER_TYPE", type);
		operation.addProperty("OPER_RESULT", "成功");
		operation.addProperty("CREATE_PERSON", person);
		operation.addProperty("CREATE_DATE", date);
		operation.addProperty("WF_CREATE_DATE", date);
		operation.addProperty("OP_USER_TYPE", str(user, "USER_TYPE"));
		operation.addProperty("OP_CONTACT", name);
		operation.addProperty("OP_PHONE", phone);
		operation.addProperty("RES_REMARK", remark);
		operation.addProperty("OUTER_COMMENT", remark);
		operation.addProperty("DEVICE_TYPE", request.get("DeviceType"));
		operation.addProperty("StepDesc", what);
		operations.add(operation);
		addTime(request, record, stepCode, what, date, person, remark);
		record.addProperty("StatusId", to);
		record.addProperty("STEP_ID", to);
		record.addProperty("StatusDesc", stageName(to));
		record.addProperty("OP_USER_TYPE", str(user, "USER_TYPE"));
	}

	static void addTime(StubServer.Request request, JsonObject record, String code, String name, String date,
			String person, String remark) {
		JsonArray times = request.server.data.getAsJsonArray("examTimes");
		JsonObject time = new JsonObject();
		time.addProperty("AUTO_ID", String.valueOf(times.size() + 1));
		time.addProperty("RES_ID", str(record, "RES_ID"));
		time.addProperty("EXAM_REC_ID", str(record, "EXAM_REC_ID"));
		time.addProperty("STEP_TYPE", "E01");
		time.addProperty("STEP_CODE", code);
		time.addProperty("STEP_NAME", name);
		time.addProperty("STEP_DATE", date);
		time.addProperty("STEP_USER", person);
		time.addProperty("REMARK", remark);
		time.addProperty("CREATE_DATE", now());
		time.addProperty("CREATE_USER", str(request.user(), "LOGIN_NO"));
		time.addProperty("DEVICE_TYPE", "1");
		times.add(time);
	}

	static String stageName(String stage) {
		switch (stage) {
		case AWAITING:
			return "待预约";
		case BOOKED:
			return "已预约";
		case ACCEPTED:
			return "已受理";
		case CLOSED:
			return "已结案";
		case VOIDED:
			return "已作废";
		default:
			return "待确认";
		}
	}

	static JsonObject detail(StubServer.Request request) {
		if (request.user() == null) {
			return fail("登录已失效，请重新登录");
		}
		JsonObject record = record(request, request.get("id"));
		if (record == null) {
			return fail("未找到该查验记录");
		}
		JsonObject notify = new JsonObject();
		notify.add("Head", head(record));
		notify.add("Container", record.get("Container").deepCopy());
		notify.add("List", record.get("List").deepCopy());
		return ok(notify);
	}

	/** The rows of the array that belong to the record; the time line newest first. */
	static JsonObject byRecord(StubServer.Request request, String key, boolean newestFirst) {
		if (request.user() == null) {
			return fail("登录已失效，请重新登录");
		}
		String id = request.get("id");
		if (record(request, id) == null) {
			return fail("未找到该查验记录");
		}
		List<JsonObject> rows = new ArrayList<>();
		for (JsonElement element : request.server.data.getAsJsonArray(key)) {
			if (str(element.getAsJsonObject(), "EXAM_REC_ID").equals(id)) {
				rows.add(element.getAsJsonObject());
			}
		}
		if (newestFirst) {
			rows.sort((a, b) -> str(b, "STEP_DATE").compareTo(str(a, "STEP_DATE")));
		}
		JsonArray result = new JsonArray();
		rows.forEach(result::add);
		return ok(result);
	}

	static JsonObject editWorkManage(StubServer.Request request) {
		JsonObject user = request.user();
		if (user == null) {
			return fail("登录已失效，请重新登录");
		}
		JsonObject record = record(request, request.get("EXAM_REC_ID"));
		if (record == null) {
			return fail("未找到该查验记录");
		}
		if (!str(user, "USER_TYPE").equals("2") && !str(user, "USER_TYPE").equals("9")) {
			return fail("当前用户无权维护作业节点");
		}
		if (!str(record, "StatusId").equals(ACCEPTED)) {
			return fail("该预约当前状态为" + str(record, "StatusDesc") + "，不能维护作业节点");
		}
		String code = request.get("STEP_CODE");
		if (!code.matches("E010[4-7]") || !request.get("STEP_TYPE").equals("E01")) {
			return fail("无效的作业节点");
		}
		String date = request.get("STEP_DATE");
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		format.setLenient(false);
		try {
			format.parse(date);
		} catch (ParseException e) {
			return fail("节点时间格式不正确");
		}
		String id = str(record, "EXAM_REC_ID");
		for (JsonElement element : request.server.data.getAsJsonArray("examTimes")) {
			JsonObject time = element.getAsJsonObject();
			if (str(time, "EXAM_REC_ID").equals(id) && str(time, "STEP_CODE").equals(code)) {
				return fail("该节点已维护，无法再次维护");
			}
		}
		addTime(request, record, code, request.get("STEP_NAME"), date, str(user, "REAL_NAME"), request.get("REMARK"));
		return done("保存成功！");
	}

	static JsonObject done(String message) {
		JsonObject reply = ok(new JsonObject());
		reply.addProperty("Message", message);
		return reply;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
