/*
 * Holds app-wide customer settings in static fields. A static block fills in the defaults,
 * Initialize overwrites them from a string map, and the getters let the rest of the app read them.
 * getDataUrl and getDataFileName build the download address and the local file name from the hash,
 * code and format, so they reflect whatever Initialize last set.
 */
package com.solronor.CORE.Globals;

import android.content.res.Resources;
import android.util.Log;

import com.solronor.CORE.Activities.MainMenuActivity;
import com.solronor.CORE.Parsers.DataFileFormat;

import java.util.Map;

public class Custom {
	private static String m_CustomerCode;
	private static String m_CustomerHash;
	private static DataFileFormat m_FileFormat;
	private static String m_ExpectedFileVersion;
	private static String m_ServiceUrl;
	private static Resources m_CustomRes;
	private static long m_SlideshowPeriod;
	private static boolean m_UseSimpleAgenda;
	private static MainMenuActivity.EventsListModes m_EventListMode;
	private static int m_UpcomingEventsThreshold;
	private static int m_CalendarType;
	
	static {
		m_CustomerCode = "";
		m_CustomerHash = "";
		m_FileFormat = DataFileFormat.XML;
		m_ExpectedFileVersion = "";
		m_ServiceUrl = "http://config-host.example/config-service/configuration";
		m_CustomRes = null;
		m_SlideshowPeriod = 5000;
		m_UseSimpleAgenda = false;
		m_EventListMode = MainMenuActivity.EventsListModes.LIST_UPCOMING_EVENTS;
		m_UpcomingEventsThreshold = 7;
		m_CalendarType = 0;
	}
	
	public static String getCustomerCode() { return m_CustomerCode; }
	public static String getCustomerHash() { return m_CustomerHash; }
	public static DataFileFormat getFileFormat() { return m_FileFormat; }
	public static String getExpectedFileVersion() { return m_ExpectedFileVersion; }
	public static String getServiceUrl() { return m_ServiceUrl; }
	public static long getSlideshowPeriod() { return m_SlideshowPeriod; }
	public static int getCalendarType() { return m_CalendarType; }
	public static Resources Res() { return m_CustomRes; }
	public static String getDataUrl() {
		// Appends the hash as the cp query parameter and, for JSON only, a fmt parameter. For
		// example, hash abc with JSON format gives the service URL followed by ?cp=abc&fmt=JSON.
		String DataUrl = getServiceUrl() + "?cp=" + getCustomerHash();
		if (getFileFormat() == DataFileFormat.JSON) DataUrl += "&fmt=JSON";
		Log.d("appcore", DataUrl);
		return DataUrl;
	}
	public static String getDataFileName() {
		// Customer code C01 gives appcore_C01.json or appcore_C01.xml, and any other format falls
		// through to the .dat name.
		return getFileFormat() == DataFileFormat.JSON
				? "appcore_" + getCustomerCode() + ".json"
				: getFileFormat() == DataFileFormat.XML
					? "appcore_" + getCustomerCode() + ".xml"
					: "appcore_" + getCustomerCode() + ".dat";
	}
	public static boolean UseSimpleAgenda() { return m_UseSimpleAgenda; }
	public static int upcomingEventsThreshold() { return m_UpcomingEventsThreshold; }
	
	/**
	 * Unknown keys are ignored. A missing key leaves its field as it was, except for FileFormat
	 * and ServiceUrl, which fall back to XML and the built-in address.
	 */
	public static void Initialize(Map<String, String> pParams) {
		String FileFormat = "XML";
		String SlideshowPeriod = "";
		String ServiceUrl = "http://config-host.example/config-service/configuration";
		
		for (String key: pParams.keySet()) {
			if (key.equals("CustomerCode")) { m_CustomerCode = pParams.get(key); }
			else if (key.equals("CustomerHash")) { m_CustomerHash = pParams.get(key); }
			else if (key.equals("FileFormat")) { FileFormat = pParams.get(key); }
			else if (key.equals("ExpectedFileVersion")) { m_ExpectedFileVersion = pParams.get(key); }
			else if (key.equals("ServiceUrl")) { ServiceUrl = pParams.get(key); }
			else if (key.equals("SlideshowPeriod")) { SlideshowPeriod = pParams.get(key); }
			else if (key.equals("UseSimpleAgenda")) {
				// Any casing of true turns the simple agenda on, and other values leave it
				// unchanged rather than setting it to false.
				if (pParams.get(key).toUpperCase().equals("TRUE")) { m_UseSimpleAgenda = true; }
			} else if (key.equals("UpcomingEventsThreshold")) {
				// An unparsable threshold or calendar type falls back to its default, 7 or 0, not
				// to the previous value.
				try { m_UpcomingEventsThreshold = Integer.parseInt(pParams.get(key)); } catch (Exception ex) { m_UpcomingEventsThreshold = 7; }
			} else if (key.equals("CalendarType")) {
				try { m_CalendarType = Integer.parseInt(pParams.get(key)); } catch (Exception ex) { m_CalendarType = 0; }
			}
			
		}
		
		// An empty ServiceUrl entry keeps the current address.
		if (ServiceUrl.length() > 0) { m_ServiceUrl = ServiceUrl; }
		
		// Only the exact, case-sensitive text JSON selects JSON, and anything else means XML.
		if ("JSON".equals(FileFormat)) { m_FileFormat = DataFileFormat.JSON; }
		else { m_FileFormat = DataFileFormat.XML; }
		
		// An empty or unparsable period leaves the current value in place, 5000 by default, and
		// the parse error is only printed.
		if (SlideshowPeriod.length() > 0) try {
			m_SlideshowPeriod = Long.parseLong(SlideshowPeriod);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public static void setEventListMode(MainMenuActivity.EventsListModes pEventListMode) { m_EventListMode = pEventListMode; }
	public static MainMenuActivity.EventsListModes getEventListMode() { return m_EventListMode; }
}
