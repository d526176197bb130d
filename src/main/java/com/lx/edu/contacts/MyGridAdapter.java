/*
 * Shows a grid of chosen group members with name and portrait, plus a delete icon only for
 * contacts flagged deletable. setDatas drops the logged-in account from the caller's list and
 * copies the rest in, and getSelectedMembers returns those still marked selected. Parents are
 * labelled by their remark and other users by their user name.
 */
package com.lx.edu.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lx.edu.R;
import com.lx.edu.comment.common.PreferenceUtil;
import com.lx.edu.common.CircularImage;
import com.lx.edu.common.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MyGridAdapter  extends BaseAdapter{

	/**
	 * Starts empty, so getCount is 0 before any data; only setDatas replaces its contents.
	 */
	private List<SelectableContact> listCreateGroups = new ArrayList<SelectableContact>();

	private Context mContext;

    protected static final String TAG = "MyGridAdapter";
	public MyGridAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return listCreateGroups.size();
	}

	@Override
	public Object getItem(int position) {
		return listCreateGroups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
    /**
     * A null list leaves the current members unchanged. Otherwise the old members are cleared, the
     * entry matching the stored "account" preference is removed from listUpdate itself, walking
     * backwards so removals skip no entries, and the remainder is copied in. No redraw is
     * triggered here.
     */
    public void setDatas(List<SelectableContact> listUpdate){
        if(listUpdate == null){
            return;
        }
        listCreateGroups.clear();
        for (int i = listUpdate.size() - 1; i >= 0; i--) {
            if ((listUpdate.get(i).getAccount()).equals((PreferenceUtil.readString(mContext, "account"))))
            {
                listUpdate.remove(i);
            }
        }
        listCreateGroups.addAll(listUpdate);
    }
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.list_item_main, null);
            viewHolder.memberName = (TextView) convertView.findViewById(R.id.create_group_name);
            viewHolder.Portrait = (CircularImage)convertView.findViewById(R.id.create_gropu_portrait);
			viewHolder.delete = (ImageView) convertView.findViewById(R.id.create_group_delete);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
        SelectableContact createGroup = listCreateGroups.get(position);
        // Parents show their remark as the name, other types their user name.
        if ( createGroup.getUserType() == Constant.USER_TYPE_PARENT) {
            viewHolder.memberName.setText(createGroup.getIdRemark());
        }else{
            viewHolder.memberName.setText(createGroup.getUserName());
        }
        // Visibility is set in both branches, so a recycled row never keeps the previous member's
        // delete icon.
        if (createGroup.isCanDelete()) {
            viewHolder.delete.setVisibility(View.VISIBLE);
        } else {
            viewHolder.delete.setVisibility(View.GONE);
        }
        String photourl = createGroup.getImageUrl();
        ImageLoader.getInstance().displayImage(photourl,viewHolder.Portrait);

		return convertView;
	}


    /**
     * Returns a new list of the members whose selected flag is set; the contact objects in it are
     * the same ones the adapter holds.
     */
    public List<SelectableContact> getSelectedMembers()
    {
        List<SelectableContact> listSelectContact=new ArrayList<SelectableContact>();
        Iterator<SelectableContact> iterator = listCreateGroups.iterator();
        while (iterator.hasNext()) {
            SelectableContact contact = iterator.next();
            if (contact.isSelected())
            {
                    listSelectContact.add(contact);
            }
        }
        return listSelectContact;
    }
	private class ViewHolder{
		CircularImage Portrait;
		private TextView memberName;
		ImageView delete;
	}

}
