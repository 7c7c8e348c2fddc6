/*
 * Lists promoted apps as cards, one per AppNativeAds item, each with a title, text, user count,
 * rating, icon, main image and install button. onCreateViewHolder inflates item_moreapp, and
 * ButterKnife fills the holder's view fields. onBindViewHolder passes the item at that position to
 * the holder's bind. The holder fills the views, starts two Glide image loads with the adapter's
 * context and sets a click handler that opens the app's store page. The stored context is used
 * both for strings and for starting activities.
 */
package com.norvenor.kny.shimeji.view.moreapp;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.kikt.view.CustomRatingBar;
import com.norvenor.kny.shimeji.R;
import com.norvenor.kny.shimeji.config.moreapp.AppNativeAds;
import com.norvenor.kny.shimeji.util.LogUtil;

import java.util.ArrayList;

public class MoreAppAdapter extends RecyclerView.Adapter<MoreAppAdapter.ViewHolder> {

    public final String TAG = MoreAppAdapter.class.getSimpleName();

    /**
     * The empty list given here is replaced by the constructor's argument, so the adapter shows
     * exactly the list it was handed and reflects later changes to it only after a notify call.
     */
    public ArrayList<AppNativeAds> mAppNativeAds = new ArrayList<>();
    public Context mContext;

    public MoreAppAdapter(Context context, ArrayList<AppNativeAds> appNativeAds) {
        this.mContext = context;
        this.mAppNativeAds = appNativeAds;
    }

    @Override
    public int getItemCount() {
        return mAppNativeAds.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final MoreAppAdapter.ViewHolder holder, int position) {
        holder.bind(mAppNativeAds.get(position));

    }

    @NonNull
    @Override
    public MoreAppAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_moreapp, parent, false);
        return new ViewHolder(view);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        public TextView tvTitle;
        @BindView(R.id.tv_text)
        public TextView tvText;
        @BindView(R.id.rating_bar)
        public CustomRatingBar ratingBar;
        @BindView(R.id.img_icon)
        public ImageView imgIcon;
        @BindView(R.id.img_main)
        public ImageView imgMain;
        @BindView(R.id.btn_install)
        public Button btnInstall;
        @BindView(R.id.tv_no_of_user)
        public TextView tvNoOfUser;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(final AppNativeAds item) {
            tvTitle.setText(item.getTitle());
            tvText.setText(item.getText());
            // The leading empty string forces string concatenation, so a count of 1200 shows as
            // "1200 " followed by the localized users string.
            tvNoOfUser.setText("" + item.getNumberOfUser() + " " + mContext.getString(R.string.users));
            Glide.with(mContext).load(item.getIconUrl()).into(imgIcon);
            Glide.with(mContext).load(item.getMainImageUrl()).into(imgMain);
            LogUtil.i(TAG, "rating: " + item.getStars());
            // The star value is doubled before it reaches the rating bar, so an item with 4.5
            // stars is passed as 9 to setStars.
            ratingBar.setStars((float) item.getStars() * 2f);

            btnInstall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The URI is built from the item's package name when the button is clicked, so
                    // it uses the item this row was last bound to.
                    Uri uri = Uri.parse("market://details?id=" + item.getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    // NO_HISTORY keeps the store screen out of the back stack once the user leaves
                    // it, and NEW_DOCUMENT with MULTIPLE_TASK opens it as its own task on each
                    // click.
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                            | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        mContext.startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + item.getPackageName())));
                    }
                }
            });
        }
    }
}
