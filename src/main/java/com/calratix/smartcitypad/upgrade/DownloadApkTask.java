/*
 * Downloads the APK named by an AppVersionEntity into a given file on a background thread, while a
 * modal progress dialog shows the percentage. On success, the entity passed to execute is handed
 * to the callback. Failures yield null, which the caller treats as an error. Progress values 0 to
 * 99 move the bar, while 100 or -1 close it.
 */
package com.calratix.smartcitypad.upgrade;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;

import com.calratix.common.interfaces.Function;
import com.calratix.smartcitypad.entity.AppVersionEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadApkTask extends AsyncTask<AppVersionEntity, Integer, AppVersionEntity> {

	/**
	 * Held weakly so a running download does not hold the activity; doInBackground returns null if
	 * it is gone.
	 */
	private final WeakReference<FragmentActivity> weakReference;
	private final Function<AppVersionEntity> callbackReference;
	private final File outFile;
	/**
	 * Created in onPreExecute and dismissed from onProgressUpdate.
	 */
	private ProgressDialog progressDialog;

	public DownloadApkTask(FragmentActivity mActivity, Function<AppVersionEntity> callback, File outFile) {
		weakReference = new WeakReference<>(mActivity);
		callbackReference = callback;
		this.outFile = outFile;
	}

	@Override
	protected void onPreExecute() {
		// Not cancelable and with the back key swallowed, so the user cannot leave the dialog
		// while the file is written.
		progressDialog = new ProgressDialog(weakReference.get());
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMax(100);
		progressDialog.setCancelable(false);
		progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (KeyEvent.KEYCODE_BACK == keyCode) {
					return true;
				}
				return false;
			}
		});
		progressDialog.show();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		// 100 marks completion and -1 marks failure; both fall into the else branch and close the
		// dialog.
		final int percent = values[0];
		if (percent >= 0 && percent < 100) {
			progressDialog.setProgress(percent);
		} else {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onPostExecute(AppVersionEntity appVersionEntity) {
		// Receives the entity on success or null on failure.
		if (callbackReference != null) {
			callbackReference.run(appVersionEntity);
		}
	}

	@Override
	protected AppVersionEntity doInBackground(AppVersionEntity... appVersionEntities) {
		final FragmentActivity activity = weakReference.get();
		if (activity == null) {
			return null;
		}
		Response response = null;
		InputStream inputStream = null;
		FileOutputStream fos = null;
		try {
			final AppVersionEntity entity = appVersionEntities[0];

			// Uses 20-second connect, write and read timeouts; a stalled transfer throws and ends
			// in the failure path.
			final OkHttpClient okHttpClient = new OkHttpClient.Builder()
					.connectTimeout(20, TimeUnit.SECONDS)
					.writeTimeout(20, TimeUnit.SECONDS)
					.readTimeout(20, TimeUnit.SECONDS)
					.build();
			response = okHttpClient.newCall(new Request.Builder().get().url(entity.downloadUrl).build()).execute();
			// A non-2xx status becomes an exception, so the outer catch publishes -1 and returns
			// null.
			if (!response.isSuccessful()) {
				throw new IOException("Unexpected response code " + response.code());
			}
			final ResponseBody responseBody = response.body();
			if (responseBody == null) {
				return null;
			}

			fos = new FileOutputStream(outFile);
			inputStream = responseBody.byteStream();
			final byte[] buffers = new byte[1024];
			int len = 0;
			int progress = 0;

			// This is -1 when the server sends no length. In that case no intermediate progress is
			// published, only the final 100.
			long contentLength = responseBody.contentLength();
			while ((len = inputStream.read(buffers)) != -1) {
				try {
					fos.write(buffers, 0, len);
					fos.flush();
					progress += len;
					if (contentLength > 0) {
						// For example, 524,288 of 2,097,152 bytes gives 25; the float division
						// keeps the fraction from truncating to 0.
						publishProgress((int) ((float) progress / contentLength * 100));
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A write failure stops the download at once with -1 and a null result.
					publishProgress(-1);
					return null;
				}
			}
			publishProgress(100);
			return entity;
		} catch (Exception e) {
			e.printStackTrace();
			publishProgress(-1);
			return null;
		} finally {
			// Closes the stream, the file and the response on every path, including the early
			// returns.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (response != null) {
				response.close();
			}
		}
	}
}
