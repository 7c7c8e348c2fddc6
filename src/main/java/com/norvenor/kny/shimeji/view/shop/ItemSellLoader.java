/*
 * Loads the list of shop items in the background. It prefers a cached item_sell.json in the app's
 * files directory. When no cache exists and a connection is available, it downloads the file from
 * the shop data URL in ConfigManager and then parses it. A cached file is used as it stands
 * whenever it exists, so the download runs only when there is no cache. onPostExecute always hands
 * mItems to the listener, even when nothing could be loaded, in which case the list is empty.
 * OnConnectionFail is called from the background thread.
 */
package com.norvenor.kny.shimeji.view.shop;

import android.content.Context;
import android.os.AsyncTask;

import com.norvenor.kny.shimeji.config.ConfigManager;
import com.norvenor.kny.shimeji.shop.model.ItemSell;
import com.norvenor.kny.shimeji.util.InternetConnectionUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemSellLoader extends AsyncTask<Void,Void,Void> {

    public final String TAG = ItemSellLoader.class.getSimpleName();
    /**
     * Filled by loadDataFromJson on the background thread and read in onPostExecute after it
     * finishes.
     */
    public ArrayList<ItemSell> mItems;
    public Listener mListener;
    public Context mContext;

    public ItemSellLoader(Context context,Listener listener)
    {
        mItems = new ArrayList<>();
        mListener = listener;
        mContext = context;
    }

    /**
     * Memory-maps the whole file and decodes it with the platform default charset. It returns null
     * when the file cannot be opened or read, because every error is only printed.
     */
    public static String convertFileToString(File file)
    {
        String s = null;
        try {
            FileInputStream fis = new FileInputStream(file);
            try {
                FileChannel fc = fis.getChannel();
                MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
                s = Charset.defaultCharset().decode(bb).toString();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs even when mapping or decoding fails, so the stream is closed on every path
                // after opening.
                fis.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Each array element must have string keys name, origin, link, cost and sale plus a photos
     * array of URL strings. A missing key throws JSONException, which ends the loop; items added
     * before that point stay in mItems.
     */
    private void loadDataFromJson(File file)
    {
        if (file.exists()) {
            try {

                JSONArray json = new JSONArray(convertFileToString(file));
                JSONObject itemJson;
                for (int i = 0; i < json.length(); i++) {
                    itemJson = json.getJSONObject(i);
                    ItemSell itemSell = new ItemSell();
                    itemSell.setName(itemJson.getString("name"));
                    itemSell.setOrigin(itemJson.getString("origin"));
                    itemSell.setLink(itemJson.getString("link"));
                    itemSell.setCost(itemJson.getString("cost"));
                    itemSell.setSale(itemJson.getString("sale"));

                    JSONArray photos = itemJson.getJSONArray("photos");
                    ArrayList<String> urls = new ArrayList<>();
                    for (int j = 0; j < photos.length(); j++) {
                        urls.add(photos.getString(j));
                    }
                    itemSell.setPhotos(urls);
                    mItems.add(itemSell);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Void doInBackground(Void... voids) {

        File file = new File(mContext.getFilesDir(),"item_sell.json");

        if(file.exists())
        {
            loadDataFromJson(file);
        }else {
            try {
                // The connection check runs only when no cache exists.
                if(InternetConnectionUtil.checkConnection(mContext)) {
                    if (file.exists()) {
                        file.delete();
                    }
                    String dataFileUrl = ConfigManager.getInstance().getShopModel().getDataFileUrl();
                    // Downloads straight into the cache path, so a successful download is also the
                    // cache for later runs.
                    FileUtils.copyURLToFile(new URL(dataFileUrl), file);
                }else {
                    // Invoked on the background thread, so the listener must switch threads to
                    // touch UI. Execution continues and onPostExecute still reports an empty list.
                    mListener.OnConnectionFail();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A download cut short leaves no partial file to be parsed and kept as the cache.
                file.delete();
            }

            if (file.exists()) {
                loadDataFromJson(file);
            }
        }

        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Runs on the main thread, even after a failed download or parse.
        mListener.OnLoadProductSucessful(mItems);
    }

    /**
     * Callbacks for the loader's result and for a missing connection.
     */
    public interface Listener
    {
        void OnLoadProductSucessful(ArrayList<ItemSell> items);
        void OnConnectionFail();
    }
}
