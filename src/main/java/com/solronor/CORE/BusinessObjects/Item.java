package com.solronor.CORE.BusinessObjects;

import android.graphics.Bitmap;

import com.solronor.CORE.Utils.DateHelper;

import java.util.ArrayList;
import java.util.Date;

/**
 * One entry of a category. Text fields default to "" and lists to empty.
 */
public class Item {
	private String m_Id = "";
	private String m_Title = "";
	private String m_DateTime = "";
	private String m_Description = "";
	private String m_Thumbnail = "";
	private ArrayList<ItemImage> m_Images = new ArrayList<ItemImage>();
	private String m_EventDateTime = "";
	private ArrayList<EventDate> m_EventSchedulingDate = new ArrayList<EventDate>();
	private String m_ShareUrl = "";
	private Bitmap m_Bitmap = null;
	
	
	public String getId() { return m_Id; }
	/**
	 * Keeps the given String object itself, so ids may be compared with ==.
	 */
	public void setId(String pId) { m_Id = pId; }
	public String getTitle() { return m_Title; }
	public void setTitle(String pTitle) { m_Title = pTitle; }
	/**
	 * Free text shown in rows and cards.
	 */
	public String getDateTime() { return m_DateTime; }
	public void setDateTime(String pDateTime) { m_DateTime = pDateTime; }
	/**
	 * HTML text.
	 */
	public String getDescription() { return m_Description; }
	public void setDescription(String pDescription) { m_Description = pDescription; }
	/**
	 * "" when the item has no thumbnail.
	 */
	public String getThumbnail() { return m_Thumbnail; }
	public void setThumbnail(String pThumbnail) { m_Thumbnail = pThumbnail; }
	/**
	 * Throws IndexOutOfBoundsException for positions outside 0..count-1.
	 */
	public ItemImage getImageAt(int pPos) { return m_Images.get(pPos); }
	public void addImage(String pUrl) { m_Images.add(new ItemImage(pUrl)); }
	/**
	 * "dd-MM-yyyy" text.
	 */
	public String getEventDateTime() { return m_EventDateTime; }
	public void setEventDateTime(String pEventDateTime) { m_EventDateTime = pEventDateTime; }
	public ArrayList<EventDate> getEventSchedulingDate() { return m_EventSchedulingDate; }
	public void addEventSchedulingDate(EventDate pEventDate) { m_EventSchedulingDate.add(pEventDate); }
	public String getShareUrl() { return m_ShareUrl; }
	public void setShareUrl(String pShareUrl) { m_ShareUrl = pShareUrl; }
	public Bitmap getBitmap() { return m_Bitmap; }
	public void setBitmap(Bitmap pBitmap) { m_Bitmap = pBitmap; }
	
	/**
	 * The days the event is on, each at midnight: every day of every scheduling range, or the
	 * event date alone when there are no ranges. Throws when a date can't be read.
	 */
	public ArrayList<Date> getEventDays() {
		ArrayList<Date> Days = new ArrayList<Date>();
		if (m_EventSchedulingDate.size() > 0) {
			for (EventDate Range: m_EventSchedulingDate) {
				Date Start = DateHelper.convertToDate(Range.getWhen());
				Date End = DateHelper.convertToDate(Range.getExpire());
				Days.addAll(DateHelper.getDaysBetweenDates(Start, End));
			}
		} else {
			Days.add(DateHelper.convertToDate(m_EventDateTime));
		}
		return Days;
	}
}
