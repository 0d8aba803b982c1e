package com.solronor.CORE.Social;

import android.content.Context;

public interface ISocialNetwork {
	
	void setContext(Context pContext);
	
	/**
	 * Opens the network's public web share page for the text and URL.
	 */
	void share(String pText, String pUrl);
}
