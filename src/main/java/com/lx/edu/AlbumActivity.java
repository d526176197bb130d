/*
 * Lets the user pick local JPEG and PNG photos from a grid and returns the chosen paths to the
 * caller. onCreate reads how many pictures the caller already holds. getImages then queries the
 * media store on a background thread and fills imagesList. When the scan ends it posts SCAN_OK to
 * mHandler, which on the main thread dismisses the progress dialog and binds an AlbumAdapter to
 * the grid. The OK button reads the adapter's selection and returns it only while the combined
 * count stays below ten.
 */
package com.lx.edu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.lx.edu.common.ViewUtil;
import com.lx.edu.pscenter.AlbumAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlbumActivity extends Activity implements View.OnClickListener{
	/**
	 * Sent as the result code in place of RESULT_OK, so a caller has to match on this value.
	 */
	private static final int RESULTCode_PIC = 123;// 设置返回状态码
	private GridView mGridView;
	private ProgressDialog mProgressDialog; // 圆形进度条对话框
	private List<String> imagesList; // 存储本地图片集合
	private HashMap<String, List<String>> mGruopMap = new HashMap<String, List<String>>(); // 存储图片文件夹目录
	private AlbumAdapter adapter;
	private Context mContext;
	private ArrayList<String> selectItems;//接受选中数据
	private int picCount;
	protected static final int SCAN_OK = 1; // 图片扫描完成
	/**
	 * Created on the activity's thread, so the adapter is built and attached on the UI thread even
	 * though the scan runs on a worker thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SCAN_OK:
				// 绑定数据
				mProgressDialog.dismiss(); // 关闭进度条
				adapter = new AlbumAdapter(mContext, imagesList, mGridView,
						picCount);
				mGridView.setAdapter(adapter);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.plugin_camera_album);
		mGridView = (GridView) findViewById(R.id.myGrid);
		mContext = this;
		// Number of pictures the caller already has. It defaults to 0 and is added to the
		// selection size when OK is pressed.
		picCount = getIntent().getIntExtra("pic_count",0);
		super.onCreate(savedInstanceState);
        TextView back=(TextView) findViewById(R.id.back);
	    Button ok=(Button) findViewById(R.id.ok);
	    back.setOnClickListener(this);
	    ok.setOnClickListener(this);
		getImages();
	}

	/**
	 * 获取本地所有照片信息
	 */
	private void getImages() {
		// 判断是否存在SD卡
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// With no mounted external storage, no dialog is shown and no adapter is ever set, so
			// OK later falls back to an empty selection.
			return;
		}
		// 显示进度条
		mProgressDialog = ProgressDialog.show(this, null, "正在加载...");
		// A fresh list for each scan. The worker fills it and posts SCAN_OK only after the last
		// add, so the handler reads a complete list.
		imagesList = new ArrayList<String>();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				ContentResolver mContentResolver = mContext
						.getContentResolver();
				// 只查询jpeg和png的图片
				Cursor mCursor = mContentResolver.query(mImageUri, null,
						MediaStore.Images.Media.MIME_TYPE + "=? or "
								+ MediaStore.Images.Media.MIME_TYPE + "=?",
						new String[] { "image/jpeg", "image/png" },
						MediaStore.Images.Media.DATE_MODIFIED);
				// Rows are ordered by modification date with no DESC, so the oldest images come
				// first.
				while (mCursor.moveToNext()) {
					// 获取图片的路径
					String path = mCursor.getString(mCursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
					// 添加图片路径
					imagesList.add(path);
				}
				mCursor.close();
				// 通知Handler扫描图片完成
				mHandler.sendEmptyMessage(SCAN_OK);
			}
		}).start();
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
		this.finish();
		break;
		case R.id.ok:
			// The adapter is null until the scan finishes, and stays null when storage was
			// missing; an empty list is used in that case.
			selectItems = adapter != null ? adapter.getSelectItems() : new ArrayList<String>();
			// Allows at most nine pictures in total. With picCount 3, choosing 6 gives 9 and the
			// paths are returned; choosing 7 gives 10 and the no_select toast is shown instead.
			if(selectItems != null && selectItems.size()+picCount< 10){
				Intent intent=new Intent();
				Bundle bundle=new Bundle();
				bundle.putStringArrayList("result_pic", selectItems);
				intent.putExtras(bundle);
				setResult(RESULTCode_PIC, intent);
				this.finish();
			}else{
				ViewUtil.shortToast(mContext,mContext.getResources().getString(R.string.no_select));
			}
			break;
		}
	}
		
}
