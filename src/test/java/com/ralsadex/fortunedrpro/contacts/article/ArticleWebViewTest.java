package com.ralsadex.fortunedrpro.contacts.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An article chosen for a chat shows its page and hands its title and address back. */
@RunWith(RobolectricTestRunner.class)
public class ArticleWebViewTest {

    /**
     * JUnit runs this once, before any test in the class.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        HostRun.startBackend();
    }

    /**
     * JUnit runs this after each test, failed ones included.
     */
    @After
    public void tearDown() {
        HostRun.forgetProcess();
        BackendStub.reset();
    }

    @Test
    public void theChosenArticleLoadsAndItsTitleAndAddressGoBackToTheChat() {
        BackendStub.put("POST", "/1/doctor/article/info", 200, "{\"url\":\"https://articles.example/42.html\"}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Fragment mine = new Fragment();
        from.getFragmentManager().beginTransaction().add(mine, "mine").commitNow();
        ArticleNavigator.openArticle(mine, 1, 42L, "After surgery", MyArticleCenterFragment.requestCode);
        Activity article = HostRun.open(shadowOf(from).getNextStartedActivityForResult().intent);

        View send = article.findViewById(R.id.vSendBtn);
        // The send button turns visible only after the info reply is handled, so this wait covers
        // the page load.
        HostRun.waitFor(() -> send.getVisibility() == View.VISIBLE);
        assertEquals("42", HostRun.request("/1/doctor/article/info").params().get("id"));
        WebView page = (WebView) article.findViewById(R.id.vWebView);
        assertEquals("https://articles.example/42.html", shadowOf(page).getLastLoadedUrl());

        // the article's script opens its author's card; a page of another site that its links lead to can't
        ArticleWebView.MhsJsInterface bridge = (ArticleWebView.MhsJsInterface) shadowOf(page).getJavascriptInterface("mhs");
        bridge.toDoctorInfo("7");
        // idle runs whatever the bridge call posted to the main looper before its started activity
        // is checked.
        HostRun.idle();
        assertEquals("7", shadowOf(article).getNextStartedActivity().getStringExtra("friend_info"));
        // Clearing the queue makes the null check below see only what the second bridge call
        // started.
        shadowOf(article).clearNextStartedActivities();
        shadowOf(page).pushEntryToHistory("http://elsewhere.example/page");
        bridge.toDoctorInfo("8");
        HostRun.idle();
        assertNull(shadowOf(article).getNextStartedActivity());

        send.performClick();
        // The click finishes the page at once, so no wait is needed before the result is read.
        assertTrue(article.isFinishing());
        Intent chosen = shadowOf(article).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(article).getResultCode());
        assertEquals("After surgery", chosen.getStringExtra("TITLE"));
        assertEquals("https://articles.example/42.html", chosen.getStringExtra("URL"));
    }
}
