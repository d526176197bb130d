/*
 * Shows each subject score of one exam as a list row, with failing scores in red, and opens
 * SingleAnalysisActivity for the tapped subject. The constructor takes the rows from
 * list.getObj().getScoreList() and also keeps the whole ChildrenSubjectList, so a click can read
 * the exam type fields. The user and exam ids given at construction are passed on as intent
 * extras. The class implements OnItemClickListener but does not attach itself to a list view.
 */
package com.lx.edu.discover.score.analysis;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lx.edu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分析主界面科目成绩
 * */
public class ChildrenSubjectAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	private List<ChildrenSubjectInfo> list = new ArrayList<ChildrenSubjectInfo>();
	private Context mContext;
	private String userId;
	private String userName;
	private String examId;
	private ChildrenSubjectList childrenSubjectList;
	
	public ChildrenSubjectAdapter(Context mContext,ChildrenSubjectList list,String userId,String examId,String userName){
		// getCount and getView call methods on this list, so the score list must be non-null.
		this.list= list.getObj().getScoreList();
		this.childrenSubjectList=list;
		this.userId=userId;
		this.userName=userName;
		this.examId=examId;
		this.mContext = mContext;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// View holder pattern: a row is inflated once and its child views are cached in the tag;
		// recycled rows skip the findViewById lookups.
		if(null == convertView){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_children_subject, null);
	        viewHolder.tv_subject = (TextView) convertView.findViewById(R.id.tv_children_subject_name);
	        viewHolder.tv_score = (TextView) convertView.findViewById(R.id.tv_children_subject_score);
	        viewHolder.ivChilrenSubject=(ImageView) convertView.findViewById(R.id.iv_chilren_subject);
	        convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
        viewHolder.tv_subject.setText(list.get(position).getSubjectName());
        viewHolder.tv_score.setText(list.get(position).getScore());
        boolean pass = list.get(position).isPass();
	        // The colour is set in both branches because rows are recycled. Without the else
	        // branch, a passing subject shown in a row that last held a failing one would stay
	        // red.
	        if(!pass){
	        	viewHolder.tv_score.setTextColor(viewHolder.tv_score.getResources().getColor(R.color.red));
	        }else{
	        	viewHolder.tv_score.setTextColor(viewHolder.tv_score.getResources().getColor(R.color.analysis_big_name));
	        }
		
		return convertView;
	}	
	
	 static final class ViewHolder {
		 
		/** 科目 */
		TextView tv_subject;
		/** 分数 */
		TextView tv_score;
		ImageView ivChilrenSubject;
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the adapter list directly, which matches only while the list view has
		// no header views shifting positions.
		Intent analys = new Intent(mContext,SingleAnalysisActivity.class);
		analys.putExtra("SubjectId", list.get(position).getSubjectId());
		analys.putExtra("SubjectName", list.get(position).getSubjectName());
		analys.putExtra("ExamId", examId);
		//考试类型
		analys.putExtra("ExamTypeName", childrenSubjectList.getObj().getExamTypeName());
		analys.putExtra("ExamType", childrenSubjectList.getObj().getExamType());
		analys.putExtra("userId", userId);
		analys.putExtra("userName", userName);
		mContext.startActivity(analys);
	}

}
