package com.solronor.CORE.BusinessObjects;

/**
 * One image of an item, known by its URL.
 */
public class ItemImage {
	private String m_Url = "";
	
	public ItemImage(String pUrl) { m_Url = pUrl; }
	
	public String getUrl() { return m_Url; }
}
