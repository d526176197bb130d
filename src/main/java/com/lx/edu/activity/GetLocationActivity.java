/*
 * Lets the user fix their current position on a Baidu map and hand it back to the activity that
 * opened this screen. onCreate injects the views, sets up the map with a fixed starting center and
 * then starts the LocationHelper. Each fix arrives in the callback, which stores it in info, draws
 * the location marker and animates the map to it. The locate button restarts the helper, and
 * submit returns the last stored fix through setResult only once it carries a usable address. The
 * map view's lifecycle is forwarded from onPause, onResume and onDestroy.
 */
package com.lx.edu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lx.edu.R;
import com.lx.edu.bean.LocationInfo;
import com.lx.edu.common.LocationCallback;
import com.lx.edu.common.LocationHelper;

public class GetLocationActivity extends BaseActivity {

    @ViewInject(R.id.locate_view)
    MapView mMapView;
    /**
     * Taken from mMapView in initMapSetting; the location callback writes into it, so it must be
     * set before the helper starts.
     */
    BaiduMap mBaiduMap;
    private LocationHelper locateionClient;
    @ViewInject(R.id.locateBtn)
    TextView locateBtn;
    /**
     * Last fix delivered by the callback; null until the first one arrives, which submit checks.
     */
    LocationInfo info;

    private final String LOCATE_TEXT = "正在定位...";
    private final String LOCATE = "重新定位";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_location);
        ViewUtils.inject(this);

        // Map setup has to run before the helper is started, because the callback uses mBaiduMap,
        // which initMapSetting assigns.
        initMapSetting();
        initLocationClient();
        locateionClient.start();

    }

    /**
     * Searches the map view's direct children for its built-in ZoomControls and hides them,
     * removing the on-screen zoom buttons.
     */
    private void hideZoomView() {
        int count = mMapView.getChildCount();
        View zoom = null;
        for (int i = 0; i < count; i++) {
            View child = mMapView.getChildAt(i);
            if (child instanceof ZoomControls) {
                zoom = child;
                break;
            }
        }
        zoom.setVisibility(View.GONE);
    }

    /**
     * 初始化定位信息
     */
    private void initLocationClient() {
        locateionClient = new LocationHelper(this, new LocationCallback() {

            @Override
            public void callBack(LocationInfo locationInfo) {
                // The button returns to the retry label on every callback, even when the fix is
                // null.
                locateBtn.setText(LOCATE);
                // mMapView is set to null in onDestroy, so a callback arriving after that only
                // resets the label.
                if (locationInfo != null && mMapView != null) {
                    info = locationInfo;
                    // Coordinates arrive scaled by one million; for example 28213472 / 1e6 gives
                    // 28.213472 degrees.
                    MyLocationData locData = new MyLocationData.Builder()
                            .accuracy(locationInfo.getRadius())
                            // 方向信息，顺时针0-360
                            .direction(100)
                            .latitude(locationInfo.getLat() / 1e6)
                            .longitude(locationInfo.getLon() / 1e6).build();
                    // 设置定位数据
                    mBaiduMap.setMyLocationData(locData);
                    // Centers the map on the fix at zoom level 16, animated over 500 ms.
                    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                            .newLatLngZoom(new LatLng(locationInfo.getLat() / 1e6,
                                    locationInfo.getLon() / 1e6), 16f);
                    // 改变地图视野范围
                    mBaiduMap.animateMapStatus(mapStatusUpdate, 500);
                }
            }
        });
    }

    /**
     * 初始化地图设置
     */
    private void initMapSetting() {
        mBaiduMap = mMapView.getMap();
        // 设置地图可以定位
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // Fixed center shown until the first fix moves the map.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                .newLatLng(new LatLng(28.213472, 112.979344));
        mBaiduMap.setMapStatus(mapStatusUpdate);
        // 禁用旋转
        mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);
        // 禁用俯仰
        mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        // 隐藏指南针
        mBaiduMap.getUiSettings().setCompassEnabled(false);
        hideZoomView();
    }

    @OnClick(R.id.locateBtn)
    public void locateBtn(View v) {
        locateBtn.setText(LOCATE_TEXT);
        if (locateionClient != null) {
            // Stopping and then starting the helper again requests a fresh fix.
            locateionClient.stop();
            locateionClient.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        locateionClient.stop();
        // The location layer is turned off before the map view is destroyed, and mMapView is
        // nulled so later callbacks skip drawing.
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @OnClick(R.id.submit)
    public void submit(View v) {
        if (info == null) {
            showToast("没有获取位置，请重新定位");
            return;
        }
        // The address must be non-empty and not the literal text "null"; otherwise the user is
        // asked to retry.
        if ("".equals(info.getAddress()) || "null".equals(info.getAddress())) {
            showToast("获取位置失败,请重试.");
            return;
        }

        Intent intent = new Intent();
        // The caller reads the fix from the "locationInfo" extra; putExtra accepts it because
        // LocationInfo is Parcelable or Serializable.
        intent.putExtra("locationInfo", info);
        setResult(Activity.RESULT_OK, intent);
        closeSelf();
    }

}
