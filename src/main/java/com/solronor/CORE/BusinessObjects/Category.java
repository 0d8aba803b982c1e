package com.solronor.CORE.BusinessObjects;

import com.solronor.CORE.Utils.DateHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * A typed list of items: "news", "events", "events2", "photos", "videos" or "generic".
 */
public class Category {
	private String m_Id = "";
	private String m_Type = "";
	private ArrayList<Item> m_Items = new ArrayList<Item>();
	
	
	public String getId() { return m_Id; }
	public void setId(String pId) { m_Id = pId; }
	public String getType() { return m_Type; }
	public void setType(String pType) { m_Type = pType; }
	/**
	 * Returns the stored list itself, not a copy.
	 */
	public ArrayList<Item> getItems() { return m_Items; }
	public int getItemCount() { return m_Items.size(); }
	/**
	 * Throws IndexOutOfBoundsException for positions outside 0..count-1.
	 */
	public Item getItemAt(int pPos) { return m_Items.get(pPos); }
	public void addItem(Item pItem) { m_Items.add(pItem); }
	
	/**
	 * 1-based position of the first item with this id, or 0 when there is none.
	 */
	public int getItemPos(String pItemId) {
		for (int i = 0; i < m_Items.size(); i++) {
			if (m_Items.get(i).getId().equals(pItemId)) { return i + 1; }
		}
		return 0;
	}
	
	/**
	 * Items on some day from today to today + pDays, both included, in category order. Items whose
	 * dates can't be read are left out.
	 */
	public ArrayList<Item> getEventItemsNextDays(int pDays) {
		ArrayList<Item> Result = new ArrayList<Item>();
		Calendar Cal = Calendar.getInstance();
		Cal.set(Cal.get(Calendar.YEAR), Cal.get(Calendar.MONTH), Cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		Cal.set(Calendar.MILLISECOND, 0);
		Date From = Cal.getTime();
		// Límite exclusivo: medianoche del día siguiente al último
		Cal.add(Calendar.DAY_OF_MONTH, pDays + 1);
		Date To = Cal.getTime();
		
		for (Item Itm: m_Items) {
			try {
				for (Date Day: Itm.getEventDays()) {
					if (!Day.before(From) && Day.before(To)) {
						Result.add(Itm);
						break;
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return Result;
	}
	
	/**
	 * Items on the given day, in category order. The month is 1-based. Items whose dates can't be
	 * read are left out.
	 */
	public ArrayList<Item> getEventItemsForDay(int pDay, int pMonth, int pYear) {
		ArrayList<Item> Result = new ArrayList<Item>();
		Calendar Cal = Calendar.getInstance();
		Cal.set(pYear, pMonth - 1, pDay, 0, 0, 0);
		Date Target = Cal.getTime();
		
		for (Item Itm: m_Items) {
			try {
				for (Date Day: Itm.getEventDays()) {
					if (DateHelper.compareDayDates(Day, Target)) {
						Result.add(Itm);
						break;
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return Result;
	}
}
