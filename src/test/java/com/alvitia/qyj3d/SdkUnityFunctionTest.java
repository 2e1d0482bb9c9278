package com.alvitia.qyj3d;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;

/** The strings handed to Unity. */
public class SdkUnityFunctionTest {

	@Test
	public void encodeJsonAndGenerateString() {
		ArrayList<String[]> values = new ArrayList<String[]>();
		values.add(new String[] {"uid", "u1"});
		values.add(new String[] {"lv", "3"});
		assertEquals("{\"uid\":\"u1\",\"lv\":\"3\"}", SdkUnityFunction.EncodeJson(values));
		assertEquals("a\u0001b\u0001c", SdkUnityFunction.GenerateString("a", "b", "c"));
		assertEquals("d", SdkUnityFunction.GenerateString("d"));
	}
}
