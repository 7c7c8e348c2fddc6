/*
 * Feeds a list of photo URLs to a looping pager. inflateView creates one carousel page from its
 * layout, and bindView loads the URL for the page's list position into that page's image with
 * Glide.
 */
package com.norvenor.kny.shimeji.view.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.asksira.loopingviewpager.LoopingPagerAdapter;
import com.bumptech.glide.Glide;
import com.norvenor.kny.shimeji.R;

import java.util.ArrayList;

public class LoopPhotoAdapter extends LoopingPagerAdapter<String> {

    public Context mContext;
    public LoopPhotoAdapter(Context context, ArrayList<String> itemList, boolean isInfiniteLoop) {
        super(context, itemList, isInfiniteLoop);
        mContext = context;
    }

    @Override
    public void bindView(View convertView, int listPosition, int viewType) {
        ImageView imageView = convertView.findViewById(R.id.image);
        // listPosition is the index into the URL list, not the pager's looped position.
        String url = itemList.get(listPosition);
        Glide.with(mContext).load(url).into(imageView);
    }

    @Override
    public View inflateView(int viewType, ViewGroup container, int listPosition) {
        // Inflated without attaching, because the pager adds the page to the container itself.
        return LayoutInflater.from(context).inflate(R.layout.carousel_photo_view,container,false);
    }
}
