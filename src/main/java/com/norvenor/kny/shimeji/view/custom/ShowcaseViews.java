/*
 * Runs a guided tour of an Activity's views, one tip at a time, set up through Builder and started
 * by show. show reads and increments a per-screen counter in SharedPreferenceUtil, tells the
 * listener the tour has started, then posts showTip to the decor view. Each tip is a PopupWindow
 * placed under the view with the listed id; tapping it dismisses it and, using mIndex, shows the
 * next. After the last tip the listener gets onShowcaseEnd.
 */
package com.norvenor.kny.shimeji.view.custom;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvenor.kny.shimeji.util.SharedPreferenceUtil;

import java.util.ArrayList;

/**
 * First-run tour: shows a tip beside each added view in order, the next one on a tap.
 */
public class ShowcaseViews {

    public Activity mActivity;
    /**
     * Style resource passed as defStyleRes to each tip's TextView.
     */
    public int mStyle;
    /**
     * How many times the tour may be shown per screen; if left at 0, the tour never shows, because
     * the stored count starts at 0.
     */
    public int mShotMode;
    public ArrayList<ViewProperties> mViews = new ArrayList<>();
    public ShowcaseViewsListener mListener;
    /**
     * The tip currently on screen; each showTip call replaces it.
     */
    public PopupWindow mTip;
    /**
     * Index in mViews of the tip being shown.
     */
    public int mIndex;

    public ShowcaseViews(Activity activity) {
        mActivity = activity;
    }

    /**
     * The tour shows on at most mShotMode starts of the screen, counted per screen.
     */
    public void show() {
        // Keyed by the activity's class name, so each screen class keeps its own count. For
        // example, with a shot mode of 1, the second start reads 1 and returns.
        String key = "showcase_" + mActivity.getClass().getName();
        int shots = SharedPreferenceUtil.getInstance().getInt(key, 0);
        if (shots >= mShotMode || mViews.isEmpty()) {
            return;
        }
        // Counted before any tip appears, so a tour abandoned halfway still uses up a showing.
        SharedPreferenceUtil.getInstance().putInt(key, shots + 1);
        if (mListener != null) {
            mListener.onShowcaseStart();
        }
        // Reset so that a repeated tour starts again from the first view.
        mIndex = 0;
        // Posted, so the anchors are laid out and the window is attached when the first tip shows.
        mActivity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                showTip();
            }
        });
    }

    public void showTip() {
        ViewProperties properties = mViews.get(mIndex);
        TextView tip = new TextView(mActivity, null, 0, mStyle);
        tip.setText(properties.title + "\n" + properties.detail);
        tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTip.dismiss();
                mIndex++;
                if (mIndex < mViews.size()) {
                    showTip();
                } else if (mListener != null) {
                    mListener.onShowcaseEnd(false);
                }
            }
        });
        mTip = new PopupWindow(tip, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Shown just below the view with this id, which findViewById looks up in the activity's
        // layout.
        mTip.showAsDropDown(mActivity.findViewById(properties.viewId));
    }

    public interface ShowcaseViewsListener {
        void onShowcaseEnd(boolean isEdited);

        void onShowcaseStart();
    }

    public static class ViewProperties {
        public int viewId;
        public String title;
        public String detail;

        public ViewProperties(int viewId, String title, String detail) {
            this.viewId = viewId;
            this.title = title;
            this.detail = detail;
        }
    }

    public static class Builder {
        public ShowcaseViews mShowcaseViews;

        public Builder(Activity activity) {
            mShowcaseViews = new ShowcaseViews(activity);
        }

        public Builder setStyle(int style) {
            mShowcaseViews.mStyle = style;
            return this;
        }

        public Builder setShotMode(int shotMode) {
            mShowcaseViews.mShotMode = shotMode;
            return this;
        }

        public Builder addView(ViewProperties properties) {
            mShowcaseViews.mViews.add(properties);
            return this;
        }

        public Builder setListener(ShowcaseViewsListener listener) {
            mShowcaseViews.mListener = listener;
            return this;
        }

        public ShowcaseViews show() {
            mShowcaseViews.show();
            return mShowcaseViews;
        }
    }
}
