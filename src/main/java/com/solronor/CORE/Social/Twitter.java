/*
 * Shares by opening Twitter's tweet intent page with the text and URL as query values. The
 * package-level encode and open helpers are also used by Facebook. setContext must come before
 * share, because open starts the activity on the stored context.
 */
package com.solronor.CORE.Social;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Twitter implements ISocialNetwork {
	
	private Context m_Context;
	
	public void setContext(Context pContext){
		m_Context = pContext;
	}
	
	public void share(String pText, String pUrl){
		open(m_Context, "https://twitter.com/intent/tweet?text=" + encode(pText) + "&url=" + encode(pUrl));
	}
	
	/**
	 * URL-encodes a value as UTF-8. A null value gives an empty string.
	 */
	static String encode(String pValue){
		if (pValue==null)
			return "";
		try {
			// Java always supports UTF-8, so the catch below is not reached in practice; spaces
			// become "+".
			return URLEncoder.encode(pValue, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Shows the share page in the browser.
	 */
	static void open(Context pContext, String pShareUrl){
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pShareUrl));
		// NEW_TASK lets a context that is not an Activity start the browser.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		pContext.startActivity(intent);
	}
}
