/*
 * Shares through the Facebook web sharer page with Twitter's encode and open helpers; setContext
 * must come first.
 */
package com.solronor.CORE.Social;

import android.content.Context;

public class Facebook implements ISocialNetwork {
	
	private Context m_Context;
	
	public void setContext(Context pContext){
		m_Context = pContext;
	}
	
	public void share(String pText, String pUrl){
		Twitter.open(m_Context, "https://www.facebook.com/sharer/sharer.php?u=" + Twitter.encode(pUrl) + "&quote=" + Twitter.encode(pText));
	}
}
