package com.solronor.CORE.BusinessObjects;

/**
 * One scheduling range of an event. Both ends are "dd-MM-yyyy" texts and both days are included.
 */
public class EventDate {
	private String m_When = "";
	private String m_Expire = "";
	
	public EventDate(String pWhen, String pExpire) {
		m_When = pWhen;
		m_Expire = pExpire;
	}
	
	public String getWhen() { return m_When; }
	public String getExpire() { return m_Expire; }
}
