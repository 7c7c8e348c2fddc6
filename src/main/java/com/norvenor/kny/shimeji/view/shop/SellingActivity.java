/*
 * Shop screen that lists items for sale in a two-column staggered grid and filters them by search
 * text. onCreate starts an ItemSellLoader on the thread pool. When it reports back, the loading
 * overlay is hidden and a SellingAdapter is built whose explore action opens the item link with
 * ACTION_VIEW. A connection failure shows a toast. The search view in the menu filters the adapter
 * right away on submit and after a 400 ms delay on each text change. Until loading finishes the
 * adapter is null, so any query typed before then does not filter anything.
 */
package com.norvenor.kny.shimeji.view.shop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvenor.kny.shimeji.R;
import com.norvenor.kny.shimeji.shop.model.ItemSell;
import com.norvenor.kny.shimeji.util.LogUtil;
import com.norvenor.kny.shimeji.view.main.BaseActivity;

import java.util.ArrayList;

public class SellingActivity extends BaseActivity  {

    public final String TAG = SellingActivity.class.getSimpleName();

    @BindView(R.id.lv_shopping)
    public RecyclerView mLvShopping;

    @BindView(R.id.loading_view)
    public RelativeLayout mLoadingView;

    public SearchView mSearchView;
    /**
     * Null until the loader delivers items; the search callbacks check for that.
     */
    public SellingAdapter mAdapter;
    public Context mContext;

    /**
     * Latest search text, read by delayed filter tasks when they run rather than when they are
     * posted.
     */
    public String mQueryString = "";

    @OnClick(R.id.btn_back)
    public void OnBtnBackClick()
    {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_selling);
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Hides the toolbar title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);

        mLvShopping.setLayoutManager(layoutManager);
        ItemSellLoader loader = new ItemSellLoader(this, new ItemSellLoader.Listener() {
            @Override
            public void OnLoadProductSucessful(ArrayList<ItemSell> items) {
                // Delivered from onPostExecute on the main thread, so views can be changed
                // directly here.
                mLoadingView.setVisibility(View.GONE);
                mAdapter = new SellingAdapter(items, new SellingAdapter.Listener() {
                    @Override
                    public void OnExplore(ItemSell item) {
                        // Opens the item's link in whatever app handles viewing that URI.
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(item.getLink()));
                        startActivity(intent);
                    }
                });
                mLvShopping.setAdapter(mAdapter);
            }

            @Override
            public void OnConnectionFail() {
                // This callback comes from the loader's background thread, so the toast is posted
                // to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext,
                                getString(R.string.no_internet),Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        // The thread pool lets this task run alongside other AsyncTasks instead of queueing behind
        // them on the serial default.
        loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the options menu from XML
        getMenuInflater().inflate(R.menu.shop_menu, menu);

        // Get the SearchView
        mSearchView = (SearchView) menu.findItem(R.id.action_search).getActionView();


        // Looks up the support SearchView's internal close icon, search icon and text field by id
        // to tint them white.
        final ImageView closeButton = mSearchView.findViewById(R.id.search_close_btn);
        final ImageView magIcon = mSearchView.findViewById(R.id.search_mag_icon);

        closeButton.setColorFilter(Color.WHITE);
        magIcon.setColorFilter(Color.WHITE);

        EditText editText = mSearchView.findViewById(R.id.search_src_text);
        editText.setTextColor(Color.WHITE);

        mSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSearchView.requestFocus();
            }
        });

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // A query submitted before loading finishes is dropped.
                if(mAdapter != null)
                {
                    mAdapter.getFilter().filter(query);
                }

                LogUtil.i(TAG, "onQueryTextSubmit: " + query);
                // Returning false leaves the SearchView's default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String queryString) {

                mQueryString = queryString;
                Handler handler = new Handler();
                handler.removeCallbacksAndMessages(null);
                // Each text change posts its own task 400 ms later, and each task filters by
                // mQueryString at run time. For example, typing "a" then "ab" within 400 ms makes
                // both tasks filter by "ab".
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(mAdapter != null)
                        {
                            mAdapter.getFilter().filter(mQueryString);
                        }
                    }
                },400);
                LogUtil.i(TAG, "onQueryTextChange: " + queryString);
                return false;
            }
        });

        // Returning true shows the inflated menu.
        return true;
    }

}
