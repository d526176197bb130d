/*
 * Lists group chats from the adapter's own list of DbGroupInfo records, showing name, creation
 * time and description with a fixed group icon. setDatas replaces the contents but leaves
 * redrawing to the caller, while cleanData empties the list and redraws at once. Each row gets its
 * own click listener that stores the group's title, description and id in preferences and opens
 * the chat screen for a result from the hosting GroupChatActivity.
 */
package com.lx.edu.contacts;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lx.edu.ChatActivity;
import com.lx.edu.GroupChatActivity;
import com.lx.edu.R;
import com.lx.edu.bean.DbGroupInfo;
import com.lx.edu.comment.common.PreferenceUtil;
import com.lx.edu.common.CircularImage;
import com.lx.edu.common.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupChatAdapter extends BaseAdapter {

    private List<DbGroupInfo> listGroupChat;
    private Context mContext;
    private static final String TAG = "GroupChatAdapter";

    public GroupChatAdapter(Context context) {
        this.mContext = context;
        listGroupChat = new ArrayList<DbGroupInfo>();
    }

    /**
     * Copies the entries into the adapter's own list, so later additions to or removals from
     * listRefresh do not affect it; notifyDataSetChanged is not called here.
     */
    public void setDatas(List<DbGroupInfo> listRefresh) {
        if (listGroupChat.size() > 0) {
            listGroupChat.clear();
        }
        listGroupChat.addAll(listRefresh);
    }

    @Override
    public int getCount() {
        return listGroupChat.size();
    }

    @Override
    public Object getItem(int position) {
        return listGroupChat.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated only when no recycled view is given; otherwise the cached holder
        // is reused.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_group_chat, null);

            viewHolder.Portrait = (CircularImage) convertView
                    .findViewById(R.id.grout_chata_portrait);
            viewHolder.tv_Title = (TextView) convertView
                    .findViewById(R.id.group_chat);
            viewHolder.tv_summary = (TextView) convertView
                    .findViewById(R.id.group_summary);

            viewHolder.tv_time = (TextView) convertView
                    .findViewById(R.id.group_time);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The portrait is always the same group drawable, set as a background rather than loaded
        // from a URL.
        viewHolder.Portrait
                .setBackgroundResource(R.drawable.ic_smallgroupchat);

        final DbGroupInfo gChat = listGroupChat.get(position);
        viewHolder.tv_Title.setText(gChat.getGroup_name());
        final long time = gChat.getCreate_time();
        viewHolder.tv_time.setText(StringUtil.getConverTime(mContext, time));
        viewHolder.tv_summary.setText(gChat.getDescr());

        // Values are copied into final locals so the anonymous listener captures this row's group;
        // binding a recycled view replaces its listener with one for the new row.
        final String groupId = gChat.getGroup_id();
        final String groupTitle = gChat.getGroup_name();
        final String groupDesc = gChat.getDescr();
        // 设置点击事件，进入群组聊天
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The group details go both into preferences, readable later by key, and into
                // intent extras; the groupName extra carries the group id, not the title.
                Intent group_chat = new Intent(mContext, ChatActivity.class);
                PreferenceUtil.write(mContext, "groupTitle", groupTitle);
                PreferenceUtil.write(mContext, "groupDesc", groupDesc);
                PreferenceUtil.write(mContext, "groupId", groupId);
                group_chat.putExtra("groupName", groupId);
                group_chat.putExtra("group", true);
                group_chat.putExtra("groupTitle", groupTitle);
                group_chat.putExtra("group_desc", groupDesc);
                // The launch below casts the row view's context to GroupChatActivity, so the
                // adapter must be built with that activity as its context; it uses request code 0.
                group_chat.putExtra("isGroupChat", "groupChat");
                ((GroupChatActivity) v.getContext()).startActivityForResult(
                        group_chat, 0);

            }
        });

        return convertView;
    }

    private class ViewHolder {
        CircularImage Portrait;
        TextView tv_Title;
        TextView tv_time;
        TextView tv_summary;

    }

    /**
     * Unlike setDatas, this redraws immediately.
     */
    public void cleanData() {
        listGroupChat.clear();
        this.notifyDataSetChanged();
    }
}
