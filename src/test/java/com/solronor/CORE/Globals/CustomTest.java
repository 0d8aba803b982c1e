/*
 * Checks that the data URL and the saved file name in Custom follow the FileFormat setting. Only
 * the exact value "JSON" adds &fmt=JSON to the URL and a .json extension. Lowercase "json" gives
 * the bare URL (?cp=<hash>) and an .xml file, so the value is matched case-sensitively.
 */
package com.solronor.CORE.Globals;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomTest {

	@Test
	public void dataUrlAndFileNameFollowTheFileFormat() {
		Map<String, String> Params = new HashMap<String, String>();
		Params.put("CustomerCode", "C1");
		Params.put("CustomerHash", "h1");
		Params.put("ServiceUrl", "http://127.0.0.1:8765/config-service/configuration");
		Params.put("FileFormat", "JSON");
		Custom.Initialize(Params);
		assertEquals("http://127.0.0.1:8765/config-service/configuration?cp=h1&fmt=JSON", Custom.getDataUrl());
		assertEquals("appcore_C1.json", Custom.getDataFileName());

		Params.put("FileFormat", "json");
		Custom.Initialize(Params);
		assertEquals("http://127.0.0.1:8765/config-service/configuration?cp=h1", Custom.getDataUrl());
		assertEquals("appcore_C1.xml", Custom.getDataFileName());
	}
}
