/*
 * Shows search results in the contact row layout, always in a selectable form: each row shows a
 * checkbox, name, remark and portrait, and hides the section letter. The adapter works on the list
 * passed to its constructor rather than a copy, so the caller's contacts carry the selected flags
 * that onItemClick sets and getSelectedMembers reads. Portraits are loaded through xUtils
 * BitmapUtils.
 */
package com.lx.edu.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lx.edu.R;
import com.lx.edu.common.CircularImage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 搜索列表
 */

public class OnlineSearchAdapter extends BaseAdapter implements
        AdapterView.OnItemClickListener {
    private BitmapUtils bitmapUtils;
    private List<SelectableContact> listOnlinSearch;
    private Context mContext;
    private ContactAdapter.ContactMode mMode = ContactAdapter.ContactMode.normal;

    public OnlineSearchAdapter(List<SelectableContact> list, Context context) {
        this.listOnlinSearch = list;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return listOnlinSearch.size();
    }

    @Override
    public Object getItem(int position) {
        return listOnlinSearch.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;

        // Only the holder object is cached when a row is inflated; its view references are looked
        // up again on every bind below.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.item_contacts, null);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // 设置选中
        CheckBox cb = (CheckBox) view.findViewById(R.id.checkbox);

        cb.setVisibility(View.VISIBLE);
        // The checkbox state is restored from the contact on every bind, so a recycled row shows
        // the current contact's choice.
        cb.setChecked(listOnlinSearch.get(position).isSelected());
        // 类型：父母、老师、好友
        viewHolder.searchType = (TextView) view
                .findViewById(R.id.list_contacts_usertype);

        // 名字
        viewHolder.tvName = (TextView) view
                .findViewById(R.id.list_contacts_name);

        // 头像
        viewHolder.Portrait = (CircularImage) view
                .findViewById(R.id.contacts_portrait);

        // Each bind creates a BitmapUtils for the context and stores it in the field before
        // loading the portrait.
        bitmapUtils = new BitmapUtils(mContext);
        SelectableContact onlinSearch = listOnlinSearch.get(position);

        // 联系人姓名

        viewHolder.tvName.setText(onlinSearch.getUserName());

        // 联系人头像
        bitmapUtils.display(viewHolder.Portrait, onlinSearch.getImageUrl());

        // 联系人类型
        viewHolder.searchType.setText(onlinSearch.getIdRemark());

        // 字母
        viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);

        // 不显示字母
        viewHolder.tvLetter.setVisibility(View.GONE);

        return view;
    }

    /**
     * Toggles the row's checkbox and records the result on the contact at that position; the
     * following setChecked writes back the same value.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long id) {
        CheckBox cb = (CheckBox) view.findViewById(R.id.checkbox);
        cb.toggle();
        listOnlinSearch.get(position).setSelected(cb.isChecked());
        cb.setChecked(listOnlinSearch.get(position).isSelected());
    }


    /**
     * Builds a new list of the selected contacts in their current order; an empty result means
     * nothing was ticked.
     */
    public List<SelectableContact> getSelectedMembers() {
        List<SelectableContact> listSelectContact = new ArrayList<SelectableContact>();
        Iterator<SelectableContact> iterator = listOnlinSearch.iterator();
        while (iterator.hasNext()) {
            SelectableContact contact = iterator.next();
            if (contact.isSelected()) {
                listSelectContact.add(contact);
            }
        }
        return listSelectContact;
    }

    static final class ViewHolder {
        ImageView selectContactIcon;
        TextView searchType;
        TextView tvName;
        TextView tvLetter;
        CircularImage Portrait;
    }
}
