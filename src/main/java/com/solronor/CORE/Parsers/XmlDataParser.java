/*
 * Builds categories from XML in a single pull-parser pass. The one depth-1 element must be <data>.
 * Category and item start tags create objects that later tags fill through Cat and Itm, so items
 * must follow a category and field tags must follow an item. Every failure reaches the caller as a
 * RuntimeException.
 */
package com.solronor.CORE.Parsers;

import android.util.Xml;

import com.solronor.CORE.BusinessObjects.Category;
import com.solronor.CORE.BusinessObjects.EventDate;
import com.solronor.CORE.BusinessObjects.Item;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;

/**
 * Reads <data><category id type><item id>...</item></category></data>. Unknown tags are skipped.
 */
public class XmlDataParser implements IParser {
	
	public ArrayList<Category> LoadFromString(String pText) {
		ArrayList<Category> Result = new ArrayList<Category>();
		Category Cat = null;
		Item Itm = null;
		boolean RootFound = false;
		boolean RootClosed = false;
		
		try {
			XmlPullParser Parser = Xml.newPullParser();
			Parser.setInput(new StringReader(pText));
			
			// Se recorre el documento entero para que un XML mal formado falle
			int Event = Parser.getEventType();
			while (Event != XmlPullParser.END_DOCUMENT) {
				if (Event == XmlPullParser.START_TAG) {
					String Tag = Parser.getName();
					// Depth 1 is the root level, so a second top-level element also throws.
					if (Parser.getDepth() == 1) {
						// Solo se admite un elemento raiz <data>
						if (RootFound || !Tag.equals("data")) throw new RuntimeException("Unexpected root element <" + Tag + ">");
						RootFound = true;
					} else if (Tag.equals("category")) {
						Cat = new Category();
						Cat.setId(Attr(Parser, "id"));
						Cat.setType(Attr(Parser, "type"));
						Result.add(Cat);
					} else if (Tag.equals("item")) {
						Itm = new Item();
						Itm.setId(Attr(Parser, "id"));
						// An item before any category makes Cat null here; the
						// NullPointerException is passed on by the RuntimeException catch below.
						Cat.addItem(Itm);
					} else if (Tag.equals("title")) { Itm.setTitle(Parser.nextText()); }
					else if (Tag.equals("datetime")) { Itm.setDateTime(Parser.nextText()); }
					else if (Tag.equals("description")) { Itm.setDescription(Parser.nextText()); }
					else if (Tag.equals("thumbnail")) { Itm.setThumbnail(Parser.nextText()); }
					else if (Tag.equals("image")) { Itm.addImage(Parser.nextText()); }
					else if (Tag.equals("eventdate")) { Itm.setEventDateTime(Parser.nextText()); }
					else if (Tag.equals("range")) { Itm.addEventSchedulingDate(new EventDate(Attr(Parser, "when"), Attr(Parser, "expire"))); }
					else if (Tag.equals("shareurl")) { Itm.setShareUrl(Parser.nextText()); }
				} else if (Event == XmlPullParser.END_TAG && Parser.getDepth() == 1) {
					// Only the root's end tag has depth 1, so this marks that </data> was reached.
					RootClosed = true;
				}
				Event = Parser.next();
			}
		} catch (RuntimeException ex) {
			// RuntimeExceptions pass through unwrapped; checked pull-parser and I/O exceptions are
			// wrapped below.
			throw ex;
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
		
		// Un fichero cortado no llega a cerrar <data>
		if (!RootClosed) throw new RuntimeException("No complete <data> element");
		return Result;
	}
	
	/**
	 * A missing attribute gives "".
	 */
	private static String Attr(XmlPullParser pParser, String pName) {
		// A null namespace looks the attribute up by its plain name.
		String Value = pParser.getAttributeValue(null, pName);
		return Value == null ? "" : Value;
	}
}
