/*
 * Binds one Lyf message to a list cell and drives the download of its media. RefreshStatusforCell
 * reads lyfData.mediaStatus and styles the holder's progress bar; for Download or Download Fail it
 * calls startMediaDownloading when the device is online and the Lyf is active. DownloadTask then
 * fetches the image or video into the app's media folder and reports a percentage to the same
 * holder. At the end it writes Downloaded or Download Fail back. updateLyfStatus copies each
 * status change into the Realm Lyf row with the same id, and a successful download refreshes the
 * cell again and broadcasts OnLyfDownloaded.
 */
package com.renrelix.Wisper.db.model;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;

import com.renrelix.Wisper.R;
import com.renrelix.Wisper.constants.AppGlobal;
import com.renrelix.Wisper.constants.WSConstants;
import com.renrelix.Wisper.realm.Lyf;
import com.renrelix.Wisper.ui.holder.LyfeHolder;
import com.renrelix.Wisper.utility.Utils;
import com.renrelix.Wisper.wsmodel.LyfData;

import io.realm.Realm;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.net.URLConnection;
import java.util.Comparator;
import java.util.concurrent.RejectedExecutionException;

public class LyfMessageData implements Comparator<LyfMessageData>,Serializable {

	/**
	 * Shown as progress on a bar whose maximum is 100, for delivered or downloaded media.
	 */
	public int remain_hours;
	private static final long serialVersionUID = 1L;

	/**
	 * Cell type constants cover image, video, broadcast and live-stream rows, plus section headers
	 * and a load-more row; section_type carries a separate section value.
	 */
	public class Item {

		public static final int CELL_LYF_IMAGE = 1;
		public static final int CELL_LYF_VIDEO=3;
		public static final int CELL_LYF_BROADCAST_IMAGE = 6;
		public static final int CELL_LYF_BROADCAST_VIDEO=7;
		public static final int CELL_LYF_LIVE_STREAM = 9;
		public static final int SECTION_TODAY = 110;
		public static final int SECTION_YESTERDAY = 120;
		public static final int CELL_LOAD_MORE=10;

		public final int type;
		public final int section_type;

		public Item(int type, int section_type) {
			this.type = type;
			this.section_type = section_type;
		}
	}

	public Item item;
	public LyfData lyfData;
	/**
	 * Set by RefreshStatusforCell; DownloadTask updates this holder's progress bar, so it must be
	 * set before a download starts.
	 */
	public LyfeHolder holders;
	/**
	 * Set when the download ends in FileNotFoundException; after that, RefreshStatusforCell no
	 * longer starts downloads on its own.
	 */
	public boolean isFileDeleted=false;
	public void startMediaDownloading(Context context) {
		try {
			// API 11 and later runs the task on the shared thread pool so several cells can
			// download at once; earlier versions use plain execute.
			if (Build.VERSION.SDK_INT >= 11) {
				new DownloadTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				new DownloadTask(context).execute();
			}
			// The status is written only after the task is accepted; a rejected task falls back to
			// Download so a later refresh can retry.
			lyfData.mediaStatus = "Downloading";
			updateLyfStatus(context);
		} catch (RejectedExecutionException e) {
			e.printStackTrace();
			lyfData.mediaStatus="Download";
			updateLyfStatus(context);
		}
	}

	/**
	 * Copies the in-memory mediaStatus to the Realm Lyf with the same id inside one transaction.
	 */
	public void updateLyfStatus(Context context) {
		Realm realm = AppGlobal.getWisperDB(context);
		try {
			realm.beginTransaction();
			Lyf lyf = realm.where(Lyf.class).equalTo("id", lyfData.id).findFirst();
			lyf.setMediaStatus(lyfData.mediaStatus);
			realm.commitTransaction();
		} catch (Exception e) {
			e.printStackTrace();
			realm.cancelTransaction();
		} finally {
			realm.close();
		}
	}

	/**
	 * Compares canonical paths with a trailing separator. For dir /d/img, media name x.jpg gives
	 * /d/img/x.jpg and passes, while ../x.jpg resolves to /d/x.jpg and fails; an IOException
	 * counts as outside.
	 */
	private static boolean isInsideDirectory(File dir, File file) {
		try {
			String base = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	public void RefreshStatusforCell(Context context, LyfeHolder holder) {
		this.holders = holder;
		holders.progressbar.setMax(100);
		String file_name = null;
		File media_dir = null;
		// Any status other than these four leaves the bar unchanged apart from its maximum.
		switch (lyfData.mediaStatus) {
		case "Delivered":
		case "Downloaded":
			holders.progressbar.setProgressDrawable((context.getResources().getDrawable(R.drawable.progressbar_downloaded)));
			holders.progressbar.setProgress(remain_hours);
			break;
		case "Downloading":
			holders.progressbar.setProgressDrawable((context.getResources().getDrawable(R.drawable.progressbar_downloading)));
			break;
		case "Download":
			holders.progressbar.setProgress(0);
			holders.progressbar.setProgressDrawable((context.getResources().getDrawable(R.drawable.progressbar_downloading)));

			// Starting on its own needs connectivity, an active Lyf and no earlier missing-file
			// result; otherwise the status stays Download.
			if (Utils.checkInternet(context) && lyfData.is_active == 1 && !isFileDeleted) {
				lyfData.mediaStatus = "Downloading";
				updateLyfStatus(context);
				startMediaDownloading(context);
			} else {
				lyfData.mediaStatus="Download";
			}
			break;
		// A failed download may leave a partial file, and it is deleted first because DownloadTask
		// skips fetching when the target file already exists.
		case "Download Fail":
			if (item.type==Item.CELL_LYF_IMAGE || item.type==Item.CELL_LYF_BROADCAST_IMAGE) {
				media_dir = AppGlobal.getWisperAppImageDirectory();
				file_name = media_dir.getAbsolutePath() + "/"+ lyfData.media_name;
			} else if (item.type==Item.CELL_LYF_VIDEO || item.type==Item.CELL_LYF_BROADCAST_VIDEO) {
				media_dir = AppGlobal.getWisperAppVedioDirectory();
				file_name = media_dir.getAbsolutePath()+ "/"+lyfData.media_name;
			}
			File thumb_file = new File(file_name);
			// Deletion is limited to files that resolve inside the media folder.
			if (thumb_file.exists() && media_dir != null && isInsideDirectory(media_dir, thumb_file)) {
				thumb_file.delete();
			}
			holders.progressbar.setProgress(0);
			holders.progressbar.setProgressDrawable((context.getResources().getDrawable(R.drawable.progressbar_downloading)));
			if (Utils.checkInternet(context) && lyfData.is_active == 1 && !isFileDeleted) {
				lyfData.mediaStatus = "Downloading";
				updateLyfStatus(context);
				startMediaDownloading(context);
			} else {
				// Without a retry the status stays Download Fail until the next refresh.
				lyfData.mediaStatus="Download Fail";
			}
			break;
		}
	}

	@Override
	public int compare(LyfMessageData lhs, LyfMessageData rhs) {
		return lhs.lyfData.lyf_date.compareTo(rhs.lyfData.lyf_date);
	}

	@Override
	public boolean equals(Object v) {
		boolean retVal = false;

		if (v instanceof LyfMessageData) {
			LyfMessageData ptr = (LyfMessageData) v;
			if (ptr.lyfData.id == lyfData.id) {
				retVal = true;
			}
		}

		return retVal;
	}

	/**
	 * Downloads this message's media on a background thread; str_path and isComplete are shared
	 * between doInBackground and the UI-thread callbacks.
	 */
	class DownloadTask extends AsyncTask<String, String, String> {
		Context context;
		String str_path = "";
		String LOG_TAG = "DownloadTask";
		Boolean isComplete = false;
		public DownloadTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... f_url) {
			try {
				URL url = null;
				File media_dir = null;
				// Image types download from upload/Image and video types from upload/Video under
				// WS_ROOT, and each is saved under the same media name in the matching app folder.
				if (item.type == Item.CELL_LYF_IMAGE || item.type == Item.CELL_LYF_BROADCAST_IMAGE) {
					url = new URL(WSConstants.WS_ROOT + "upload/Image/"+ lyfData.media_name);
					media_dir = AppGlobal.getWisperAppImageDirectory();
					str_path = media_dir.getAbsolutePath() + "/"+ lyfData.media_name;
				} else if (item.type == Item.CELL_LYF_VIDEO || item.type== Item.CELL_LYF_BROADCAST_VIDEO) {
					url = new URL(WSConstants.WS_ROOT + "upload/Video/"+ lyfData.media_name);
					media_dir = AppGlobal.getWisperAppVedioDirectory();
					str_path = media_dir.getAbsolutePath()+ "/"+lyfData.media_name;
				}
				// A media name that resolves outside the folder is treated as a missing file,
				// which sets isFileDeleted.
				if (media_dir != null && !isInsideDirectory(media_dir, new File(str_path))) {
					throw new FileNotFoundException(lyfData.media_name);
				}
				// An existing file counts as already downloaded and is not fetched again.
				if (!new File(str_path).exists()) {
					URLConnection conection = url.openConnection();
					conection.connect();
					// This is -1 when the server sends no length; then no progress is published
					// and completion is set after the loop. A length of 0 sets neither, so the
					// task ends as Download Fail.
					int lenghtOfFile = conection.getContentLength();

					InputStream input = null;
					FileOutputStream output = null;
					try {
						// download the file
						input = new BufferedInputStream(url.openStream(), 1024);
						output = new FileOutputStream(str_path);

						byte[] data = new byte[1024];
						long total = 0;
						int count;
						while ((count = input.read(data)) != -1) {
							total += count;
							if (lenghtOfFile > 0) {
								// The percentage is computed in long arithmetic: 512 of 2048 bytes
								// gives 25, and reaching 100 marks completion in onProgressUpdate.
								publishProgress("" + (int) ((total * 100) / lenghtOfFile));
							}
							output.write(data, 0, count);
						}
						output.flush();
						if (lenghtOfFile < 0) {
							isComplete = true;
						}
					} finally {
						// The nested finally still closes the input even if closing the output
						// throws.
						try {
							if (output != null) {
								output.close();
							}
						} finally {
							if (input != null) {
								input.close();
							}
						}
					}
				} else {
					isComplete = true;
				}
				return "true";
			} catch (FileNotFoundException e) {
				isFileDeleted = true;
				return "false";
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "false";
		}

		@Override
		protected void onProgressUpdate(String... progress) {
			try {
				// Progress arrives as a percentage string, and a value of 100 marks the download
				// complete.
				if (Integer.parseInt(progress[0]) == 100) {
					isComplete = true;
				}
				holders.progressbar.setProgress(Integer.parseInt(progress[0]));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPostExecute(String result) {
			// Success needs both a true result and completion, so a stream that ends without
			// reaching 100 percent or an unknown length is handled as a failure.
			if (result.equals("true") && isComplete) {
				lyfData.mediaStatus = "Downloaded";
				updateLyfStatus(context);
				// A refresh with status Downloaded switches the bar to the downloaded drawable and
				// shows remain_hours.
				RefreshStatusforCell(context, holders);

				// Broadcasting for change status of Download available at other
				// place
				Intent intent = new Intent("OnLyfDownloaded");
				intent.putExtra("owner_name", lyfData.owner_name);
				intent.putExtra("Lyf_accessibility",lyfData.lyf_accessibility);
				intent.putExtra("Geolocation", lyfData.geolocation);
				intent.putExtra("id", lyfData.id);
				intent.putExtra("type", lyfData.lyf_type);
				LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
			} else {
				// The stored Download Fail status makes the next RefreshStatusforCell delete the
				// partial file and retry.
				lyfData.mediaStatus = "Download Fail";
				updateLyfStatus(context);
				holders.progressbar.setProgress(0);
			}
		}
	}
}
