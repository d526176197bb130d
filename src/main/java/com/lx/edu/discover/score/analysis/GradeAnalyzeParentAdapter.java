/*
 * Lists a child's exams with name, score and date range, and opens ChildrenGradeSubjectActivity
 * for the tapped exam. Rows build up through addPageData, which appends and then notifies.
 * clearData only empties the list without notifying, so a later addPageData call is what tells the
 * list view the data changed. The user id and child name given at construction go out as extras
 * with the exam id of the tapped row.
 */
package com.lx.edu.discover.score.analysis;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lx.edu.ChildrenGradeSubjectActivity;
import com.lx.edu.R;
import com.lx.edu.common.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class GradeAnalyzeParentAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	private List<GradeAnalyzeParent> list;
	private Context mContext;
	private String userId;
	private String childrenName;
	
	public GradeAnalyzeParentAdapter(Context context,String userId,String childrenName) {
		mContext = context;
		this.userId = userId;
		this.childrenName = childrenName;
		list = new ArrayList<GradeAnalyzeParent>();
	}
	
	@Override
	public int getCount() {
		return list.size();
	}
	
	/**
	 * 
	 * <p>
	 * Discription:[xlistview加载数据]
	 * </p>
	 * 
	 * @param mList
	 */
	public void addPageData(List<GradeAnalyzeParent> mList) {
		// Appends without checking for duplicates, so loading the same page twice shows its exams
		// twice.
		list.addAll(mList);
		notifyDataSetChanged();
	}
	
	public void clearData() {
		list.clear();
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
		if(null == convertView){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
	    			R.layout.item_grade_analyze_parent, null);
	    	viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_grade_analyzeParentName);
	        viewHolder.tv_score = (TextView) convertView.findViewById(R.id.tv_grade_analyzeParentScore);
	        viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_grade_analyzeParentTime);
	        convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		//开始时间和结束时间
		long startTime = Long.parseLong(list.get(position).getStartTime());
		long endTime = Long.parseLong(list.get(position).getEndTime());
		
		// The pattern has a trailing space, so the joined text reads "<start> -<end>", with a
		// space only before the dash. Formatting uses the device's default time zone.
		String gradeStartTime = new SimpleDateFormat("yyyy-MM-dd ").format(Long.valueOf(startTime));
		String gradeEndTime = new SimpleDateFormat("yyyy-MM-dd ").format(Long.valueOf(endTime));
		String gradeTime =gradeStartTime+"-"+gradeEndTime;
		viewHolder.tv_name.setText(list.get(position).getExamName());
		viewHolder.tv_score.setText(list.get(position).getScore());
		viewHolder.tv_time.setText(gradeTime);
		return convertView;
	}
	
    static final class ViewHolder {
		 
		/** 考试名称 */
		TextView tv_name;
		/** 考试分数 */
		TextView tv_score;
		/** 考试时间 */
		TextView  tv_time;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SharedPreferencesUtil sp = new SharedPreferencesUtil(mContext);
		Intent childrenGrade = new Intent(mContext, ChildrenGradeSubjectActivity.class);
		// The exam id comes from the row itself; userId and childrenName are the same for every
		// row.
		childrenGrade.putExtra("examId", list.get(position).getExamId());
		childrenGrade.putExtra("childrenName", childrenName);
		childrenGrade.putExtra("userId", userId);
		mContext.startActivity(childrenGrade);
	}
	
}
