// Stand-in for the rating dialog library, which no registry here serves: a plain dialog built in
// code with a title, a text and five stars. "Send" opens the store page for a rating above the upper
// bound and a mail to support otherwise; "Not now" and "Never" only tell their listeners.
package angtrim.com.fivestarslibrary;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RatingBar;

public class FiveStarsDialog {

    public static final String TAG = "FiveStarsDialog";
    // How many times the dialog was asked for, in the app's default preferences.
    public static final String KEY_ASK_COUNT = "five_stars_dialog_ask_count";

    public Context context;
    public String supportEmail;
    public String title;
    public String rateText;
    public boolean forceMode;
    public int starColor = Color.YELLOW;
    public int upperBound = 3;
    public ReviewListener reviewListener;
    public NegativeReviewListener negativeReviewListener;
    public NeverRateAppListener neverRateAppListener;
    public NotNowListener notNowListener;

    // The dialog last shown, and its stars.
    public AlertDialog dialog;
    public RatingBar ratingBar;

    public FiveStarsDialog(Context context, String supportEmail) {
        this.context = context;
        this.supportEmail = supportEmail;
    }

    public FiveStarsDialog setRateText(String rateText) {
        this.rateText = rateText;
        return this;
    }

    public FiveStarsDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * In force mode the dialog is not cancelable: only one of its buttons closes it.
     */
    public FiveStarsDialog setForceMode(boolean forceMode) {
        this.forceMode = forceMode;
        return this;
    }

    public FiveStarsDialog setStarColor(int starColor) {
        this.starColor = starColor;
        return this;
    }

    public FiveStarsDialog setReviewListener(ReviewListener reviewListener) {
        this.reviewListener = reviewListener;
        return this;
    }

    public FiveStarsDialog setNegativeReviewListener(NegativeReviewListener negativeReviewListener) {
        this.negativeReviewListener = negativeReviewListener;
        return this;
    }

    public FiveStarsDialog setNeverRateAppListener(NeverRateAppListener neverRateAppListener) {
        this.neverRateAppListener = neverRateAppListener;
        return this;
    }

    public FiveStarsDialog setNotNowListener(NotNowListener notNowListener) {
        this.notNowListener = notNowListener;
        return this;
    }

    /**
     * Ratings above this bound go to the store page, the others to the support mail.
     */
    public FiveStarsDialog setUpperBound(int upperBound) {
        this.upperBound = upperBound;
        return this;
    }

    /**
     * Counts this ask, and shows the dialog if it had been asked for at least n times before.
     */
    public void showAfter(int n) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        int askCount = preferences.getInt(KEY_ASK_COUNT, 0);
        preferences.edit().putInt(KEY_ASK_COUNT, askCount + 1).commit();
        if (askCount >= n) {
            show();
        }
    }

    private void show() {
        ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1f);
        ratingBar.setProgressTintList(ColorStateList.valueOf(starColor));
        // The star count only holds while the bar wraps its content.
        ratingBar.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.addView(ratingBar);

        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(rateText)
                .setView(content)
                .setCancelable(!forceMode)
                .setPositiveButton("Send", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        sendRating((int) ratingBar.getRating());
                    }
                })
                .setNeutralButton("Not now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (notNowListener != null) {
                            notNowListener.OnNotNowReview();
                        }
                    }
                })
                .setNegativeButton("Never", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (neverRateAppListener != null) {
                            neverRateAppListener.OnNeverRateApp();
                        }
                    }
                })
                .create();
        dialog.show();
    }

    private void sendRating(int rating) {
        if (rating > upperBound) {
            openStorePage();
            if (reviewListener != null) {
                reviewListener.onReview(rating);
            }
        } else {
            openSupportMail();
            if (negativeReviewListener != null) {
                negativeReviewListener.onNegativeReview(rating);
            }
        }
    }

    private void openStorePage() {
        String packageName = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    private void openSupportMail() {
        try {
            context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + supportEmail)));
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no mail app: " + e.getMessage());
        }
    }
}
