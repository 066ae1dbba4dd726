/*
 * Calls the user, account and recommendation clients directly, blocking on the single response of
 * each. The tests then check the error code and the payload against the server's seed data. Each
 * client is built from the AppComponents instance, the application's OkHttpClient and the
 * application, as the other data-layer tests do.
 */
package com.gartatia.pianpian.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gartatia.pianpian.AppTestCase;
import com.gartatia.pianpian.PianpianApplication;
import com.gartatia.pianpian.account.AccountClient;
import com.gartatia.pianpian.bean.jsonBean.RecoArticleJson;
import com.gartatia.pianpian.bean.jsonBean.UserInfoJson;
import com.gartatia.pianpian.components.json.AppComponents;
import com.gartatia.pianpian.reco.RecoArticleApi;
import com.gartatia.pianpian.user.UserClient;

import org.junit.Test;

public class ApiClientsTest extends AppTestCase {
    private final PianpianApplication app = PianpianApplication.getInstance();

    @Test
    public void aSignedInUserReadsTheirProfile() throws Exception {
        // The profile call follows sign-in, and it asks for uid 1, which AppComponentsTest shows
        // is the user of this number.
        signIn("13800000001");
        UserInfoJson info = new UserClient(AppComponents.getInstance(), app.getOkHttpClient(), app)
                .getUserInfo("1").toBlocking().single();
        assertEquals(0, info.error);
        assertEquals("林小溪", info.result.nickname);
        // The homepage link must carry a query string.
        assertTrue(info.result.homepage.contains("?"));
    }

    @Test
    public void aWrongSmsCodeIsRefused() {
        AccountClient client = new AccountClient(AppComponents.getInstance(), app.getOkHttpClient(), app);
        String code = client.requestSms("13800000001").toBlocking().single().result.smscode;
        // Picks a code that always differs from the one the server just sent: if it sent 0000 the
        // test uses 1111, otherwise it uses 0000.
        String wrong = code.equals("0000") ? "1111" : "0000";
        // Any nonzero error code counts as the refusal.
        assertTrue(client.login("phone", wrong, "13800000001", null, 0, null).toBlocking().single().error != 0);
    }

    @Test
    public void theRecommendedFeedPages() {
        RecoArticleApi api = new RecoArticleApi(AppComponents.getInstance(), app.getOkHttpClient(), app);
        RecoArticleJson first = api.getRecoArticles(0, 20).toBlocking().single();
        assertEquals(0, first.error);
        // Page 0 holds all four seed articles and four categories.
        assertEquals(4, first.getResult().getArticleList().size());
        assertEquals(4, first.getResult().getCategoryList().size());
        // Page 1 of size 20 lies past those four articles, so it is empty.
        assertEquals(0, api.getRecoArticles(1, 20).toBlocking().single().getResult().getArticleList().size());
    }
}
