/*
 * Keeps the parsed content as a static list of categories and answers lookups over it.
 * LoadFromString swaps in a list built by the parser that matches Custom's file format, so Custom
 * must be initialised first. Every lookup is a linear scan that returns the first match by id, or
 * null when nothing matches.
 */
package com.solronor.CORE.Globals;

import android.content.res.Resources;

import com.solronor.CORE.BusinessObjects.Category;
import com.solronor.CORE.BusinessObjects.Item;
import com.solronor.CORE.Parsers.IParser;
import com.solronor.CORE.Parsers.ParserFactory;

import java.util.ArrayList;

public class WorkData {
	static Resources m_Res;
	private static ArrayList<Category> m_Categories = new ArrayList<Category>();
	
	
	/**
	 * Returns a new array on each call, so callers cannot resize the stored list through it.
	 */
	public static Category[] getCategories() { return m_Categories.toArray(new Category[m_Categories.size()]); }
	public static int getCategoryCount() { return m_Categories.size(); }
	public static Category getCategoryAt(int pPos) { return m_Categories.get(pPos); }
	
	public static Category getCategoryByCode(String pCatCode) {
		Category Cat;
		for (int CatPos = 0; CatPos < getCategoryCount(); CatPos++) {
			Cat = m_Categories.get(CatPos);
			if (Cat.getId().equals(pCatCode)) { return Cat; }
		}
		return null;
	}
	
	public static Item getItemByCode(String pItemCode) {
		Category Cat;
		Item Itm;
		for (int CatPos = 0; CatPos < getCategoryCount(); CatPos++) {
			Cat = m_Categories.get(CatPos);
			for (int ItemPos = 0; ItemPos < Cat.getItemCount(); ItemPos++) {
				Itm = Cat.getItemAt(ItemPos);
				if (Itm.getId().equals(pItemCode)) { return Itm; }
			}
		}
		return null;
	}
	
	public static Category getCategoryByItemCode(String pItemCode) {
		Category Cat;
		Item Itm;
		for (int CatPos = 0; CatPos < getCategoryCount(); CatPos++) {
			Cat = m_Categories.get(CatPos);
			for (int ItemPos = 0; ItemPos < Cat.getItemCount(); ItemPos++) {
				Itm = Cat.getItemAt(ItemPos);
				if (Itm.getId().equals(pItemCode)) { return Cat; }
			}
		}
		return null;
	}
	
	/**
	 * Finds the item's category, then the item's position within it. In a category of three items,
	 * the third yields null and the first yields the second, and an id found in no category also
	 * gives null.
	 */
	public static Item GetNextItemInCategory(String pCurrentItemId) {
		Item Result=null;
		Item Itm;
		Category Cat;
		
		Cat = getCategoryByItemCode(pCurrentItemId);
		if (Cat != null) {
			int NumItems = Cat.getItemCount();
			for (int i=0; i<NumItems; i++) {
				Itm = Cat.getItemAt(i);
				if (pCurrentItemId.equals(Itm.getId())) {
					if (i!=NumItems-1) Result = Cat.getItemAt(i+1);
					break;
				}
			}
		}
		return Result;
	}
	
	/**
	 * Mirrors the next-item lookup, so the first item in its category yields null.
	 */
	public static Item GetPrevItemInCategory(String pCurrentItemId) {
		Item Result=null;
		Item Itm;
		Category Cat;
		
		Cat = getCategoryByItemCode(pCurrentItemId);
		if (Cat != null) {
			int NumItems = Cat.getItemCount();
			for (int i=0; i<NumItems; i++) {
				Itm = Cat.getItemAt(i);
				if (pCurrentItemId.equals(Itm.getId())) {
					if (i!=0) Result = Cat.getItemAt(i-1);
					break;
				}
			}
		}
		return Result;
	}
	
	
	public static void Init(Resources pRes) {
		m_Res = pRes;
	}
	
	public static void LoadFromString(String pText) {
		IParser Parser = ParserFactory.CreateParser(Custom.getFileFormat());
		// When there is no parser for the format, the categories loaded earlier stay in place.
		if (Parser == null) return;
		m_Categories = Parser.LoadFromString(pText);
	}

}
