/*
 * Lets the user resize one shimeji gif and save it as active. onCreate reads the shimeji id from
 * the intent, loads that record through DBHelper and adds a square GifImageView, centred in
 * mGifLayout, whose side is activeSize × 4 pixels. Moving the seek bar resizes the view live, with
 * a floor of 20. Only the end of a drag writes the progress back into mGifSticker. The save button
 * inserts that record as active, returns RESULT_OK and closes the screen.
 */
package com.norvenor.kny.shimeji.view.setting;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.norvenor.kny.shimeji.R;
import com.norvenor.kny.shimeji.core.database.DBHelper;
import com.norvenor.kny.shimeji.core.model.Shimeji;
import com.norvenor.kny.shimeji.util.LogUtil;
import com.norvenor.kny.shimeji.view.main.BaseActivity;

import pl.droidsonroids.gif.GifImageView;

public class ShimejiSettingActivity extends BaseActivity {

    public final String TAG = ShimejiSettingActivity.class.getSimpleName();

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    @BindView(R.id.gif_layout)
    public RelativeLayout mGifLayout;

    @BindView(R.id.skb_size)
    public SeekBar mSkbSize;

    @BindView(R.id.img_bg)
    public ImageView imgBg;


    /**
     * Loaded in onCreate; the seek bar updates its active size and the save button writes it.
     */
    public Shimeji mGifSticker;

    @OnClick(R.id.btn_save)
    public void onBtnSaveClicked()
    {
        // Stores the size from the last finished drag, or the loaded size if the bar was never
        // dragged.
        DBHelper.getInstance().insertActiveShimeji(mGifSticker);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shimeji_setting);
        ButterKnife.bind(this);
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .centerCrop();
        Glide.with(this)
                .asBitmap()
                .load(R.drawable.bg)
                .apply(options)
                .into(imgBg);



        setSupportActionBar(mToolbar);
        if(getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("");
        }

        // If the intent lacks the extra, the id falls back to 0.
        int gifId = getIntent().getIntExtra("extra_gif_sticker_id",0);
        mGifSticker = DBHelper.getInstance().getShimejiByID(gifId);

        final GifImageView gifView = new GifImageView(this);

        Glide.with(this)
                .asGif()
                .load(mGifSticker.getPath())
                .into(gifView);

        // The side is activeSize scaled to a 400 px maximum using integer maths, e.g. activeSize
        // 50 gives 50 * 400 / 100 = 200 px square.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                mGifSticker.getActiveSize() * 400 / 100,
                mGifSticker.getActiveSize() * 400 / 100);
        // The view stays centred as it is resized.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        gifView.setLayoutParams(params);
        mGifLayout.addView(gifView);



        // The listener is attached only after this call, so setting the initial progress does not
        // trigger the resize code.
        mSkbSize.setProgress(mGifSticker.getActiveSize());
        mSkbSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Clamps to a minimum of 20; setProgress(20) re-enters this callback with 20,
                // which passes the check. Progress 10 therefore yields a side of 80 px.
                if(seekBar.getProgress() < 20)
                {
                    LogUtil.i(TAG, "minimum: " + progress);
                    seekBar.setProgress(20);
                    progress = 20;
                }

                // Same 400 px scale as the initial size, but in floating point, e.g. progress 75
                // gives 300 px.
                float size = progress / 100f * 400f;

                gifView.getLayoutParams().height = (int) size;
                // Width copies height to keep the view square.
                gifView.getLayoutParams().width = gifView.getLayoutParams().height;
                gifView.requestLayout();
                seekBar.setVisibility(View.VISIBLE);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only a finished drag updates the record; the clamped value is the one read here.
                mGifSticker.setActiveSize(seekBar.getProgress());
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up closes the screen; the item is still passed to the superclass afterward.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


}
