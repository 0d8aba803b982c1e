package com.solronor.CORE.Parsers;

/**
 * Syntax of the data file. Both carry the same content.
 */
public enum DataFileFormat {
	XML,
	JSON
}
