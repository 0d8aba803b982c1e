/*
 * Builds categories from JSON with org.json. LoadFromString walks the "categories" array, fills
 * each Category from optString values and hands every item object to ParseItem. Any JSONException,
 * such as a missing "categories" key or an entry that is not an object, is rethrown as a
 * RuntimeException, so the caller gets either the full list or nothing.
 */
package com.solronor.CORE.Parsers;

import com.solronor.CORE.BusinessObjects.Category;
import com.solronor.CORE.BusinessObjects.EventDate;
import com.solronor.CORE.BusinessObjects.Item;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads {"categories":[{"id","type","items":[...]}]}. Missing fields give "" or an empty list.
 */
public class JsonDataParser implements IParser {
	
	public ArrayList<Category> LoadFromString(String pText) {
		ArrayList<Category> Result = new ArrayList<Category>();
		
		try {
			JSONArray Cats = new JSONObject(pText).getJSONArray("categories");
			for (int CatPos = 0; CatPos < Cats.length(); CatPos++) {
				JSONObject JCat = Cats.getJSONObject(CatPos);
				Category Cat = new Category();
				Cat.setId(JCat.optString("id"));
				Cat.setType(JCat.optString("type"));
				// The category is added before its items are read, so a category without an
				// "items" array stays in the result with no items.
				Result.add(Cat);
				
				JSONArray Items = JCat.optJSONArray("items");
				if (Items == null) continue;
				for (int ItemPos = 0; ItemPos < Items.length(); ItemPos++) {
					Cat.addItem(ParseItem(Items.getJSONObject(ItemPos)));
				}
			}
		} catch (JSONException ex) {
			throw new RuntimeException(ex);
		}
		return Result;
	}
	
	/**
	 * Throws JSONException when an image or range entry has the wrong type; LoadFromString wraps
	 * it.
	 */
	private static Item ParseItem(JSONObject pJItem) throws JSONException {
		Item Itm = new Item();
		Itm.setId(pJItem.optString("id"));
		Itm.setTitle(pJItem.optString("title"));
		Itm.setDateTime(pJItem.optString("datetime"));
		Itm.setDescription(pJItem.optString("description"));
		Itm.setThumbnail(pJItem.optString("thumbnail"));
		Itm.setEventDateTime(pJItem.optString("eventdate"));
		Itm.setShareUrl(pJItem.optString("shareurl"));
		
		JSONArray Images = pJItem.optJSONArray("images");
		if (Images != null) {
			for (int i = 0; i < Images.length(); i++) { Itm.addImage(Images.getString(i)); }
		}
		JSONArray Ranges = pJItem.optJSONArray("scheduling");
		if (Ranges != null) {
			for (int i = 0; i < Ranges.length(); i++) {
				JSONObject Range = Ranges.getJSONObject(i);
				// A range with a missing field gets "" for it; the item keeps the range, and any
				// later reading of its dates decides what happens.
				Itm.addEventSchedulingDate(new EventDate(Range.optString("when"), Range.optString("expire")));
			}
		}
		return Itm;
	}
}
