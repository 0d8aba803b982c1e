/*
 * Downloads one image in a background task from the first URL passed to execute, and reports the
 * outcome to an optional listener on the UI thread. The background step first decodes the
 * connection stream directly. If that yields no bitmap, it opens a second connection, reads every
 * byte into a buffer and decodes that. The result reaches onPostExecute only through m_Bitmap,
 * since doInBackground returns null. A null bitmap is reported as a failure and a bitmap as
 * success, while cancellation is reported from onCancelled.
 */
package com.solronor.CORE.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;

public class AsyncImageRequest extends AsyncTask<String, Integer, Integer>{

	/**
	 * Written on the background thread and read later in onPostExecute; null means no image was
	 * obtained.
	 */
	private Bitmap m_Bitmap;
	private OnAsyncImageRequestListener m_OnAsyncImageRequestListener;
	
	public interface OnAsyncImageRequestListener {
		public abstract void onLoadingFailed(AsyncImageRequest pRequest);
		public abstract void onLoadingStarted(AsyncImageRequest pRequest);
		public abstract void onLoadingCancelled(AsyncImageRequest pRequest);
		public abstract void onLoadingEnded(AsyncImageRequest pRequest, Bitmap pImage);
	}
	
	public void setOnAsyncImageRequestListener(OnAsyncImageRequestListener pOnAsyncImageRequestListener){
		this.m_OnAsyncImageRequestListener = pOnAsyncImageRequestListener;
	}
	
	/**
	 * Each Request helper passes this instance to the listener rather than pRequest, and does
	 * nothing when no listener is set.
	 */
	public void RequestStarted(AsyncImageRequest pRequest){
		if (this.m_OnAsyncImageRequestListener!=null)
			this.m_OnAsyncImageRequestListener.onLoadingStarted(this);
	}
	
	public void RequestFailed(AsyncImageRequest pRequest){
		if (this.m_OnAsyncImageRequestListener!=null)
			this.m_OnAsyncImageRequestListener.onLoadingFailed(this);
	}

	public void RequestEnded(AsyncImageRequest pRequest, Bitmap pImage){
		if (this.m_OnAsyncImageRequestListener!=null)
			this.m_OnAsyncImageRequestListener.onLoadingEnded(this, pImage);
	}
	
	public void RequestCancelled(AsyncImageRequest pRequest){
		if (this.m_OnAsyncImageRequestListener!=null)
			this.m_OnAsyncImageRequestListener.onLoadingCancelled(this);
	}
	
	
	@Override
	protected Integer doInBackground(String... pImageUrl) {
		this.m_Bitmap = null;
		
		// A null or empty URL skips both downloads, so m_Bitmap stays null and onPostExecute
		// reports failure.
		if (pImageUrl[0] == null){
			Log.e("AsyncImageRequest", "pImageUrl[0] == null");
		}
		else
			if (pImageUrl[0].length() == 0){
				Log.e("AsyncImageRequest", "pImageUrl[0].length() == 0");	
			}
			else{
				Log.i("AsyncImageRequest", "pImageUrl[0]: "+pImageUrl[0]);

				// Método 1
				Log.i("AsyncImageRequest", "Descarga imagen m\u00e9todo 1");
				this.DownloadBitmapWay1(pImageUrl);		
				
				// Método 2
				if (this.m_Bitmap==null){
					Log.i("AsyncImageRequest", "M\u00e9todo 1 falla. Descarga imagen m\u00e9todo 2");
					this.DownloadBitmapWay2(pImageUrl);
				}

				// Fin
				if (this.m_Bitmap==null){
					Log.i("AsyncImageRequest", "Falla descarga imagen m\u00e9todo 1 y m\u00e9todo 2");
					
					Log.e("AsyncImageRequest", "m_Bitmap = null");	
				}
			}
		return null;
	}

    protected void onProgressUpdate(Integer... progress) {
    	
    }

    protected void onPostExecute(Integer result) {

    	super.onPostExecute(result);
    	
    	// Runs on the UI thread after doInBackground; m_Bitmap alone chooses between the failure
    	// and the success callback.
    	if (this.m_Bitmap==null)
    		this.RequestFailed(this);
    	else
    		this.RequestEnded(this, this.m_Bitmap);
    	
    }
    
    protected void onCancelled(){
    	
    	super.onCancelled();
    	
    	this.RequestCancelled(this);
    }
    
    private void DownloadBitmapWay1(String... pImageUrl){
    	InputStream is = null;
    	try {
			
    		URL aURL = new URL(pImageUrl[0]);
			URLConnection conn = aURL.openConnection();
			conn.connect();
			is = conn.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);
			this.m_Bitmap = BitmapFactory.decodeStream(bis);
			bis.close();
			is.close();

		} catch (Exception e) {

			Log.e("AsyncImageRequest", String.valueOf(e.getMessage()));
		} finally {
			// Se cierra también cuando la lectura falla, para no dejar abierta la conexión
			try {
				is.close();
			} catch (Exception e) {
			}
		}
    }

    private void DownloadBitmapWay2(String... pImageUrl){
    	InputStream is = null;
    	try {
			URL aURL = new URL(pImageUrl[0]);
			URLConnection conn = aURL.openConnection();
			conn.connect();
			is = conn.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);
			// 50 is only the starting capacity; the buffer grows as each byte read is appended.
			ByteArrayBuffer baf = new ByteArrayBuffer(50);
			int current = 0;
			while ((current = bis.read()) != -1) {
				baf.append((byte) current);
			}
			// decodeByteArray returns null for bytes it cannot decode, so m_Bitmap stays null and
			// the request counts as failed.
			this.m_Bitmap = BitmapFactory.decodeByteArray(baf.toByteArray(), 0, baf.toByteArray().length);
			bis.close();
			is.close();
		} catch (Exception e) {
			Log.e("AsyncImageRequest", String.valueOf(e.getMessage()));
		} finally {
			// If the connection failed before is was assigned, close throws here and the empty
			// catch absorbs it.
			try {
				is.close();
			} catch (Exception e) {
			}
		}

    }   

	
}
