package com.norvenor.kny.shimeji.view.list;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvenor.kny.shimeji.R;
import com.norvenor.kny.shimeji.core.database.DBHelper;
import com.norvenor.kny.shimeji.core.model.Shimeji;
import com.norvenor.kny.shimeji.util.Constants;
import com.norvenor.kny.shimeji.view.main.BaseActivity;
import com.norvenor.kny.shimeji.view.premium.PremiumActivity;

/**
 * The library of shimejis. Picking an unlocked one makes it active and returns RESULT_OK; a locked
 * one opens the Premium screen.
 */
public class ShimejiListActivity extends BaseActivity {

    public static final int DEFAULT_ACTIVE_SIZE = 50;

    public RecyclerView mLvShimeji;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shimeji_list);
        mLvShimeji = findViewById(R.id.lv_shimeji);
        mLvShimeji.setLayoutManager(new GridLayoutManager(this, 3));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every return, so a purchase made on the Premium screen unlocks the list.
        mLvShimeji.setAdapter(new ShimejiListAdapter(DBHelper.getInstance().getShimejiList(), new ShimejiListAdapter.Listener() {
            @Override
            public void OnShimejiClickListener(Shimeji shimeji) {
                if (shimeji.getLock() == Constants.LOCK) {
                    startActivity(new Intent(ShimejiListActivity.this, PremiumActivity.class));
                } else {
                    DBHelper.getInstance().insertActiveShimeji(shimeji.setActiveSize(DEFAULT_ACTIVE_SIZE));
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }));
    }
}
