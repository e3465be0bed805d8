package com.synotor.app.wisdomcheck.utils;

import android.content.Context;

import java.net.URLEncoder;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {

	/**
	 * Values for getResponse's methodType; only these two build a request.
	 */
	public static final int POST = 0;

	public static final int GET = 1;


	/**
	 * Only the POST branch sends the token and Content-Type headers; GET sends neither.
	 */
	public static JSONObject getResponse(Context context, String path,
			List<NameValuePair> list, String token, int methodType) {
		// 1:建立请求对象
		HttpRequestBase httpRequestBase = null;
		HttpClient httpClient = null;
		JSONObject result = null;
		String msg = "后台result返回值为null";
		try {
			// 设置连接超时
			HttpParams httpParameters = new BasicHttpParams();

			// Only the connect timeout is set; no read timeout is configured here.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 60*1000);

			// 创建一个 HttpClient 实例
			httpClient = new DefaultHttpClient(httpParameters);

			if (methodType == POST) {

				httpRequestBase = new HttpPost(path);
				// The header value is the literal prefix "BasicAuth " followed by the token.
				httpRequestBase.setHeader("Authorization", "BasicAuth " + token);
				httpRequestBase.setHeader("Content-Type",
						"application/x-www-form-urlencoded; charset=utf-8");

				// A null list sends the POST with no body.
				if (list != null) {
					HttpEntity entity = new UrlEncodedFormEntity(list, "UTF-8");
					// 绑定实体:这里因为是post提交，所以是HttpPost对象。
					((HttpPost) httpRequestBase).setEntity(entity);
				}
			} else if (methodType == GET) {
				// 把参数拼接到地址后面
				StringBuffer uri = new StringBuffer(path);
				// The "?" is added even for an empty list, so [] gives "path?".
				uri.append("?");
				// Values are URL-encoded as UTF-8, and pairs with a null value are skipped. If the
				// first pair is skipped, the next one still starts with "&", e.g. [a=null, b=1]
				// gives "path?&b=1".
				for (int i = 0; i < list.size(); i++) {
					NameValuePair parameter = list.get(i);
					if (i == 0) {
						if (parameter.getValue() != null) {
							uri.append(parameter.getName());
							uri.append("=");
							uri.append(URLEncoder.encode(parameter.getValue(), "UTF-8"));
						}
					} else {
						if (parameter.getValue() != null) {
							uri.append("&");
							uri.append(parameter.getName());
							uri.append("=");
							uri.append(URLEncoder.encode(parameter.getValue(), "UTF-8"));
						}

					}
				}
				httpRequestBase = new HttpGet(uri.toString());
			}

			// 2:执行HttpClient：
			HttpResponse httpResponse = httpClient.execute(httpRequestBase);

			// 3:得到反馈，返回一个Response对象：
			// 这里返回的是一个json对象。
			String httpres = EntityUtils.toString(httpResponse.getEntity());
			System.out.println("请求返回结果result" + httpres.toString());

			// Throws JSONException when the body is not a JSON object, which the catch below turns
			// into the fallback.
			result = new JSONObject(httpres);
		} catch (Exception e) {
			e.printStackTrace();
			// getMessage may be null, which shows up as "服务器连接异常:null" in the fallback Message.
			msg = e.getMessage();
			// 4:关闭
			httpClient.getConnectionManager().shutdown();
		}
		// The fallback keeps the same three keys callers read from a server reply: IsSuccess,
		// Message and Result.
		if (result == null) {
			result = new JSONObject();
			try {
				result.put("IsSuccess", false);
				result.put("Message", "服务器连接异常:"+msg);
				result.put("Result", "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	
	
	
	
	/***
	 * 检查是否可连接
	 * */
	public static boolean isWebAvailable(String url) {
		// Stays false on any status other than 200 and on any exception thrown by execute.
		boolean isWebAvailable = false;

		// 设置连接超时
		HttpParams httpParameters = new BasicHttpParams();

		HttpConnectionParams.setConnectionTimeout(httpParameters, 60*1000);
		// 创建一个 HttpClient 实例
		HttpClient httpClient = new DefaultHttpClient(httpParameters);

		HttpGet httpGet = new HttpGet(url);
		try {
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 200:HTTP协议中OK 访问成功
				isWebAvailable = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return isWebAvailable;
	}
}
