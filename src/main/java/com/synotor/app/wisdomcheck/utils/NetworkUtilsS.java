/*
 * Sends a form-encoded POST to a URL with a token in the Authorization header and returns the
 * response body as a string, or the exception message if anything throws.
 */
package com.synotor.app.wisdomcheck.utils;

import android.content.Context;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * 网络请求工具类
 */
public class NetworkUtilsS {

	/**
	 * Whatever the method argument holds, the request built is always a POST.
	 */
	public static String getResponse(Context context, String url,
			List<NameValuePair> params, String token, int method) {
		String msg = null;
		HttpClient httpClient = null;
		try {

			HttpParams httpParameters = new BasicHttpParams();
			// The 5000 ms limit bounds only the connect phase; no read timeout is set on these
			// parameters.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
			httpClient = new DefaultHttpClient(httpParameters);

			HttpRequestBase httpRequest = null;// 声明httpPost请求
			httpRequest = new HttpPost(url);

			httpRequest.setHeader("Authorization", "BasicAuth " + token);
			httpRequest.setHeader("Content-Type",
					"application/x-www-form-urlencoded; charset=utf-8");

			if (params != null) {
				((HttpPost) httpRequest).setEntity(new UrlEncodedFormEntity(
						params, "UTF-8"));
			}

			// The body is returned whatever the HTTP status, so an error page comes back the same
			// way as a normal result.
			HttpResponse httpResponse = httpClient.execute(httpRequest);

			String httpres = EntityUtils
                    .toString(httpResponse.getEntity());

			msg = httpres.toString();
		} catch (Exception e) {
			e.printStackTrace();
			// Callers get the exception text in place of a body, and getMessage may return null.
			msg = e.getMessage();
			httpClient.getConnectionManager().shutdown(); // 关闭连接,释放资源
		}
		return msg;
	}

}
