/*
 * Catches uncaught exceptions process-wide and tries to restore the user's session instead of just
 * ending the app. It logs in again with stored credentials and opens the home screen for the
 * user's type, or opens the login screen when no credentials are stored. init must run first to
 * store the context and the previous default handler. UserLoginTask does the login; when no
 * logistics base URL is set, GetDataMask then fetches a route list and takes the base URL from its
 * first entry. The shared fields msg, newData and isSuccess carry results from each task's
 * background step to its onPostExecute.
 */
package com.synotor.app.wisdomcheck.other;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.synotor.app.wisdomcheck.activity.HomeBottomDriverActivity;
import com.synotor.app.wisdomcheck.activity.HomeBottomEntActivity;
import com.synotor.app.wisdomcheck.activity.HomeBottomGyActivity;
import com.synotor.app.wisdomcheck.activity.LoginActivity;
import com.synotor.app.wisdomcheck.config.Config;
import com.synotor.app.wisdomcheck.domain.AddressBean;
import com.synotor.app.wisdomcheck.domain.UserBean;
import com.synotor.app.wisdomcheck.middle.DataWare;
import com.synotor.app.wisdomcheck.utils.SharedPreUtils;
import com.synotor.app.wisdomcheck.utils.ToolUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	// 程序的Context对象
	private Context mContext;
	// 系统默认的UncaughtException处理类
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	// CrashHandler实例
	private static CrashHandler mInstance;
	
	/**
	 * Last error text from either task, shown in a toast; both tasks overwrite it.
	 */
	private String msg = "";
	private List<AddressBean> newData = new ArrayList<AddressBean>();
	/**
	 * Read by unboxing in GetDataMask.onPostExecute; every normal or JSONException path of its
	 * doInBackground assigns it first.
	 */
	private Boolean isSuccess;
	/** 保证只有一个CrashHandler实例 */
	private CrashHandler() {
	}

	/** 获取CrashHandler实例 ,单例模式 */
	public static synchronized CrashHandler getInstance() {
		// Lazily created; synchronized so concurrent callers still get one instance.
		if (mInstance == null) {
			mInstance = new CrashHandler();
		}
		return mInstance;
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	public void init(Context context) {
		// Used later, off the main thread and in the tasks, to read preferences and start
		// activities, which is why each Intent gets FLAG_ACTIVITY_NEW_TASK.
		mContext = context;
		// A second init (the splash opened again in the same process) keeps the system's handler.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * 当UncaughtException发生时会转入该函数来处理
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// The main thread's looper has stopped, so the log-in below could never finish there: the
		// system's handler ends the process instead of leaving it frozen.
		if (thread == Looper.getMainLooper().getThread() && mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
			return;
		}
		try {
			Thread.sleep(2000);

			// Missing preference entries come back as "", which isNullOrEmpty treats as absent.
			String LOGIN_NO = SharedPreUtils.getSharedString(mContext, "LOGIN_NO","");
			String PASSWORD = SharedPreUtils.getSharedString(mContext, "PASSWORD","");
			String WLURL = SharedPreUtils.getSharedString(mContext, "WLURL","");
			if(!ToolUtils.isNullOrEmpty(WLURL)){
				System.out.println("上一次缓存的物流："+WLURL);
			}
			// 有缓存的账号密码则自动重新登录，否则回到登录页
			if(!ToolUtils.isNullOrEmpty(LOGIN_NO) && !ToolUtils.isNullOrEmpty(PASSWORD)){
				new UserLoginTask(LOGIN_NO,PASSWORD).execute((Void)null);
			}else{
				mContext.startActivity(new Intent(mContext, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		} catch (InterruptedException e) {
			// An interrupted sleep skips both the re-login and the login screen.
			e.printStackTrace();
		}
	}
	
	public class GetDataMask extends AsyncTask<Void, Void, List<AddressBean>> {
		@Override
		protected List<AddressBean> doInBackground(Void... params) {
			try {
				Gson gson = new Gson();
				DataWare dataWare = new DataWare();
				// Sends Config.user's token, so it relies on UserLoginTask having set Config.user
				// before starting this task.
				JSONObject result = dataWare.GetSaveData(mContext, null, Config.user.getTonken(), "getAreaRouteList");
				Boolean ressuccess = result.getBoolean("IsSuccess");
				JSONArray jsonArray = null;
				if(ressuccess){
					jsonArray = result.getJSONArray("Result");
					isSuccess = true;
				}else{
					msg = result.getString("Message");
					isSuccess = false;
				}
				// Only a successful reply with an array fills newData; any other outcome returns
				// an empty list and leaves onPostExecute to fall back.
				if(ressuccess && jsonArray != null){
					newData = new ArrayList<AddressBean>();
					for (int i = 0; i < jsonArray.length(); i++) {
						String jsonStr = jsonArray.get(i).toString();
						AddressBean info = gson.fromJson(jsonStr, AddressBean.class);
						if (info != null) {
							newData.add(info);
						}
					}
				}else{
					newData = new ArrayList<AddressBean>();
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				isSuccess = false;
				msg = "数据解析异常:" + e.getMessage();
			}
			
			return newData;
		}
		
		@Override
		protected void onPostExecute(final List<AddressBean> list) {
			if(isSuccess){
				if(list != null && !list.isEmpty()){
					list.get(0).setChecked(true);
					Config.WLURL = "http://"+list.get(0).getAPI_IP()+":"+list.get(0).getAPI_PORT()+"/";
					SharedPreUtils.setSharedString(mContext,"WLURL",Config.WLURL);
				}else{
					// With no routes, or on failure, Config.IP is used as the base URL and saved.
					Config.WLURL = Config.IP;
					SharedPreUtils.setSharedString(mContext,"WLURL",Config.WLURL);
				}
			}else{
				Config.WLURL = Config.IP;
				SharedPreUtils.setSharedString(mContext,"WLURL",Config.WLURL);
				Toast toast=Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);  
		        toast.show();
			}
		}
		
	}
	
	public class UserLoginTask extends AsyncTask<Void, Void, Boolean> {

		private final String mAccount;
		private final String mPassword;

		UserLoginTask(String account, String password) {
			mAccount = account;
			mPassword = password;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			Boolean res = true;

			try {
				Map<String, String> pa = new HashMap<String, String>();
				pa.put("LOGIN_NO", mAccount);
				pa.put("PASSWORD", mPassword);
				pa.put("DEVICE_TYPE", "1");
				DataWare dataWare = new DataWare();
				// Sent without a token; the key "login" has no "WL", so it goes to Config.URL.
				JSONObject result = dataWare.GetSaveData(mContext, pa, "", "login");
				Boolean ressuccess = result.getBoolean("IsSuccess");
				Gson gson = new Gson();
				if(ressuccess){
					String data = result.getString("Result");
					// An empty Result keeps the previous Config.user but still counts as success.
					if(!ToolUtils.isNullOrEmpty(data)){
						Config.user = gson.fromJson(data, UserBean.class);
					}
					res = true;
				}else{
					msg = result.getString("Message");
					res = false;
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				res = false;
				msg = "数据解析异常:" + e.getMessage();
			}

			return res;
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			if (success) {
				// The route list is fetched only when no base URL is set, and the home screen
				// opens without waiting for it.
				if(ToolUtils.isNullOrEmpty(Config.WLURL)){
					GetDataMask getDataMask = new GetDataMask();
					getDataMask.execute();
				}
				Intent intent = new Intent();
				String user_type = Config.user.getUSER_TYPE();
				// USER_TYPE "0" opens HomeBottomDriverActivity and "1" opens
				// HomeBottomEntActivity; "2" and any other value open HomeBottomGyActivity.
				if(user_type.equals("0")){
					intent.setClass(mContext, HomeBottomDriverActivity.class);
				}else if(user_type.equals("1")){
					intent.setClass(mContext, HomeBottomEntActivity.class);
				}else if(user_type.equals("2")){
					intent.setClass(mContext, HomeBottomGyActivity.class);
				}else{
					intent.setClass(mContext, HomeBottomGyActivity.class);
				}
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			} else {
				Toast toast=Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);  
		        
		        // An ImageView with no image is inserted at the front of the toast's layout.
		        LinearLayout toastView = (LinearLayout) toast.getView(); 
		        ImageView imageCodeProject = new ImageView(mContext); 
		        toastView.addView(imageCodeProject, 0);  
		        toast.show();
				// After any login failure, the login screen opens once the toast is shown.
				Intent intent = new Intent();
				intent.setClass(mContext, LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		}

		@Override
		protected void onCancelled() {
		}
	}

}
