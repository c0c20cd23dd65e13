/*
 * Runs the in-app update in three steps. isUpdate asks the user, then showDownloadDialog opens a
 * progress dialog and starts downloadApk. downloadApk's worker thread streams the APK to apkFile
 * and posts progress, finish or failure messages to mHandler. The handler runs on the main looper,
 * so all dialog and toast work happens there, and on finish it launches the installer through
 * UpdateProvider's content URI. progress and cancelUpdate are shared between the worker and the
 * main thread. The Cancel button sets cancelUpdate, which ends the copy loop without sending a
 * finish message.
 */
package com.weltelor.db;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsania.yunjs.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：提示用户，下载新版本APK并交给系统安装
 */
public class UpdateManager {
	private static final int DOWNLOAD = 1; // 下载中
	private static final int DOWNLOAD_FINISH = 2; // 下载结束
	private static final int DOWNLOAD_FAIL = 3; // 下载失败
	private Context mContext;
	private File apkFile; // 下载保存的APK
	private int progress; // 下载进度
	private boolean cancelUpdate = false; // 是否取消下载
	private ProgressBar mProgress;
	private TextView tv_progress;
	private Dialog mDownloadDialog;

	/**
	 * The handler is bound to the main looper so the worker thread can drive the UI by sending
	 * what-codes. mProgress, tv_progress and mDownloadDialog must exist before messages arrive,
	 * which showDownloadDialog ensures by creating them before it starts the download.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD:
				mProgress.setProgress(progress);
				tv_progress.setText(progress + "%");
				break;
			case DOWNLOAD_FINISH:
				mDownloadDialog.dismiss();
				installApk();
				break;
			case DOWNLOAD_FAIL:
				mDownloadDialog.dismiss();
				Toast.makeText(mContext, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	/** 只保存上下文：调用方可能在Activity创建前就new出来 */
	public UpdateManager(Context context) {
		this.mContext = context;
	}

	/**
	 * 获取当前应用的版本名
	 */
	public String getVerName(Context context) {
		// Returns "" when the package info cannot be found.
		String verName = "";
		try {
			verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return verName;
	}

	/**
	 * 有新版本：询问用户后下载安装
	 * @param url 新版本APK下载地址
	 * @param flag 1：提示更新
	 */
	public void isUpdate(final String url, int flag) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("软件版本更新");
		builder.setMessage("检测到新版本，是否立即更新？");
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showDownloadDialog(url);
			}
		});
		builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * 显示下载进度对话框并开始下载
	 */
	private void showDownloadDialog(String url) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("正在更新");
		View v = LayoutInflater.from(mContext).inflate(R.layout.softupdate_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		tv_progress = (TextView) v.findViewById(R.id.tv_progressbar);
		builder.setView(v);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				cancelUpdate = true;
			}
		});
		mDownloadDialog = builder.create();
		// Back presses and outside taps cannot close the dialog; only the Cancel button or a
		// finished or failed download dismisses it.
		mDownloadDialog.setCancelable(false);
		mDownloadDialog.show();
		// The flag is reset before each download so an earlier cancel does not stop this one.
		cancelUpdate = false;
		downloadApk(url);
	}

	/**
	 * 在子线程中下载APK
	 */
	private void downloadApk(final String url) {
		apkFile = apkFile(mContext);
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					int length = conn.getContentLength();
					InputStream is = conn.getInputStream();
					FileOutputStream fos = new FileOutputStream(apkFile);
					int count = 0;
					byte buf[] = new byte[1024];
					int numread;
					while (!cancelUpdate && (numread = is.read(buf)) > 0) {
						count += numread;
						// e.g. length 2,000,000 and count 500,000 give 25; when the server sends
						// no length (-1), progress stays 0.
						progress = length > 0 ? (int) (((float) count / length) * 100) : 0;
						// One message is posted per read, and each read is up to 1024 bytes.
						mHandler.sendEmptyMessage(DOWNLOAD);
						fos.write(buf, 0, numread);
					}
					fos.close();
					is.close();
					// A cancelled download leaves a partial file and posts no message.
					if (!cancelUpdate) {
						mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
					}
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
				}
			}
		}.start();
	}

	/** 下载保存APK的文件，UpdateProvider从这里交给安装程序 */
	static File apkFile(Context context) {
		File dir = context.getExternalFilesDir(null);
		// Falls back to internal storage when the external files dir is unavailable (null).
		return new File(dir != null ? dir : context.getFilesDir(), "update.apk");
	}

	/**
	 * 交给系统安装程序安装APK：用content URI并授予读权限，file URI在新系统上不许交给别的应用
	 */
	private void installApk() {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(UpdateProvider.APK, "application/vnd.android.package-archive");
		// NEW_TASK lets mContext be a non-Activity context, and the read grant lets the installer
		// open the provider URI.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		mContext.startActivity(i);
	}
}
