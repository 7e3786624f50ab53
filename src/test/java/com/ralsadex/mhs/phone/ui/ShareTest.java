/*
 * Drives the share panel shown for a page link and checks what it hands to UMShareAPI.
 * UMShareAPI's static lists record each share action and each platform asked to authorise, and its
 * static answer decides whether a request comes back cancelled or with a result. Setup clears both
 * lists and registers a callback that turns each result into a "code message" string in results.
 */
package com.ralsadex.mhs.phone.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralsadex.mhs.phone.utilities.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private final List<String> results = new ArrayList<String>();

    private ShareFragment panel;

    @Before
    public void openPanel() {
        // The lists are static and outlive a test, so they are cleared first; that way get(0) and
        // size() - 1 refer only to this test's calls.
        UMShareAPI.shares.clear();
        UMShareAPI.authorisations.clear();
        WrapperActivity activity = Robolectric.buildActivity(WrapperActivity.class).setup().get();
        panel = ShareFragment.showShareUrl(activity, R.id.container, R.drawable.share_icon_app, "title", "text",
                "http://example.com/page", null);
        shadowOf(Looper.getMainLooper()).idle();
        panel.setShareCallback(new ShareFragment.ShareCallback() {
            @Override
            public void onShareResult(int resultCode, String msg) {
                results.add(resultCode + " " + msg);
            }
        });
    }

    @After
    public void answerCancelledAgain() {
        // The answer is static, so it is set back to CANCEL; otherwise a test that switched it to
        // RESULT would change the outcome of the next test.
        UMShareAPI.answer = UMShareAPI.Answer.CANCEL;
    }

    @Test
    public void aWeChatShareCarriesTheLinkTaggedWithThePlatform() {
        panel.shareToPlatform(0);

        ShareAction share = UMShareAPI.shares.get(UMShareAPI.shares.size() - 1);
        assertEquals(SHARE_MEDIA.WEIXIN, share.platform);
        assertEquals("http://example.com/page?source=WEIXIN", share.targetUrl);
        assertEquals("title", share.title);
        // Cancelled: the page hears nothing.
        assertTrue(results.isEmpty());

        UMShareAPI.answer = UMShareAPI.Answer.RESULT;
        panel.shareToPlatform(0);
        assertEquals("200 WEIXIN", results.get(0));
    }

    @Test
    public void theTencentShareWaitsForTheAuthorisation() {
        // Index 5 first asks QQ for authorisation, and no share is recorded while that request is
        // cancelled. Once the answer is RESULT, the share goes out on TENCENT.
        panel.shareToPlatform(5);
        assertEquals(SHARE_MEDIA.QQ, UMShareAPI.authorisations.get(0));
        assertTrue(UMShareAPI.shares.isEmpty());

        UMShareAPI.answer = UMShareAPI.Answer.RESULT;
        panel.shareToPlatform(5);
        assertEquals(SHARE_MEDIA.TENCENT, UMShareAPI.shares.get(0).platform);
    }
}
