/*
 * Displays an AMap map centred on the first configured coordinate and draws vehicles on it from
 * positions fetched by SaveDataTask. For user types "9" and "0" each location callback runs
 * getDatas, which starts the task; a successful reply replaces myDatas and then runs putcars and
 * runcars on the main thread. putcars places a static, fading-in marker at each vehicle's begin
 * point, and runcars clears markers and animates each vehicle from begin to end point with a
 * SmoothMoveMarker, passing each track to movePoint and readLatLngs through the shared coords
 * field. The put and run buttons replay these two steps on the current myDatas.
 */
package com.synotor.app.wisdomcheck.activity.wuliu;

import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.AlphaAnimation;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.synotor.app.wisdomcheck.R;
import com.synotor.app.wisdomcheck.config.Config;
import com.synotor.app.wisdomcheck.domain.VehicleTrajectory;
import com.synotor.app.wisdomcheck.middle.DataWare;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * MapActivity用来显示和管理MapView，遵照Activity的生命周期
 * 初始化时通过findViewById拿到MapView实例
 * 通过MapView拿到AMap实例，后续通过AMap对于地图的操作
 */
public class MapActivity extends AppCompatActivity implements AMapLocationListener{
	MapView mMapView = null;
	AMap aMap;
	private double lng = 0;
	private double lat = 0;
	private double count = 0.001;
	private double Latitude = 31.323239;
	private double Longitude = 120.731138;
    private List<Marker> showMarks; //存放界面上显示的汽车的标记
    private List<SmoothMoveMarker> smoothMarkers; //控制坐标移动的方法
	private List<VehicleTrajectory> myDatas = new ArrayList<>(); //存放获取到的数据列表
	private LatLng markerCenter; //起始中心位置
	/**
	 * Read once, when the activity object is created, from Config.user; every role check below
	 * uses this copy.
	 */
	private String userType = Config.user.getUSER_TYPE(); //当前角色
	private Timer timer;
	/**
	 * Pairs in longitude, latitude order for the vehicle runcars is currently handling.
	 */
	private double[]	coords; //存放移动点集合
	//声明AMapLocationClient类对象
	public AMapLocationClient mlocationClient;
	//声明AMapLocationClientOption对象
	public AMapLocationClientOption mLocationOption = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
        //获取地图控件引用
		mMapView = (MapView) findViewById(R.id.map);
		//在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
		mMapView.onCreate(savedInstanceState);

		if (aMap == null) {
			aMap = mMapView.getMap();
		}
		initView(); //初始化界面元素
		// initData draws on aMap, so it runs after the map has been obtained.
		initData(); //初始化地图中心位置
	}

	private TextView loctaion_tv;

	private void initView() {
		Button put = (Button) findViewById(R.id.put);
		Button run = (Button) findViewById(R.id.run);
		loctaion_tv = (TextView) findViewById(R.id.loctaion_tv);

		((TextView) findViewById(R.id.title_tv)).setText("司机定位");

		ImageButton title_back_ib = (ImageButton) findViewById(R.id.title_back_ib);
		title_back_ib.setVisibility(View.VISIBLE);
		title_back_ib.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		put.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				putcars();
			}
		});
		run.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				runcars();
			}
		});

		// User types "9" and "0" start location updates, every 30 s. Each fix calls
		// onLocationChanged, which refetches vehicle positions.
		if (userType.equals("9") || userType.equals("0")){
			//定位服务
			//初始化定位
			mlocationClient = new AMapLocationClient(this);
			//初始化定位参数
			mLocationOption = new AMapLocationClientOption();
			//设置定位监听
			mlocationClient.setLocationListener(this);
			//设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			//设置定位间隔,单位毫秒
			mLocationOption.setInterval(30000);
			//设置定位参数
			mlocationClient.setLocationOption(mLocationOption);
			//启动定位
			mlocationClient.startLocation();
		}

    }

    private void initData() {
		// The map opens on the first entry of Config.Latitude and Config.Longitude at zoom level
		// 15, with a fixed marker there.
		markerCenter = new LatLng(Config.Latitude[0], Config.Longitude[0]);
		aMap.moveCamera(CameraUpdateFactory.changeLatLng(markerCenter));
		aMap.moveCamera(CameraUpdateFactory.zoomTo(15));

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(markerCenter);
        markerOptions.title("中心位置");
        markerOptions.visible(true);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_map_start));
        markerOptions.icon(bitmapDescriptor);
        aMap.addMarker(markerOptions);
	}



    /**
     * Adds one SmoothMoveMarker for the current coords track, titled with the vehicle number, and
     * starts it; num is the index of the marker just appended, so smoothMarkers must already
     * exist, as runcars ensures.
     */
    public void movePoint(BitmapDescriptor bitmap,String carNo) {
		//设置坐标
		List<LatLng> points = readLatLngs();
		SmoothMoveMarker smoothMarker = new SmoothMoveMarker(aMap);
		smoothMarkers.add(smoothMarker);
		int num = smoothMarkers.size()-1;
		//设置移动的图标
		smoothMarkers.get(num).setDescriptor(bitmap);
		//取轨迹点的第一个点作为起始点
		LatLng drivePoint = points.get(0);
		// The track point nearest drivePoint is looked up, its slot is overwritten with drivePoint
		// and the track is cut to start at that index.
		Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(points, drivePoint);
		points.set(pair.first, drivePoint);
		List<LatLng> subList = points.subList(pair.first, points.size());

		//设置轨迹点
		smoothMarkers.get(num).setPoints(subList);
		//设置滑动的总时间
		smoothMarkers.get(num).setTotalDuration(10);
		//开始移动
		smoothMarkers.get(num).startSmoothMove();
		smoothMarkers.get(num).getMarker().setTitle(carNo);
    }
	//读取经纬度
    private List<LatLng> readLatLngs() {
        List<LatLng> points = new ArrayList<LatLng>();
        // Precondition: coords holds an even count of values; e.g. {120.73, 31.32, 120.74, 31.33}
        // gives LatLng(31.32, 120.73) then LatLng(31.33, 120.74).
        for (int i = 0; i < coords.length; i += 2) {
            points.add(new LatLng(coords[i+1], coords[i]));
        }
        return points;
    }

    //显示自己定位
    private void showLocation(Location location){
		loctaion_tv.setText("纬度为："+location.getLatitude()+"\n经度为"+location.getLongitude());
	}

    //开启定时器自动刷新
	public void startTask(final String Type) {
		// First run after 1 s, then every 30 s; type "0" sends its vehicle and login numbers,
		// other types send no parameters, as in getDatas.
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				System.out.println("//////////////////////////////////////////");
				if (Type.equals("0")){
					HashMap params = new HashMap();
					params.put("vehNo", Config.user.getCarNo());
					params.put("phoneNo",Config.user.getLOGIN_NO());
					new SaveDataTask(params,"queryLocation").execute();
				}else{
					new SaveDataTask(null,"queryLocation").execute();
				}
			}
		}, 1000, 30 * 1000);
	}



	/**
	 * 数据获取与解析
	 */
	private class SaveDataTask extends AsyncTask<Void, Void, Boolean> {
		private String serviceId;
		private Map<String, String> jso;

		SaveDataTask(Map<String, String> jso, String serviceId) {
			this.jso=jso;
			this.serviceId =serviceId;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			Boolean res = true;
			JSONObject dataJo;
			JSONArray jsonArray;
			try {
				Gson gson = new Gson();
				DataWare dataware = new DataWare();
				// No token is sent, and jso is null for users other than type "0".
				dataJo = dataware.GetSaveData(MapActivity.this, jso,null, serviceId);
				// IsSuccess is read for every service, but Result is parsed only for
				// queryLocation.
				res = dataJo.getBoolean("IsSuccess");
				if (serviceId.equals("queryLocation")){
					jsonArray = dataJo.getJSONArray("Result");
					// myDatas is replaced by a fresh list only on success with a Result array;
					// otherwise the previous reply's vehicles stay.
					if (res && jsonArray != null) {
						myDatas=new ArrayList<>();
						for (int i=0;i<jsonArray.length();i++){
							VehicleTrajectory trajectory = gson.fromJson(jsonArray.get(i).toString(), VehicleTrajectory.class);
							if (trajectory!=null){
								myDatas.add(trajectory);
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A parse failure returns false, so onPostExecute leaves the map unchanged.
				res = false;
			}
			return res;
		}

		@Override
		protected void onPostExecute(Boolean success) {
			if (success) {
				// putcars runs first and runcars then removes the markers it placed, so the moving
				// markers are what remain on screen.
				if (serviceId.equals("queryLocation")){
					putcars();
					runcars();
				}
			}
		}
	}


    //车辆标记并执行动画，定时刷新位置的方法
    private void putcars() {
		// Moving markers from an earlier runcars are destroyed before static ones are drawn.
		if(smoothMarkers!=null){
			for (int i = 0; i < smoothMarkers.size(); i++) {
				smoothMarkers.get(i).destroy();
			}
		}

		if(showMarks== null){
			showMarks =new ArrayList<>();
		}
        //清掉原有Marks
        for (int j = 0; j <showMarks.size(); j++) {
            showMarks.get(j).remove();
        }

        // One MarkerOptions is reused; each addMarker call takes its current settings, so position
        // and icon are set anew per vehicle.
        MarkerOptions markerOptions = new MarkerOptions();
		for (int i = 0; i < myDatas.size(); i++) {
			final BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.car_big);
			lng=Double.valueOf(myDatas.get(i).getLongitudeBegin());
			lat=Double.valueOf(myDatas.get(i).getLatitudeBegin());
			markerOptions.position(new LatLng(lat, lng));
			markerOptions.title("");
			markerOptions.icon(icon);
			markerOptions.visible(true);
			showMarks.add(aMap.addMarker(markerOptions));
			//渐变动画
			Animation startAnimation = new AlphaAnimation(0, 1);
			startAnimation.setDuration(600);
			showMarks.get(i).setAnimation(startAnimation);
			//随机方向
			showMarks.get(i).setRotateAngle(new Random().nextInt(359));
			showMarks.get(i).startAnimation();
        }
    }

	//车辆标记并执行动画，定时刷新位置的方法
	private void runcars() {
		if(smoothMarkers!=null){
			for (int i = 0; i < smoothMarkers.size(); i++) {
				smoothMarkers.get(i).destroy();
			}
		}

		if(showMarks== null){
			showMarks =new ArrayList<>();
		}
		//清掉原有Marks
		for (int j = 0; j <showMarks.size(); j++) {
			showMarks.get(j).remove();
		}
		// A fresh list replaces the destroyed markers; movePoint appends one entry per vehicle.
		smoothMarkers = new ArrayList<>();
		final BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.car_big);

		for (int i = 0; i < myDatas.size(); i++) {
			// Each vehicle's track is its begin point then its end point; coords must hold it
			// before movePoint reads it.
			double[]	newCoords = {Double.valueOf(myDatas.get(i).getLongitudeBegin()), Double.valueOf(myDatas.get(i).getLatitudeBegin()),
					Double.valueOf(myDatas.get(i).getLongitudeEnd()),Double.valueOf(myDatas.get(i).getLatitudeEnd())};
			coords =newCoords;
			movePoint(icon,myDatas.get(i).getVehNo());
		}
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
		//在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
		// The location client exists only for types "9" and "0", hence the null check.
		if (mlocationClient != null){
			//在activity执行onDestroy 时销毁定位
			mlocationClient.onDestroy();
		}
    }

    @Override
    protected void onResume() {
        super.onResume();
		//在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
		//在activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

		//在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
        mMapView.onSaveInstanceState(outState);
    }
	//定位回调，刷新车辆位置
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// The fix's own coordinates and error state are not read; any non-null callback triggers a
		// refetch of vehicle positions.
		if (amapLocation != null) {
			getDatas();
		}
	}

	private void getDatas() {
		if (userType.equals("0")){
			HashMap params = new HashMap();
			params.put("vehNo", Config.user.getCarNo());
			params.put("phoneNo",Config.user.getLOGIN_NO());
			new SaveDataTask(params,"queryLocation").execute();
		}else{
			new SaveDataTask(null,"queryLocation").execute();
		}

	}

	private void getdada(double counts) {
	}
}
