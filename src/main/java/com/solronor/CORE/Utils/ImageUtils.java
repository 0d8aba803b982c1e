package com.solronor.CORE.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;

public class ImageUtils {

	/**
	 * El bitmap de esa URL, o null si no se puede descargar o no es una imagen.
	 */
	public static Bitmap DownloadAsBitmap(String pUrl) {
		try {
			InputStream is = new URL(pUrl).openStream();
			Bitmap Bmp = BitmapFactory.decodeStream(is);
			is.close();
			return Bmp;
		} catch (Exception ex) {
			Log.e("CoreApp", "Error descargando " + pUrl + ": " + ex.getMessage());
			return null;
		}
	}
}
