/*
 * Checks two data-layer calls that no screen makes. The settings request must answer with error 0
 * and a result. The notices request answers with error 3 while no one is signed in and with 0
 * after signIn.
 */
package com.gartatia.pianpian.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.gartatia.pianpian.AppTestCase;
import com.gartatia.pianpian.PianpianApplication;
import com.gartatia.pianpian.bean.jsonBean.GetSysconfJson;
import com.gartatia.pianpian.components.json.AppComponents;
import com.gartatia.pianpian.message.MessageApi;
import com.gartatia.pianpian.sysconf.SysconfClient;

import org.junit.Test;

/** The data layer's calls that no screen makes. */
public class SysconfAndNoticesTest extends AppTestCase {
    private final PianpianApplication app = PianpianApplication.getInstance();

    @Test
    public void theSettingsAnswer() {
        GetSysconfJson settings = new SysconfClient(AppComponents.getInstance(), app.getOkHttpClient(), app)
                .getSysconf().toBlocking().single();
        assertEquals(0, settings.error);
        assertNotNull(settings.result);
    }

    @Test
    public void theNoticesAnswerASignedInUserOnly() throws Exception {
        MessageApi messages = new MessageApi(AppComponents.getInstance(), app.getOkHttpClient(), app);
        // Order matters: this signed-out call must run before signIn, because sign-in changes the
        // state that later requests go out with.
        assertEquals(3, messages.getNotices().toBlocking().single().error);
        signIn("13800000001");
        assertEquals(0, messages.getNotices().toBlocking().single().error);
    }
}
