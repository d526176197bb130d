/*
 * Shows the classes a user belongs to, each with its name and a round logo, and a red dot when the
 * class has unseen activity; clicking a row opens the class home page. The ids of classes with
 * unseen activity live in a stored preference string under "class_dynamic_classid". Every getView
 * call reloads that string into classIds, and onItemClick edits the same field and writes it back,
 * so a click relies on at least one row having been bound first.
 */
package com.lx.edu.pscenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lx.edu.R;
import com.lx.edu.SpaceClassActivity;
import com.lx.edu.comment.common.PreferenceUtil;
import com.lx.edu.common.CircularImage;
import com.lx.edu.common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ClassSpaceAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	private Context mContext;// 上下文
	private List<ClassInfo> listClassSpace;// 班级信息列表
	/**
	 * Shared copy of the stored id list, refreshed by each getView call and used by onItemClick;
	 * it is null when CommonUtils.stringToList returns null.
	 */
	private List<String> classIds;// 班级ID

	public ClassSpaceAdapter(Context mContext,List<ClassInfo> listClassSpace) {
		super();
		this.mContext = mContext;
		this.listClassSpace = listClassSpace;
		new ArrayList<String>();
	}

	@Override
	public int getCount() {
		return listClassSpace.size();
	}

	@Override
	public Object getItem(int position) {
		return listClassSpace.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView= LayoutInflater.from(mContext).inflate(
					R.layout.item_class_space, null);
			viewHolder.tvClassName = (TextView) convertView.findViewById(R.id.class_space_name);
			viewHolder.portrait = (CircularImage) convertView.findViewById(R.id.class_space_portrait);
			convertView.setTag(viewHolder);
			viewHolder.newView = (TextView) convertView.findViewById(R.id.class_newsInfo);
		} else
			viewHolder = (ViewHolder) convertView.getTag();
		
		String str = PreferenceUtil.readString(mContext,"class_dynamic_classid");
		
		classIds = CommonUtils.stringToList(str);
		// When no list could be read, the dot's visibility is left as it was, which on a reused
		// row is whatever the previous binding set.
		if (classIds !=null) {
			if(classIds.contains(listClassSpace.get(position).getId())){
				viewHolder.newView.setVisibility(View.VISIBLE);
				// Paints the badge background as a red oval each time the badge is shown.
				ShapeDrawable sd2= new ShapeDrawable(new OvalShape());
				sd2.getPaint().setColor(Color.RED);
				viewHolder.newView.setBackgroundDrawable(sd2);
			}else{
				viewHolder.newView.setVisibility(View.GONE);
			}
		}
		
		viewHolder.tvClassName.setText(listClassSpace.get(position).getName());
		// A new BitmapUtils is created on every bind to load the logo URL into the round image
		// view.
		BitmapUtils bitmapUtils=new BitmapUtils(mContext);
		bitmapUtils.display(viewHolder.portrait,listClassSpace.get(position).getLogo());

		return convertView;
	}

	private class ViewHolder {
		TextView tvClassName;
		CircularImage portrait;
		TextView newView;
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The clicked class's id is passed to remove and its dot is hidden at once in the clicked
		// row. The shortened list is then saved back, so the next reload in getView does not show
		// the dot again.
		if (classIds != null) {
			classIds.remove(listClassSpace.get(position).getId());
			view.findViewById(R.id.class_newsInfo).setVisibility(View.GONE);
			PreferenceUtil.write(mContext, "class_dynamic_classid", CommonUtils.listToString(classIds));
		}
		
		// to class space homepage
		Intent classSpaceHomePage = new Intent(mContext, SpaceClassActivity.class);
		classSpaceHomePage.putExtra("classId",listClassSpace.get(position).getId());
		classSpaceHomePage.putExtra("classLogo",listClassSpace.get(position).getLogo());
		classSpaceHomePage.putExtra("classNAME",listClassSpace.get(position).getName());
		mContext.startActivity(classSpaceHomePage);
		
		
	}

}
