/*
 * Copies every GIF from the app's gif asset folder into internal storage on a background thread
 * and registers each newly copied file in the database with its encrypted absolute path.
 * doInBackground runs copyGif, which lists the assets, skips files that already exist or don't end
 * in gif, streams each one through copyFile and then inserts a Shimeji record. onPostExecute then
 * tells the listener on the main thread, whether or not anything was copied or an error was
 * logged.
 */
package com.norvenor.kny.shimeji.core.task;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;

import com.norvenor.kny.shimeji.cipher.Protector;
import com.norvenor.kny.shimeji.core.database.DBHelper;
import com.norvenor.kny.shimeji.core.model.Shimeji;
import com.norvenor.kny.shimeji.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CopyDataTask extends AsyncTask<Void, Void, Void> {
    public final String TAG = CopyDataTask.class.getSimpleName();
    public Context            mContext;
    /**
     * Called once the copy pass ends; it is invoked without a null check, so it must be set.
     */
    public CopyDataListener mListener;

    public CopyDataTask(Context context, CopyDataListener listener) {
        mListener = listener;
        mContext = context;
    }

    public interface CopyDataListener {
        void OnCopyDataSuccessful();
    }

    private void copyGif() {
        AssetManager assetManager = mContext.getAssets();
        String[] files = null;
        try {
            // If listing fails, files stays null and the loop is skipped, yet the listener is
            // still notified.
            files = assetManager.list("gif/");
            LogUtil.i(TAG, "file size: " + files.length);
        } catch (IOException e) {
            LogUtil.e(TAG, e.getMessage());
        }

        if (files != null) {
            for (String filename : files) {
                InputStream in = null;
                OutputStream out = null;

                try {
                    in = assetManager.open("gif/" + filename);
                    File file = new File(mContext.getFilesDir(), filename);
                    // Already-copied files are skipped, so rerunning the task neither overwrites
                    // files nor inserts duplicate records.
                    if (!file.exists() && isGif(file)) {
                        out = new FileOutputStream(file);
                        LogUtil.i(TAG, "copyFile: " + file.getAbsolutePath());
                        copyFile(in, out);
                        // The record is written only after the copy finished, and its path goes
                        // through Protector.encrypt rather than being stored as plain text.
                        DBHelper.getInstance().insertEncryptedShimeji(new Shimeji().setName(filename)
                                .setPath(Protector.encrypt(file.getAbsolutePath()))
                                .setCreatedDate("2020-01-01").setLock(0));
                    } else {
                        LogUtil.i(TAG, "file exists or not gif");
                    }
                } catch (IOException e) {
                    LogUtil.e(TAG, filename + "--" + e.getMessage());
                    e.printStackTrace();
                    // A copy cut short leaves no file, so the next run copies and registers it.
                    if (out != null) {
                        new File(mContext.getFilesDir(), filename).delete();
                    }
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            // NOOP
                        }
                    }
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            // NOOP
                        }
                    }
                }
            }
        }
    }

    /**
     * Matches on the lowercased name suffix only, so "a.GIF" passes, and so does a name such as
     * "logogif" with no dot.
     */
    public boolean isGif(File file) {
        String[] gifFormat = {"gif"};
        for (String s : gifFormat) {
            if (file.getName().toLowerCase().endsWith(s)) {
                return true;
            }
        }
        return false;
    }

    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        // Each read fills at most 1024 bytes; a 2500-byte asset is written as 1024, 1024 and 452
        // bytes before read returns -1. Neither stream is closed here; copyGif closes both in its
        // finally block.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    @Override
    public Void doInBackground(Void... voids) {
        copyGif();
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        mListener.OnCopyDataSuccessful();
    }
}
