/*
 * Keeps link navigation inside the same WebView by loading each requested URL there.
 */
package com.solronor.CORE.Utils;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CustomWebviewClient extends WebViewClient{
	
	@Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
	      view.loadUrl(url);
	      
	      return true;
	 }
}
