/*
 * onPreExecute shows the dialog, and doInBackground streams the response into the file while it
 * publishes percentages. onProgressUpdate moves the bar, and onPostExecute hides the dialog and
 * hands the result to the callback. The three dialog steps run on the UI thread.
 */
package com.lantebex.education.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载url到应用外部文件目录下的fileName，下载时显示进度对话框，完成后回调DownLoadCallBack
 */
public class FileDownLoadTask extends AsyncTask<Void, Integer, Boolean> {

    public interface DownLoadCallBack {
        void callBack(boolean isSuccess, String filePath);
    }

    private String url;
    private File file;
    private DownLoadCallBack callBack;
    private ProgressDialog dialog;

    public FileDownLoadTask(String url, String fileName, Context context, DownLoadCallBack callBack,
                            String progressText, boolean cancelable) {
        this.url = url;
        // getExternalFilesDir(null) is the app's own folder on external storage.
        this.file = new File(context.getExternalFilesDir(null), fileName);
        this.callBack = callBack;
        dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMax(100);
        dialog.setMessage(progressText);
        dialog.setCancelable(cancelable);
    }

    @Override
    protected void onPreExecute() {
        dialog.show();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Any status other than 200 counts as failure before any file is created.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // The length is -1 when the server sends none; then no progress is published and the
            // bar stays at 0.
            int length = conn.getContentLength();
            file.getParentFile().mkdirs();
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            long done = 0;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                done += len;
                if (length > 0) {
                    // done is a long, so done * 100 does not overflow for large files; 4096 of
                    // 8192 bytes gives 50.
                    publishProgress((int) (done * 100 / length));
                }
            }
            out.close();
            in.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        dialog.setProgress(values[0]);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        dialog.dismiss();
        // The path is passed even when the download failed.
        callBack.callBack(result, file.getAbsolutePath());
    }
}
