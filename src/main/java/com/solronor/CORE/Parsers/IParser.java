package com.solronor.CORE.Parsers;

import com.solronor.CORE.BusinessObjects.Category;

import java.util.ArrayList;

public interface IParser {
	/**
	 * Builds the category list from the whole data text. Throws a RuntimeException when the text
	 * is not this parser's format.
	 */
	ArrayList<Category> LoadFromString(String pText);
}
