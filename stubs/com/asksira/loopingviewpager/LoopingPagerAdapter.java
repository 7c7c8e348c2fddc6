// Stand-in for the looping view pager library's adapter, which no registry here serves: a plain
// pager adapter with one page per list item, made by the subclass's inflateView and bindView. The
// pages are not looped, whatever isInfinite says.
package com.asksira.loopingviewpager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public abstract class LoopingPagerAdapter<T> extends PagerAdapter {

    // Every page has this one view type.
    public static final int VIEW_TYPE = 0;

    public Context context;
    public ArrayList<T> itemList;

    public LoopingPagerAdapter(Context context, ArrayList<T> itemList, boolean isInfinite) {
        this.context = context;
        this.itemList = itemList;
    }

    protected abstract View inflateView(int viewType, ViewGroup container, int listPosition);

    protected abstract void bindView(View convertView, int listPosition, int viewType);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflateView(VIEW_TYPE, container, position);
        bindView(view, position, VIEW_TYPE);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return itemList == null ? 0 : itemList.size();
    }
}
