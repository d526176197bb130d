/*
 * Shows one location from a LocationInfo intent extra on a map. The map centres on the location,
 * adds a marker and fills the my-location layer, using the location's radius as accuracy. It then
 * animates to zoom 16 over 500 ms. Rotation, overlook and the compass are off, and the zoom
 * controls are hidden. The MapView is paused, resumed and destroyed with the activity, and the
 * marker bitmap is recycled in onDestroy.
 */
package com.lx.edu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lx.edu.R;
import com.lx.edu.bean.LocationInfo;

public class ShowLocationActivity extends BaseActivity {

    @ViewInject(R.id.locate_view)
    private MapView mMapView;
    /**
     * Loaded when the activity instance is created and recycled in onDestroy, after the map view
     * is destroyed.
     */
    BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.p_gcoding_icon);
    private LocationInfo locationInfo;
    private BaiduMap mBaiduMap;
    private Marker mMarker;
    BitmapDescriptor mCurrentMarker;

    /**
     * Searches only the MapView's direct children and hides the first ZoomControls it finds.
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

    private void initMapSetting() {
        // 获取地图控件引用
        mBaiduMap = mMapView.getMap();
        //普通地图
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // 定位图层
        LatLng latlning = new LatLng(locationInfo.getLat() / 1E6, locationInfo.getLon()/1E6);
        // lat and lon are divided by 1E6 each time they are used here, for the centre, the marker,
        // the location data and the zoom target alike.
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latlning);
        mBaiduMap.setMapStatus(u);

        //设置地图不能旋转
        mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);
        mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        mBaiduMap.getUiSettings().setCompassEnabled(false);
        hideZoomView();
        //设置地图marker
        MarkerOptions mmarkerOptions = new MarkerOptions().position(latlning).icon(bd);
        mMarker = (Marker) mBaiduMap.addOverlay(mmarkerOptions);
        //设置定位数据
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(locationInfo.getRadius()).direction(100)
                .latitude(locationInfo.getLat() / 1E6)
                .longitude(locationInfo.getLon()/1E6).build();
        // The my-location layer is switched on before its data is set, so the location point is
        // drawn with the given accuracy.
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setMyLocationData(locData);
        // After the instant centring above, this animates to zoom level 16 over 500 ms at the same
        // point.
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(new LatLng(
                locationInfo.getLat() / 1E6, locationInfo.getLon()/1E6), 16);
        mBaiduMap.animateMapStatus(msu, 500);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_location);
        ViewUtils.inject(this);
        locationInfo = getIntent().getParcelableExtra("locationInfo");
        // A missing extra closes the activity before initMapSetting, which reads locationInfo
        // throughout.
        if (locationInfo == null) {
            showToast("位置信息有误.");
            closeSelf();
            return;
        }
        initMapSetting();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view is destroyed and set to null after super.onDestroy, and the marker bitmap
        // is released last.
        mMapView.onDestroy();
        mMapView = null;
        bd.recycle();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //activity 暂停时同时暂停地图控件
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //activity 恢复时同时恢复地图控件
        mMapView.onResume();
    }
}
