/*
 * Checks the parameter map AppComponents supplies. Signed out, it has exactly seven keys in
 * alphabetical order, no null values, and uid and sig of "0". After sign-in it has the user's uid
 * and sig.
 */
package com.gartatia.pianpian.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.gartatia.pianpian.AppTestCase;
import com.gartatia.pianpian.components.json.AppComponents;
import com.gartatia.pianpian.db.User;

import org.junit.Test;

import java.util.Arrays;
import java.util.Map;

public class AppComponentsTest extends AppTestCase {

    @Test
    public void commonParamsCarryTheSignedInUserOrZeros() throws Exception {
        Map<String, String> params = AppComponents.getInstance().getCommonParams();
        // Comparing the keys as a list also pins their iteration order, so a map that does not
        // keep this order fails here even with the same keys.
        assertEquals(Arrays.asList("device", "devid", "os", "sig", "timestamp", "uid", "ver"),
                Arrays.asList(params.keySet().toArray()));
        assertFalse(params.containsValue(null));
        assertEquals("0", params.get("uid"));
        assertEquals("0", params.get("sig"));

        User user = signIn("13800000001");
        params = AppComponents.getInstance().getCommonParams();
        assertEquals("1", params.get("uid"));
        assertEquals(user.getSig(), params.get("sig"));
    }
}
