/*
 * Downloads the shop data file from a given URL on a background thread and stores it in the app's
 * private files directory under SHOP_LOCAL_FILE. doInBackground runs fetchShoppingData, which
 * checks connectivity, copies the URL into a side file, then swaps that file in for the old copy.
 */
package com.norvenor.kny.shimeji.shop.data;

import android.content.Context;
import android.os.AsyncTask;

import com.norvenor.kny.shimeji.util.InternetConnectionUtil;
import com.norvenor.kny.shimeji.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.apache.commons.io.FileUtils;

import static com.norvenor.kny.shimeji.util.Constants.SHOP_LOCAL_FILE;

public class ItemSellFetcher extends AsyncTask<Void, Void, Void> {
    public final String TAG = ItemSellFetcher.class.getSimpleName();

    public String mUrl;
    public Context mContext;

    public ItemSellFetcher(Context context, String url) {
        mContext = context;
        mUrl = url;
    }

    @Override
    public Void doInBackground(Void... voids) {
        fetchShoppingData();
        return null;
    }

    private void fetchShoppingData() {
        File fileShopping = new File(mContext.getFilesDir(), SHOP_LOCAL_FILE);
        try {
            // With no active network nothing is fetched and any earlier file stays in place.
            if (InternetConnectionUtil.checkConnection(mContext)) {
                // The download goes to a side file first, so a failed one keeps the earlier copy.
                File part = new File(mContext.getFilesDir(), SHOP_LOCAL_FILE + ".part");
                URL url = new URL(mUrl);
                FileUtils.copyURLToFile(url, part);
                if (fileShopping.exists()) {
                    LogUtil.i(TAG, "file_exist");
                    // The old file is removed so the rename can take its name.
                    fileShopping.delete();
                }
                part.renameTo(fileShopping);
            } else {
                LogUtil.i(TAG, "no internet");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
