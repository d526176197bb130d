/*
 * Turns a list of likes into one styled line of text on a FavortListView. setDatas stores the
 * list, and notifyDataSetChanged rebuilds the whole text from it. The view must be bound first,
 * which FavortListView.setAdapter does; until then notifyDataSetChanged returns without drawing.
 * Each name carries a click span that passes its list index to the view's ISpanClick listener.
 */
package com.lx.edu.comment.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;

import com.lx.edu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 把赞的名单写进 FavortListView：小赞图标加上用逗号隔开的名字
 */
public class FavortListAdapter {

	private Context mContext;
	private FavortListView mListView;
	private List<FavortItem> datas = new ArrayList<FavortItem>();

	public FavortListAdapter(Context context) {
		this.mContext = context;
	}

	public void bindListView(FavortListView listView) {
		this.mListView = listView;
	}

	public void setDatas(List<FavortItem> datas) {
		// A null list becomes empty, so the loops below never see null; a non-null list is kept by
		// reference and is not copied.
		if (datas == null) {
			datas = new ArrayList<FavortItem>();
		}
		this.datas = datas;
	}

	public void notifyDataSetChanged() {
		if (mListView == null) {
			return;
		}
		final int nameColor = mContext.getResources().getColor(R.color.space_class_main_head_name);
		SpannableStringBuilder builder = new SpannableStringBuilder();
		if (datas.size() > 0) {
			// Two spaces are added: the ImageSpan over 0..1 replaces the first one with the icon,
			// and the second keeps the first name away from the icon.
			builder.append("  ");
			Drawable zan = mContext.getResources().getDrawable(R.drawable.ic_class_green_smallzan);
			int size = (int) (mListView.getTextSize());
			zan.setBounds(0, 0, size, size);
			builder.setSpan(new ImageSpan(zan), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		for (int i = 0; i < datas.size(); i++) {
			if (i > 0) {
				builder.append("，");
			}
			FavortItem item = datas.get(i);
			// A missing user or name appends nothing, but the comma before it and a zero-length
			// span are still added.
			String name = item.getUser() == null || item.getUser().getName() == null ? "" : item.getUser().getName();
			int start = builder.length();
			builder.append(name);
			final int position = i;
			builder.setSpan(new ClickableSpan() {

				@Override
				public void onClick(View widget) {
					// The listener is read at click time, so a listener set after the text was
					// built still receives clicks.
					if (mListView.getSpanClickListener() != null) {
						mListView.getSpanClickListener().onClick(position);
					}
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					ds.setColor(nameColor);
					ds.setUnderlineText(false);
				}
			}, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		mListView.setText(builder);
		// Without a link movement method the ClickableSpans are drawn but never receive touches.
		mListView.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
