/*
 * Writes a Bitmap as a JPEG into a directory on external storage, and does nothing unless the
 * storage state is mounted. The target directory is created on demand. Any file that a failed
 * compress or a failed write left behind is deleted, so no half-written image remains.
 */
package com.meltetor.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveFileToSd {

	/**
	 * 保存到SD卡
	 * 
	 * @param filePath
	 *            文件路径 出错后自动删除文件
	 */
	public void savePhotoToSd(String dir, String filePath, Bitmap bitmap) {
		String sdState = Environment.getExternalStorageState();
		if (sdState.equals(Environment.MEDIA_MOUNTED)) {
			File sdDir = new File(dir);
			if (!sdDir.exists()) {
				sdDir.mkdirs();
			}
			File file = new File(dir, filePath);
			FileOutputStream fileOutputStream = null;
			try {
				fileOutputStream = new FileOutputStream(file);
				// Quality 100 is the highest JPEG setting. When compress returns false nothing
				// usable was written, so the file is removed instead of flushed.
				if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
						fileOutputStream)) {
					fileOutputStream.flush();
					fileOutputStream.close();
				} else {
					file.delete();
				}
			} catch (FileNotFoundException e) {
				file.delete();
				e.printStackTrace();
			} catch (IOException e) {
				file.delete();
				e.printStackTrace();
			} finally {
				try {
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
