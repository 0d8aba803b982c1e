/*
 * Maps a network, given as an enum value or as its name in any letter case, to a new Twitter or
 * Facebook implementation, or to null for any other; share uses that lookup to post an item's
 * title and share URL, and does nothing when it gets null.
 */
package com.solronor.CORE.Social;

import android.content.Context;

import com.solronor.CORE.BusinessObjects.Item;

public class SocialFactory {
	
	public static ISocialNetwork GetNetwork(SocialNetworks pNetwork){
		
		if (pNetwork==SocialNetworks.Twitter)
			return new Twitter();
		else
			if (pNetwork==SocialNetworks.Facebook)
				return new Facebook();
			else
				return null;
	}
	
	public static ISocialNetwork GetNetwork(String pNetwork){
		
		// pNetwork must not be null, because toUpperCase is called on it before comparing.
		if  (pNetwork.toUpperCase().equals("TWITTER"))
			return GetNetwork(SocialNetworks.Twitter);
		else
			if  (pNetwork.toUpperCase().equals("FACEBOOK"))
				return GetNetwork(SocialNetworks.Facebook);
			else
				return null;
	}
	
	public static void share(Context pContext, Item pItem, SocialNetworks pWhere)
	{
   	 	ISocialNetwork Network = SocialFactory.GetNetwork(pWhere);
		
   	 	if (Network!=null){
			Network.setContext(pContext);
			Network.share(pItem.getTitle(), pItem.getShareUrl());
		}
	}
}
