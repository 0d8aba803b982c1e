package com.solronor.CORE.Controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.solronor.CORE.Utils.AsyncImageRequest;

/**
 * ImageView que muestra una imagen por defecto hasta que AsyncImageRequest descarga la de su URL.
 * Si la descarga falla, se queda la imagen por defecto.
 */
public class AsyncImageView extends ImageView implements AsyncImageRequest.OnAsyncImageRequestListener {
	private String m_ImageUrl = "";
	private AsyncImageRequest m_Request;

	public AsyncImageView(Context pCtx, AttributeSet pAttrs) {
		super(pCtx, pAttrs);
	}

	public void setDefaultImageResource(int pResId) { setImageResource(pResId); }
	public void setDefaultImageBitmap(Bitmap pBitmap) { setImageBitmap(pBitmap); }
	public void setImageUrl(String pUrl) { m_ImageUrl = pUrl; }

	public void beginDownload() {
		// Una descarga anterior ya no pinta: la ficha ha cambiado de item
		if (m_Request != null) m_Request.cancel(true);
		m_Request = new AsyncImageRequest();
		m_Request.setOnAsyncImageRequestListener(this);
		m_Request.execute(m_ImageUrl);
	}

	public void onLoadingEnded(AsyncImageRequest pRequest, Bitmap pImage) { setImageBitmap(pImage); }
	public void onLoadingStarted(AsyncImageRequest pRequest) { }
	public void onLoadingFailed(AsyncImageRequest pRequest) { }
	public void onLoadingCancelled(AsyncImageRequest pRequest) { }
}
