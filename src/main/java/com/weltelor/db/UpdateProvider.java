/*
 * Content provider that serves the downloaded update APK read-only to the system installer, which
 * receives APK as its data URI along with a read grant.
 */
package com.weltelor.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;

/**
 * 把下载的新版本APK交给系统安装程序：安装程序凭授予的读权限只读打开 APK
 */
public class UpdateProvider extends ContentProvider {
	static final Uri APK = Uri.parse("content://com.ralsania.yunjs.update/update.apk");

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// Ignores uri and mode: every open returns the single file from UpdateManager.apkFile,
		// read-only.
		return ParcelFileDescriptor.open(UpdateManager.apkFile(getContext()), ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		return "application/vnd.android.package-archive";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Query, insert, delete and update are not supported and return null or 0.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
