/*
 * Lists the child accounts stored as a JSON string under `array` in shared preferences, with one
 * row per child and a marker on the selected one. `init` must run before the adapter is used,
 * because it creates the preferences helper and the list. `setDefSelect` records the chosen
 * position and writes that child's id, name and class name back to preferences, and `getView`
 * marks the row at `defItem`. Avatars load through xUtils with a disk cache on external storage,
 * and cache file names are derived from the URL's hash.
 */
package com.lx.edu.pscenter;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.cache.FileNameGenerator;
import com.lx.edu.R;
import com.lx.edu.common.CircularImage;
import com.lx.edu.common.SharedPreferencesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SwitchChildrenAdapter extends BaseAdapter {
	
	private static final String TAG = "SwitchChildrenAdapter";

	private Context mContext;
	List<SwitchChildren> listSwitchChildren; // 数据集合
	/**
	 * Rebuilt in `getView` each time an avatar URL is present.
	 */
	private String cachePath; // 缓存路径
	private static final String fileName = "SwitchChildrenFile";// 图片名
	private BitmapUtils bitmapUtils;
	private File bitmapFileFromDiskCache;
	private SharedPreferencesUtil share; 
    /**
     * Position of the selected child, persisted under `defItem` so the choice survives restarts.
     */
    private int defItem;

	public SwitchChildrenAdapter(Context context) { // 构造方法
		this.mContext = context;
	}
	
	/**
	 * Rebuilds the list from preferences on every call, so calling it again reflects the latest
	 * stored array.
	 */
	public void init(){
		this.share = new SharedPreferencesUtil(mContext);
		this.listSwitchChildren = new ArrayList<SwitchChildren>();
        // With nothing stored, the first child (position 0) is the default selection.
        this.defItem = share.getInt("defItem", 0);  
	    try {
			// A missing or empty string throws `JSONException` here; it is caught and the list
			// stays empty.
			JSONArray array = new JSONArray(share.getString("array", ""));
			if(array.length()>0){
				for(int i = 0;i<array.length() ;i++){    
				   // Each entry has its own try, so an entry lacking a key is skipped while the
				   // others are still added.
				   try {
			       JSONObject child = array.getJSONObject(i);
			       String childrenUsername  =  child.getString("userName");
			       String childrenUserId = child.getString("userId");
			       String childrenImageUrl = child.getString("imageUrl");
			       String childrenRoute = child.getString("router");
			       String childrenClassName = child.getString("className");
			       
			       // This is overwritten on each pass, so the route of the last parsed child is
			       // what remains stored.
			       share.putString("childrenRoute", childrenRoute);
			       // Class id and school id are not in the parsed fields and stay null.
			       SwitchChildren sc  =   new SwitchChildren();
			       sc.setChildrenName(childrenUsername);
			       sc.setImageUrl(childrenImageUrl);
			       sc.setChildrenUserId(childrenUserId);
			       sc.setChildrenClassName(childrenClassName);
                   listSwitchChildren.add(sc);
				   } catch (JSONException e) {
					   e.printStackTrace();
				   }
			    }
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * The position must lie inside the list, or the `get` calls throw. The index and the chosen
	 * child's details are saved before the list refreshes to move the marker.
	 */
	public void setDefSelect(int position){  
        this.defItem = position;  
        share.putInt("defItem", position);
        share.putString("switchUserId", listSwitchChildren.get(defItem).getChildrenUserId());
        share.putString("childrenName", listSwitchChildren.get(defItem).getChildrenName());
        share.putString("childrenClassName", listSwitchChildren.get(defItem).getChildrenClassName());
        notifyDataSetChanged();    
    }  
	@Override
	public int getCount() {
		return listSwitchChildren.size();
	}

	@Override
	public Object getItem(int position) {
		return listSwitchChildren.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	public class ViewHolder {
		TextView tvName;
		CircularImage Portrait;
		ImageView selectContactIcon;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_switch_children, null);
			viewHolder.tvName = (TextView) view.findViewById(R.id.switch_children_name);
			viewHolder.Portrait = (CircularImage) view.findViewById(R.id.switch_children_portrait);
			viewHolder.selectContactIcon = (ImageView) view.findViewById(R.id.switch_select_contact_icon);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// The icon is always made visible; only its drawable below depends on the selection.
		viewHolder.selectContactIcon.setVisibility(View.VISIBLE);
		viewHolder.tvName.setText(listSwitchChildren.get(position).getChildrenName());
		
		String photourl = listSwitchChildren.get(position).getImageUrl();
		
		// Children without an avatar URL get the bundled default portrait as background.
		if(TextUtils.isEmpty(photourl)){
			viewHolder.Portrait.setBackgroundResource(R.drawable.portrait);  
		}else{
			cachePath = Environment.getExternalStorageDirectory() + "/cacheFileDir";
			bitmapUtils = new BitmapUtils(mContext, cachePath);
			bitmapUtils.configDiskCacheFileNameGenerator(new FileNameGenerator() {

				@Override
				public String generate(String arg0) {
					// The cache file name is the fixed prefix plus the URL's hash code in hex,
					// e.g. a hash of 255 gives "SwitchChildrenFile_ff".
					return fileName + "_" + Integer.toHexString(arg0.hashCode());
				}
			});

			bitmapFileFromDiskCache = bitmapUtils.getBitmapFileFromDiskCache(photourl);
			// Both outcomes call `display`, so the avatar loads the same way whether or not the
			// file is already cached.
			if (bitmapFileFromDiskCache == null) {
				bitmapUtils.display(viewHolder.Portrait, photourl);
			} else {
				bitmapUtils.display(viewHolder.Portrait, photourl);
			}
		}

		ImageView selectIcon = viewHolder.selectContactIcon;
		// Both branches set the icon, because a recycled row could otherwise keep the active icon
		// of another position.
		if (position == defItem) {
			   selectIcon.setBackgroundResource(R.drawable.ic_select_contact_active);
     		   Log.d(TAG, listSwitchChildren.get(defItem).getChildrenUserId()+"test");
			} else {
			   selectIcon.setBackgroundResource(R.drawable.ic_select_contact);

			}
		return view;
	}

}
