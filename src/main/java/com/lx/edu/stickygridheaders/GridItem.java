/*
 * Data holder for one picture in a sectioned grid. It carries the section number, publish time,
 * praise and comment counts, large and thumbnail image values, picture id and publisher data.
 * YMComparator orders these items by pubTime, and the section value groups them under headers.
 */
package com.lx.edu.stickygridheaders;

import com.lx.edu.bean.SpacePraiseListData;

public class GridItem {
	
	/**
	 * Grouping key supplied by the caller; nothing in this class computes or checks it against
	 * pubTime.
	 */
	private int section;
	private String pubTime;
	/**
	 * Counts are kept as strings, so any arithmetic or numeric sort needs parsing first.
	 */
	private String praiseCount;
	private String bigPic;
	private SpacePraiseListData puber;
	private String picId;
	private String commentCount;
	private String thumb;
	
	/**
	 * Seven of the eight parameters are Strings in a row, so passing two in the wrong order still
	 * compiles and silently swaps fields; keep the call order matched to this signature.
	 */
	public GridItem(int section,String pubTime, String praiseCount,String bigPic, SpacePraiseListData puber,String picId,String commentCount,String thumb) {
		this.section = section;
		this.pubTime = pubTime;
		this.praiseCount = praiseCount;
		this.bigPic = bigPic;
		this.puber = puber;
		this.picId = picId;
		this.commentCount = commentCount;
		this.thumb = thumb;
	}

	public String getPubTime() {
		return pubTime;
	}

	public void setPubTime(String pubTime) {
		this.pubTime = pubTime;
	}

	public String getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(String praiseCount) {
		this.praiseCount = praiseCount;
	}

	public String getBigPic() {
		return bigPic;
	}

	public void setBigPic(String bigPic) {
		this.bigPic = bigPic;
	}

	public SpacePraiseListData getPuber() {
		return puber;
	}

	public void setPuber(SpacePraiseListData puber) {
		this.puber = puber;
	}

	public String getPicId() {
		return picId;
	}

	public void setPicId(String picId) {
		this.picId = picId;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public int getSection() {
		return section;
	}

	public void setSection(int section) {
		this.section = section;
	}
	
}
