/*
 * Opens the my-articles page as a chat does, through DoctorNavigator.openMyDoc and ACTION_MY_DOC
 * hosted by WrapperActionActivity, with two favourites stubbed from /1/doctor/article/my_favorite.
 * The first test taps a row and expects ArticleWebView to start for result with mode 1, the
 * article id and the title. An OK result from that article must then close the page, passing the
 * same id back. The second test long-presses a row, stubs a one-article list, confirms, and checks
 * that the cancel request names the article and the list reloads to one row.
 */
package com.ralsadex.fortunedrpro.contacts.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.WrapperActionActivity;
import com.ralsadex.mhs.phone.chat.doctor.ui.DoctorNavigator;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** My articles; pick one to send from a chat, remove one. */
@RunWith(RobolectricTestRunner.class)
public class MyArticleCenterTest {

    /**
     * Article 41 sits at position 0 and article 42 at position 1.
     */
    private static final String ARTICLES = "{\"data\":[{\"id\":41,\"title\":\"Low salt diet\",\"doctorName\":\"Dr Li\"},"
            + "{\"id\":42,\"title\":\"After surgery\",\"doctorName\":\"Dr Li\"}]}";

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

    /** A chat opens the page through its action to pick an article to send. */
    private static Activity openFromChat(boolean withSend) {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        Fragment caller = new Fragment();
        chat.getFragmentManager().beginTransaction().add(caller, "chat").commitNow();
        // openMyDoc takes a Fragment, so an empty one is attached to a plain activity first;
        // withSend is passed through unchanged.
        DoctorNavigator.openMyDoc(caller, 7, withSend);
        Intent open = shadowOf(chat).getNextStartedActivityForResult().intent;
        // Checking the action makes sure the page is reached by its action and not by a class
        // name.
        assertEquals(DoctorNavigator.ACTION_MY_DOC, open.getAction());
        // The intent is copied and aimed at WrapperActionActivity with its action and extras kept.
        return HostRun.open(new Intent(open).setClass(chat, WrapperActionActivity.class));
    }

    @Test
    public void aPickedArticleOpensForSendingAndItsOkResultIsHandedBack() {
        BackendStub.put("POST", "/1/doctor/article/my_favorite", 200, ARTICLES);
        Activity host = openFromChat(true);
        MyArticleCenterFragment mine = HostRun.hosted(host);
        // The adapter fills only after the list reply, so both tests wait for two rows before
        // touching the list.
        HostRun.waitFor(() -> mine.adapter.getCount() == 2);

        ((ListView) host.findViewById(R.id.vList)).performItemClick(null, 1, 42);
        Intent article = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(ArticleWebView.class.getName(), article.getComponent().getClassName());
        // Opened with openFromChat(true), the article must start in mode 1.
        assertEquals(1, article.getIntExtra("mode", 0));
        assertEquals(42L, article.getLongExtra("id", 0));
        assertEquals("After surgery", article.getStringExtra("title"));

        Intent chosen = new Intent().putExtra("id", 42L);
        // Delivers an OK result with id 42 as if the article page had finished; the host must then
        // finish and return that id.
        shadowOf(host).receiveResult(article, Activity.RESULT_OK, chosen);
        assertTrue(host.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
        assertEquals(42L, shadowOf(host).getResultIntent().getLongExtra("id", 0));
    }

    @Test
    public void aConfirmedRemovalCancelsTheFavouriteAndReloadsTheList() {
        BackendStub.put("POST", "/1/doctor/article/my_favorite", 200, ARTICLES);
        BackendStub.put("POST", "/1/doctor/article/favorite/cancel", 200, "");
        Activity host = openFromChat(false);
        MyArticleCenterFragment mine = HostRun.hosted(host);
        HostRun.waitFor(() -> mine.adapter.getCount() == 2);

        ListView rows = (ListView) host.findViewById(R.id.vList);
        // Calls the long-click listener directly at position 0 with id 41, the first article,
        // which brings up the confirmation dialog.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 41);
        // The list stub is swapped before confirming, so the reload after the cancel receives the
        // one-article list.
        BackendStub.put("POST", "/1/doctor/article/my_favorite", 200, "{\"data\":[{\"id\":42,\"title\":\"After surgery\"}]}");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Only the cancel followed by the reload brings the count from 2 to 1.
        HostRun.waitFor(() -> mine.adapter.getCount() == 1);

        assertEquals("41", HostRun.request("/1/doctor/article/favorite/cancel").params().get("articleId"));
        // The adapter's id is a Long object, so it is unboxed before the comparison.
        assertEquals(42L, mine.adapter.getArticle(0).id.longValue());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }
}
