package com.norvenor.kny.shimeji.core.network;

import android.content.Context;
import android.os.AsyncTask;

import com.norvenor.kny.shimeji.cipher.Protector;
import com.norvenor.kny.shimeji.core.database.DBHelper;
import com.norvenor.kny.shimeji.core.model.Shimeji;
import com.norvenor.kny.shimeji.util.InternetConnectionUtil;
import com.norvenor.kny.shimeji.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The network side of CopyDataTask: downloads the shimejis that the app's server offers into the
 * app's files folder and stores them in the library.
 */
public class DataLoadTask extends AsyncTask<Void, Void, Void> {
    public final String TAG = DataLoadTask.class.getSimpleName();

    public Context mContext;
    public OnUpdateDataListener mListener;
    public String mUrl = "https://" + Protector.hostName + ".com/norvenor-kny-shimeji/api/shimejis.php";

    public DataLoadTask(Context context, OnUpdateDataListener listener) {
        mContext = context;
        mListener = listener;
    }

    public interface OnUpdateDataListener {
        void OnUpdateDataSuccess();
    }

    /**
     * Reads the server's array of {"name", "url", "created_date", "lock"}. A GIF already in the
     * files folder is not downloaded again; every entry is stored, so its date and lock follow
     * the server.
     */
    private void loadData() {
        if (!InternetConnectionUtil.checkConnection(mContext)) {
            LogUtil.i(TAG, "no internet");
            return;
        }
        try {
            Request request = new Request.Builder().url(mUrl).build();
            Response response = new OkHttpClient().newCall(request).execute();
            JSONArray shimejis = new JSONArray(response.body().string());
            for (int i = 0; i < shimejis.length(); i++) {
                JSONObject object = shimejis.getJSONObject(i);
                String url = object.getString("url");
                File file = new File(mContext.getFilesDir(), url.substring(url.lastIndexOf('/') + 1));
                if (!file.exists()) {
                    // Downloaded beside it and renamed, so a download cut short is fetched again.
                    File part = new File(file.getPath() + ".part");
                    FileUtils.copyURLToFile(new URL(url), part);
                    part.renameTo(file);
                }
                DBHelper.getInstance().insertShimeji(new Shimeji(object.getString("name"), file.getAbsolutePath(),
                        object.getString("created_date"), object.getInt("lock")));
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Void doInBackground(Void... voids) {
        loadData();
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        mListener.OnUpdateDataSuccess();
    }
}
