package com.solronor.CORE.Parsers;

public class ParserFactory {
	
	/**
	 * Returns null for a null format.
	 */
	public static IParser CreateParser(DataFileFormat pFormat) {
		if (pFormat == DataFileFormat.XML) return new XmlDataParser();
		if (pFormat == DataFileFormat.JSON) return new JsonDataParser();
		return null;
	}
}
