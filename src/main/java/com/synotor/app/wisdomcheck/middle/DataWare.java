/*
 * Posts requests to server endpoints whose paths are looked up by key in a property file, and
 * returns HttpUtils' JSON reply. Each method resolves the path and turns its inputs into
 * name-value pairs. GetSaveById and GetSaveByIds also write those inputs into the URL. Each method
 * then picks a base URL from Config and posts with the given token, or with an empty token in the
 * last two methods. When the key maps to an empty path, no request is made and a failure object is
 * built locally, in one of two field-name styles.
 */
package com.synotor.app.wisdomcheck.middle;

import android.content.Context;

import com.synotor.app.wisdomcheck.config.Config;
import com.synotor.app.wisdomcheck.utils.ConfigUtils;
import com.synotor.app.wisdomcheck.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class DataWare {

	public JSONObject  GetSaveData(Context context,Map<String, String> map,String token,String key){
		JSONObject result;
		// An empty path skips the request; the else branch returns a local object shaped like a
		// server reply (IsSuccess, Message, Result), so callers read it the same way as a real
		// response.
		String url = ConfigUtils.getString(Config.propertyFile, key);
		if(!url.equals("")){
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// A null or empty map still sends the POST, just with no parameters.
			if(map != null && !map.isEmpty()){
				for (Entry<String, String> entry : map.entrySet()) {
					NameValuePair param = new BasicNameValuePair(entry.getKey(), entry.getValue());

					params.add(param);
				}
			}
			// 只打印参数名，避免把密码等写入日志
			System.out.println("请求参数："+(map != null ? map.keySet() : null));
			// Keys containing "WL" go to Config.WLURL, which CrashHandler.GetDataMask sets at run
			// time; every other key uses Config.URL, so "login" posts to Config.URL plus its path.
			if(key.contains("WL")){
				System.out.println("请求url:"+Config.WLURL+url);
				result = HttpUtils.getResponse(context, Config.WLURL+url, params,token, HttpUtils.POST);
			}else{
				System.out.println("请求url:"+Config.URL+url);
				result = HttpUtils.getResponse(context, Config.URL+url, params,token, HttpUtils.POST);
			}
		}else{
			result = new JSONObject();
			try {
				result.put("IsSuccess", false);
				result.put("Message", "请求方法获取失败！");
				result.put("Result", "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}
	/**
	 * 参数以"?key=value"的形式拼接到url后
	 */
	public JSONObject  GetSaveById(Context context,Map<String, String> map,String token,String key){
		JSONObject result;
		String url = ConfigUtils.getString(Config.propertyFile, key);
		if(!url.equals("")){
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			// Each entry goes both into the posted parameters and into the URL text.
			if(map != null && !map.isEmpty()){
				for (Entry<String, String> entry : map.entrySet()) {
					NameValuePair param = new BasicNameValuePair(entry.getKey(), entry.getValue());
					url=url+"?"+entry.getKey()+"="+entry.getValue();
					params.add(param);
				}
			}
			System.out.println("请求url:"+Config.URL+url);
			result = HttpUtils.getResponse(context, Config.URL+url, params,token, HttpUtils.POST);
		}else{
			result = new JSONObject();
			try {
				result.put("IsSuccess", false);
				result.put("Message", "请求方法获取失败！");
				result.put("Result", "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		System.out.println("请求返回结果result"+result.toString());
		return result;
	}
	/**
	 * 参数以"?k1=v1&k2=v2"的形式拼接到url后
	 */
	public JSONObject  GetSaveByIds(Context context,Map<String, String> map,String token,String key){
		JSONObject result;
		String url = ConfigUtils.getString(Config.propertyFile, key);
		if(!url.equals("")){
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			if(map != null && !map.isEmpty()){
				// The URL is built in the map's iteration order, and every pair gets a trailing
				// "&".
				url = url+"?";
				for (Entry<String, String> entry : map.entrySet()) {
					NameValuePair param = new BasicNameValuePair(entry.getKey(), entry.getValue());
					url=url+entry.getKey()+"="+entry.getValue()+"&";
					params.add(param);
				}
				// Drops the last "&": {a=1, b=2} builds "path?a=1&b=2&", which becomes
				// "path?a=1&b=2".
				url = url.substring(0, url.length()-1);
			}
			System.out.println("请求url:"+Config.URL+url);
			result = HttpUtils.getResponse(context, Config.URL+url, params,token, HttpUtils.POST);
		}else{
			result = new JSONObject();
			try {
				result.put("IsSuccess", false);
				result.put("Message", "请求方法获取失败！");
				result.put("Result", "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		System.out.println("请求返回结果result"+result.toString());
		return result;
	}
	
	public JSONObject  GetSaveDatas(Context context,String value,String key){
		JSONObject result;
		String url = ConfigUtils.getString(Config.propertyFile, key);
		if(!url.equals("")){
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// A null value throws NullPointerException here, before any request is made.
			NameValuePair param = new BasicNameValuePair("filter", value.toString());
			params.add(param);
			// Paths containing ".do" are sent to Config.CHURL and all others to Config.URL; for
			// example, "query.do" posts to Config.CHURL + "query.do".
			if(url.contains(".do")){
				System.out.println("请求url:"+Config.CHURL+url);
				result = HttpUtils.getResponse(context, Config.CHURL+url, params,"", HttpUtils.POST);
			}else{
				System.out.println("请求url:"+Config.URL+url);
				System.out.println("请求参数params："+params);
				result = HttpUtils.getResponse(context, Config.URL+url, params,"", HttpUtils.POST);
			}
		}else{
			result = new JSONObject();
			try {
				// This failure object uses success, msg and data, so callers of GetSaveDatas and
				// GetSaveByNo read different keys than callers of the first three methods.
				result.put("success", false);
				result.put("msg", "请求方法获取失败！");
				result.put("data", "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}
	
	public JSONObject  GetSaveByNo(Context context,String no,String key){
		JSONObject result;
		String url = ConfigUtils.getString(Config.propertyFile, key);
		if(!url.equals("")){
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// Sends the single parameter declNo; as in GetSaveDatas, a null number throws before
			// the request.
			NameValuePair param = new BasicNameValuePair("declNo", no.toString());
			params.add(param);
			if(url.contains(".do")){
				System.out.println("请求url:"+Config.CHURL+url);
				result = HttpUtils.getResponse(context, Config.CHURL+url, params,"", HttpUtils.POST);
			}else{
				System.out.println("请求url:"+Config.URL+url);
				result = HttpUtils.getResponse(context, Config.URL+url, params,"", HttpUtils.POST);
			}
			
		}else{
			result = new JSONObject();
			try {
				result.put("success", false);
				result.put("msg", "请求方法获取失败！");
				result.put("data", "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
