/*
 * Backs a contact list: setDatas drops the logged-in account, fills the display names, splits
 * contacts into all, teacher, parent and friend lists, then gives each a sort letter and sorts
 * them. changeCategory points displayList at one of those four lists, and getCount, getItem,
 * getView and the section methods read only displayList. getView shows a section letter only on
 * the first row whose letter matches, so the lists must be sorted before they are displayed. In
 * select mode each row's checkbox state is stored on the contact, and getSelectedMembers collects
 * the selected contacts from the full list.
 */
package com.lx.edu.contacts;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lx.edu.ContactsDetails;
import com.lx.edu.R;
import com.lx.edu.comment.common.PreferenceUtil;
import com.lx.edu.common.CircularImage;
import com.lx.edu.common.Constant;
import com.lx.edu.common.StringUtil;
import com.lx.edu.common.contacts.serach.CharacterParser;
import com.lx.edu.common.contacts.serach.PinyinComparator;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Contact list adapter implementing the SectionIndexer interface, grouping
 * contacts into sections by the pinyin initial of their display name.
 */
public class ContactAdapter extends BaseAdapter implements SectionIndexer,
        AdapterView.OnItemClickListener {

    /**
     * Category indices accepted by changeCategory; IDX_FRIEND selects contacts flagged as friends
     * rather than a user type.
     */
    public static final int IDX_ALL = 0;
    public static final int IDX_TEACHER = 1;
    public static final int IDX_PARENT = 2;

    public static final int IDX_FRIEND = 3;

    /**
     * normal opens the details screen on click; select toggles a per-row checkbox instead.
     */
    public enum ContactMode {normal, select}

    private ContactMode mMode = ContactMode.normal;
    private Context mContext;

    /**
     * The four lists share the same contact objects, and displayList only ever aliases one of
     * them, so a contact selected under any category is the same object found in allList.
     */
    private List<SelectableContact> allList;
    private List<SelectableContact> teacherList;
    private List<SelectableContact> parentList;
    private List<SelectableContact> friendList;
    private List<SelectableContact> displayList;

    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;

    public ContactAdapter(Context context) {
	    mContext = context;
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        allList = new ArrayList<SelectableContact>();
        teacherList = new ArrayList<SelectableContact>();
        parentList = new ArrayList<SelectableContact>();
        friendList = new ArrayList<SelectableContact>();
        displayList = allList;
    }

    public void setMode(ContactMode mode) {
        mMode = mode;
    }

    /**
     * An unknown category value keeps the current list but still triggers a redraw.
     */
    public void changeCategory(int category)
    {
        switch (category)
        {
            case IDX_ALL:
                this.displayList = allList;
                break;

            case IDX_TEACHER:
                this.displayList = teacherList;
                break;

            case IDX_PARENT:
                this.displayList = parentList;
                break;

            case IDX_FRIEND:
                this.displayList = friendList;
                break;

            default:
                break;
        }
        this.notifyDataSetChanged();
    }

    /**
     * Rebuilds every category from listRefresh, which is changed in place: the entry whose account
     * equals the stored "account" preference is removed from the caller's list. Walking from the
     * end keeps remove(i) from shifting entries not yet visited. No redraw is triggered here, so
     * the caller must notify the list itself.
     */
    public void setDatas(List<SelectableContact> listRefresh) {
        clearList();
        String cUserName;
        String cIdRemark;
        for (int i = listRefresh.size() - 1; i >= 0; i--) {
            SelectableContact contact = listRefresh.get(i);
            if ((contact.getAccount()).equals((PreferenceUtil.readString(mContext, "account"))))
            {
                listRefresh.remove(i);
            }
            else
            {

                cUserName = contact.getUserName();
                cIdRemark = contact.getIdRemark();
                // For parents the two display fields are swapped, so the remark is shown as the
                // name and the user name as the second line; other types keep them in order.
                if (contact.getUserType() == Constant.USER_TYPE_PARENT) {
                    listRefresh.get(i).setDisplayUserName(cIdRemark);
                    listRefresh.get(i).setDisplayIdRemark(cUserName);
                } else {
                    listRefresh.get(i).setDisplayUserName(cUserName);
                    listRefresh.get(i).setDisplayIdRemark(cIdRemark);
                }

                // Because the loop runs backwards, each category list is filled in reverse input
                // order, which the sorting below then replaces.
                splitContact(listRefresh.get(i));
            }
        }
        // Each list is sorted on its own; sortData also sets the sort letter, so a contact in
        // several lists gets the same letter written more than once.
        sortData(allList);
        sortData(teacherList);
        sortData(parentList);
        sortData(friendList);
    }

    /**
     * User type 1 goes to teachers and 3 to parents; other types appear only in allList. Friend
     * membership is independent of type, so one contact can be in up to three lists.
     */
    private void splitContact(SelectableContact contact)
    {
        int usertype = contact.getUserType();

        allList.add(contact);

        if (1 == usertype) {
            teacherList.add(contact);
        } else if (3 == usertype){
            parentList.add(contact);
        }

        if (contact.isFriend()) {
            friendList.add(contact);
        }
    }

    private void clearList()
    {
        allList.clear();
        teacherList.clear();
        parentList.clear();
        friendList.clear();
    }

    @Override
    public int getCount() {
        return displayList.size();
    }

    @Override
    public Object getItem(int position) {
        return displayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
        SelectableContact content = displayList.get(position);
        // A new row is inflated and its child views cached in a ViewHolder tag only when no
        // recycled view is passed in.
        if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_contacts, null);

            viewHolder.tvName = (TextView)view.findViewById(R.id.list_contacts_name);
            viewHolder.tvLetter = (TextView)view.findViewById(R.id.catalog);
            viewHolder.Portrait = (CircularImage) view.findViewById(R.id.contacts_portrait);
            viewHolder.selectContactIcon = (ImageView)view.findViewById(R.id.select_contact_icon);
            viewHolder.idRemark = (TextView)view.findViewById(R.id.list_contacts_usertype);
            viewHolder.cb =  (CheckBox)view.findViewById(R.id.checkbox);


            view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

        // Get the current section.
        int section = getSectionForPosition(position);

        // If the current position is the start of the section, show
        // letter; otherwise hide it.
        if (position == getPositionForSection(section)) {
            // Example: with sorted letters A, A, B, rows 0 and 2 show their letter and row 1 hides
            // it.
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(content.getSortLetters());
        } else {
        	viewHolder.tvLetter.setVisibility(View.GONE);
        }

        // Only select mode touches the checkbox; in normal mode its visibility comes from the
        // layout or from the view's earlier use.
        if (mMode == ContactMode.select)
        {
            CheckBox cb = (CheckBox)view.findViewById(R.id.checkbox);
            cb.setVisibility(View.VISIBLE);
            cb.setChecked(displayList.get(position).isSelected());
        }

        String photourl = content.getImageUrl();
        // ImageLoader loads the portrait from the URL into the recycled image view.
        ImageLoader.getInstance().displayImage(photourl,viewHolder.Portrait);
        viewHolder.idRemark.setText( content.getDisplayIdRemark());
        viewHolder.tvName.setText(content.getDisplayUserName());

        view.getResources().getDrawable(R.drawable.ic_sign_header);

        return view;
    }


    /**
     * The section number is the char code of the first sort letter, for example "B" gives 66;
     * getPositionForSection compares against the same code.
     */
    @Override
    public int getSectionForPosition(int position) {
        return displayList.get(position).getSortLetters().charAt(0);
    }

    /**
     * Linear scan for the first row whose upper-cased first sort letter equals the section code;
     * returns -1 when none matches, so an empty list always gives -1.
     */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = displayList.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    /**
     * No section array is offered to a fast-scroll index.
     */
    @Override
    public Object[] getSections() {
        return null;
    }

    public static class ViewHolder {
        TextView tvName;
        TextView tvLetter;
        CircularImage Portrait;
        ImageView selectContactIcon;
        TextView idRemark;
        CheckBox cb;
    }

    /**
     * Gives each contact a one-letter key from its display name, then sorts with PinyinComparator.
     * Empty names get "#"; otherwise the first letter of the pinyin spelling is upper-cased and
     * kept only if it is A to Z, so a spelling starting with "z" gives "Z" and one starting with a
     * digit gives "#". The loop and the sort run while holding the lock on allList, whichever list
     * is passed.
     */
    private void sortData(List<SelectableContact> sourceDataList)
    {
        int size=sourceDataList.size();
        if(size > 0){
            synchronized (allList) {
                for(int i=0;i<size;i++){
                    SelectableContact listRefresh=sourceDataList.get(i);
                    String displayUserName = listRefresh.getDisplayUserName();
                    if (StringUtil.isEmpty(displayUserName)) {
                        listRefresh.setSortLetters("#");
                    }else {
                        //汉字转换成拼音
                        String sortString = characterParser.getSelling(displayUserName).substring(0, 1).toUpperCase();
                        // 正则表达式，判断首字母是否是英文字母
                        if (sortString.matches("[A-Z]")) {
                            listRefresh.setSortLetters(sortString.toUpperCase());
                        } else {
                            listRefresh.setSortLetters("#");
                        }
                    }
                }
                Collections.sort(sourceDataList, pinyinComparator);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        // In select mode the tapped row's checkbox flips and its new state is copied onto the
        // contact, so getView can restore it after the row view is recycled.
        if (mMode == ContactMode.select)
        {
            CheckBox cb = (CheckBox)view.findViewById(R.id.checkbox);
            cb.toggle();
            displayList.get(position).setSelected(cb.isChecked());
        }
        else
        {
            // In normal mode the contact is read at position - 1, one less than the tapped
            // position, and its fields go to the details screen as extras; for parents the display
            // fields are swapped back, so userName carries the original user name.
            Intent intent = new Intent(mContext, ContactsDetails.class);
            if(displayList.get(position - 1).getUserType()==Constant.USER_TYPE_PARENT){
                intent.putExtra("userName", displayList.get(position - 1).getDisplayIdRemark());
                intent.putExtra("remark",displayList.get(position - 1).getDisplayUserName());
            }else{
                intent.putExtra("userName", displayList.get(position - 1).getDisplayUserName());
                intent.putExtra("remark",displayList.get(position - 1).getDisplayIdRemark());
            }
            intent.putExtra("imageUrl", displayList.get(position - 1).getImageUrl());
            intent.putExtra("mobile", displayList.get(position - 1).getMobile());
            intent.putExtra("account", displayList.get(position - 1).getAccount());
            mContext.startActivity(intent);

        }

    }


    /**
     * Scans allList rather than the visible category, so selections made under any category are
     * returned; each selected contact is also marked deletable as a side effect.
     */
    public List<SelectableContact> getSelectedMembers()
    {
        List<SelectableContact> listSelectContact=new ArrayList<SelectableContact>();

        for (SelectableContact contact : allList) {
            if (contact.isSelected())
            {
                contact.setCanDelete(true);
                listSelectContact.add(contact);
            }
        }
        return listSelectContact;
    }
}
