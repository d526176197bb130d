package com.lx.edu.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.easemob.util.DensityUtil;
import com.lx.edu.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HomeworkMultiImageView extends LinearLayout {
	public int						MAX_WIDTH			= 0;
	public List<String>				imagesList			= new ArrayList<String>();
	
	// 每张图片的宽高
	private int						pxMoreWandH			= 0;
	private int						pxImagePadding		= DensityUtil.dip2px(getContext(), 3);
	private int						MAX_PER_ROW_COUNT	= 3;						// 每行显示的最大个数
	private LinearLayout.LayoutParams morePara,rowPara,onePicPara;
	// 点击监听
	private OnItemClickListener		mOnItemClickListener;
	 
	private int						marginTop			= 0;
	private int						marginBottom			= 0;

	//是否有数据
	private boolean isBoolean = false;
	
	//视屏按钮
	private Boolean mIsVideo;
	
	private int pxOneWidth = 0;
	private int pxOneHeight = 0;
	
	/**
	 * 事件点击回掉接口
	 */
	public interface OnItemClickListener {
		public void onItemClick(View view, int position);
	}

	public HomeworkMultiImageView(Context context) {
		super(context);
	}

	public HomeworkMultiImageView(Context context, List<String> mLists) {
		super(context);
		this.imagesList=mLists;
	}

	public HomeworkMultiImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	// 设置回掉接口
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}

	private int height;
	public void setHeight(int mHeight){
		pxOneHeight = DensityUtil.dip2px(getContext(), mHeight);
	}
	/**
	 * 根据imagesList的数目来确定
	 * 
	 * @param lists
	 * @param isVideo 
	 */
	public void setListHomework(List<String> lists, Boolean isVideo, int mHeight) throws IllegalArgumentException {
		if (lists == null) {
			throw new IllegalArgumentException("imageList is null...");
		}
		isBoolean = true;
		this.height=mHeight;
		if (lists.size() > 6) {
			// 最多显示前6张
			List<String> firstImages = new ArrayList<String>();
			for (int i=0;i<6;i++) {
				firstImages.add(lists.get(i));
			}
			imagesList = firstImages;
		}else{
			imagesList = lists;
		}
		mIsVideo = isVideo;
		if (MAX_WIDTH > 0) {
			if (imagesList.size() == 2) {
				pxMoreWandH = MAX_WIDTH / 2 - pxImagePadding;
				pxOneWidth = MAX_WIDTH / 2 - pxImagePadding;
				marginTop = 80;
			}else if(imagesList.size() == 3){
				pxMoreWandH = MAX_WIDTH / 3 - pxImagePadding;
				pxOneWidth = MAX_WIDTH / 3 - pxImagePadding;
				marginTop = 80;
			}else{
				pxMoreWandH = DensityUtil.dip2px(getContext(), mHeight) / 3 - pxImagePadding;
				pxOneWidth = MAX_WIDTH / 3 - pxImagePadding;
			}
			pxOneHeight = MAX_WIDTH * 2 / 3;
			initImageLayoutParamsHomeWork();
		}
		initView();
	}

	private void initImageLayoutParamsHomeWork() {
		if (imagesList.size() == 1) {
			pxOneWidth = MAX_WIDTH / 2 - pxImagePadding;
			pxOneHeight = MAX_WIDTH / 2 - pxImagePadding;
			onePicPara = new LayoutParams(pxOneWidth, pxOneHeight);
		}
		morePara = new LayoutParams(pxOneWidth, pxMoreWandH);
		morePara.setMargins(pxImagePadding, marginTop, pxImagePadding, pxImagePadding);
		rowPara = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rowPara.setMargins(pxImagePadding, marginTop, marginBottom, pxImagePadding);
	}

	/**
	 * 确定图片的宽度
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (MAX_WIDTH == 0) {
			int width = measureWidth(widthMeasureSpec);
			if (width > 0) {
				MAX_WIDTH = width;
				if (imagesList != null && imagesList.size() > 0) {
					setListHomework(imagesList,mIsVideo,height);
				}
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * 根据imageView的数量初始化不同的View布局,还要为每一个View作点击效果
	 */
	private void initView() {
		this.setOrientation(VERTICAL);
		this.removeAllViews();
		if (MAX_WIDTH == 0) {
			// 为了触发onMeasure()来测量MultiImageView的最大宽度，MultiImageView的宽度
			addView(new View(getContext()));
			return;
		}
		if (imagesList == null || imagesList.size() == 0) {
			return;
		}

		//有一张图片时
		if (imagesList.size() == 1) {
			RelativeLayout rl = new RelativeLayout(getContext());
			for (final String url : imagesList) {
				RelativeLayout.LayoutParams lps;
				ImageView imageView = new ImageView(getContext());
				imageView.setId(url.hashCode());
				imageView.setLayoutParams(onePicPara);
				imageView.setScaleType(ImageView.ScaleType.MATRIX);
				
				ImageLoader.getInstance().displayImage(url, imageView);
				final int position = 0;
				imageView.setTag(position);
				imageView.setOnClickListener(mImageViewOnClickListener);
								
				lps = new RelativeLayout.LayoutParams(pxOneWidth,pxOneHeight);
		        lps.topMargin = 180;
		        lps.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);  
		        rl.addView(imageView, lps);
		        
		        //视频图片按钮
		        if (mIsVideo != null && mIsVideo) {
				ImageView imageViewbtn = new ImageView(getContext());
				imageViewbtn.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				imageViewbtn.setImageDrawable(getResources().getDrawable(R.drawable.big_btn_video));
			
				
		        RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp4.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				rl.addView(imageViewbtn,lp4);
		        }
		        addView(rl);
				
			}
		} else {//多张图片
			LinearLayout rowLayout = null;
			int allCount = imagesList.size();

			//确定每行个数
			if (allCount == 4) {
				MAX_PER_ROW_COUNT = 3;
			} else {
				MAX_PER_ROW_COUNT = 3;
			}

			//确定行数
			final int rowCount = allCount / MAX_PER_ROW_COUNT + (allCount % MAX_PER_ROW_COUNT > 0 ? 1 : 0);
			int columnCount = 0;

			//添加多行数据
			for (int rowCursor = 0; rowCursor < rowCount; rowCursor++) {
				rowLayout = new LinearLayout(getContext());
				rowLayout.setOrientation(LinearLayout.HORIZONTAL);
				rowLayout.setLayoutParams(rowPara);
				if (rowCursor == 0) {
					rowLayout.setPadding(0, pxImagePadding, 0, 0);
				}

				//确定列数
				//多图片的最后一行数据
				if (allCount % MAX_PER_ROW_COUNT == 0) {
					columnCount = MAX_PER_ROW_COUNT;
				} else {
					columnCount = allCount % MAX_PER_ROW_COUNT;
				}

				//多图片的非最后一行数据
				if (rowCursor != rowCount - 1) {
					columnCount = MAX_PER_ROW_COUNT;
				}

				addView(rowLayout);
				int rowOffset = rowCursor * MAX_PER_ROW_COUNT; // 行偏移

				//添加列数据
				for (int columnCursor = 0; columnCursor < columnCount; columnCursor++) {
					int position = columnCursor + rowOffset;

					//图片路径
					String thumbUrl = imagesList.get(position);

					//添加图片
					RelativeLayout rl = new RelativeLayout(getContext());
					rl.setPadding(0, 0, pxImagePadding, 0);
					ImageView imageView = new ImageView(getContext());
					imageView.setId(thumbUrl.hashCode());
					imageView.setLayoutParams(morePara);
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);                        
					
					ImageLoader.getInstance().displayImage(thumbUrl, imageView);
					imageView.setTag(position);
					imageView.setOnClickListener(mImageViewOnClickListener);
	                rl.addView(imageView); 
					
	                //视频图片按钮
	                if (mIsVideo != null && mIsVideo) {
					ImageView imageViewbtn = new ImageView(getContext());
					imageViewbtn.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
					imageViewbtn.setImageDrawable(getResources().getDrawable(R.drawable.space_btn_video));
				
			        RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					lp4.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
					rl.addView(imageViewbtn,lp4);
	                }
	                
					rowLayout.addView(rl);
					
				}
			}
		}
	}
	
	/**
	 * 单张图片的点击事件
	 */
	private View.OnClickListener			mImageViewOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (mOnItemClickListener != null) {
				mOnItemClickListener.onItemClick(view, (Integer) view.getTag());
			}
		}
	};

	/**
	 * 测量图片的宽度
	 * 
	 * @param widthMeasureSpec
	 * @return
	 */
	private int measureWidth(int widthMeasureSpec) {
		int result = 0;
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);// 得到模式
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);// 得到尺寸
		switch (widthMode) {
		/**
		 * mode共有三种情况，取值分别为MeasureSpec.UNSPECIFIED, MeasureSpec.EXACTLY,
		 * MeasureSpec.AT_MOST。 MeasureSpec.EXACTLY是精确尺寸，
		 * 当我们将控件的layout_width或layout_height指定为具体数值时及match
		 * _parent或fill
		 * _parent，或者为MATCH_PARENT时都是控件大小已经确定的情况，都是精确尺寸。
		 */
		case MeasureSpec.EXACTLY:
			result = widthSize;
			break;
		case MeasureSpec.AT_MOST:
			result = widthSize;
			break;
		}
		return result;
	}
}
