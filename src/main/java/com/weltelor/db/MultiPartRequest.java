/*
 * Contract for a request that collects named string fields and named files, then exposes both as
 * maps.
 */
package com.weltelor.db;

import java.io.File;
import java.util.Map;

public interface MultiPartRequest {

	public void addFileUpload(String param, File file);

	public void addStringUpload(String param, String content);

	public Map<String, String> getStringUploads();

	public Map<String, File> getFileUploads();
}
