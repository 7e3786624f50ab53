/*
 * Opens MyFavoritesActivity with a tab index extra and checks its two lists, one per tab, through
 * listViews. Index 0 shows the saved articles, loaded with the bound user's access token. Clicking
 * the second tab, or opening with index 1, loads the saved forum threads and colours that tab.
 * Each test stubs every endpoint it can reach, returning an empty article list where only threads
 * matter. tearDown forgets the process and clears the stub.
 */
package com.ralsadex.fortunedrpro.user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.mhs.phone.http.bean.article.Article;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My favourites open on the articles the doctor saved; the second tab lists the saved forum threads. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        HostRun.startBackend();
    }

    @After
    public void tearDown() {
        HostRun.forgetProcess();
        BackendStub.reset();
    }

    @Test
    public void theSavedArticlesAreListed() {
        HostRun.bindUserService(true);
        // One article, so an adapter count of 1 shows the reply has reached the list.
        BackendStub.put("GET", "/1/news/favorites", 200, "[{\"id\":1,\"title\":\"Heart care\"}]");
        MyFavoritesActivity page = (MyFavoritesActivity) HostRun.open(
                new Intent(RuntimeEnvironment.getApplication(), MyFavoritesActivity.class).putExtra("index", 0));
        // listViews is indexed by tab: 0 for articles, 1 for threads.
        final ListView articles = page.listViews.get(0);
        // The null check comes first, since the adapter may be absent until the reply arrives.
        HostRun.waitFor(() -> articles.getAdapter() != null && articles.getAdapter().getCount() == 1);

        assertNotNull(articles.getAdapter());
        assertEquals(1, articles.getAdapter().getCount());
        assertEquals("Heart care", ((Article) articles.getAdapter().getItem(0)).title);
        assertEquals(View.VISIBLE, articles.getVisibility());
        assertEquals("at1", HostRun.request("/1/news/favorites").params().get("access_token"));
    }

    @Test
    public void theSecondTabListsTheSavedForumThreads() {
        HostRun.bindUserService(true);
        // An empty array gives the first tab's load a reply while the test moves on to the second
        // tab.
        BackendStub.put("GET", "/1/news/favorites", 200, "[]");
        BackendStub.put("POST", "/1/forum/thread/my_favorite", 200,
                "[{\"id\":3,\"title\":\"Chest pain case\",\"author\":\"Dr Wang\",\"dateline\":1400000000}]");
        MyFavoritesActivity page = (MyFavoritesActivity) HostRun.open(
                new Intent(RuntimeEnvironment.getApplication(), MyFavoritesActivity.class).putExtra("index", 0));
        // R is written out in full because this file does not import it.
        TextView forumTab = (TextView) page.findViewById(com.ralsadex.fortunedrpro.R.id.newsTypeTv2);
        // The tab is checked by its label as well as its id, so a swapped tab order fails here.
        assertEquals("论坛", forumTab.getText().toString());
        forumTab.performClick();
        final ListView threads = page.listViews.get(1);
        HostRun.waitFor(() -> threads.getAdapter() != null && threads.getAdapter().getCount() == 1);

        assertEquals(View.VISIBLE, threads.getVisibility());
        // The row is built straight from the adapter, so its texts can be read without laying out
        // the list.
        View row = threads.getAdapter().getView(0, null, threads);
        assertEquals("Chest pain case", ((TextView) row.findViewById(com.ralsadex.fortunedrpro.R.id.postTitleTv)).getText().toString());
        assertEquals("Dr Wang", ((TextView) row.findViewById(com.ralsadex.fortunedrpro.R.id.authorTv)).getText().toString());
        // The thread request names its forum as doctor_community in the name parameter.
        assertEquals("doctor_community", HostRun.request("/1/forum/thread/my_favorite").params().get("name"));
    }

    @Test
    public void openedOnTheSecondTabItListsTheSavedForumThreads() {
        HostRun.bindUserService(true);
        BackendStub.put("GET", "/1/news/favorites", 200, "[]");
        // This reply has no author or date, so the test checks only the count and the selected
        // tab.
        BackendStub.put("POST", "/1/forum/thread/my_favorite", 200, "[{\"id\":3,\"title\":\"Chest pain case\"}]");
        MyFavoritesActivity page = (MyFavoritesActivity) HostRun.open(
                new Intent(RuntimeEnvironment.getApplication(), MyFavoritesActivity.class).putExtra("index", 1));
        final ListView threads = page.listViews.get(1);
        HostRun.waitFor(() -> threads.getAdapter() != null && threads.getAdapter().getCount() == 1);

        assertEquals(1, threads.getAdapter().getCount());
        assertEquals(View.VISIBLE, threads.getVisibility());
        TextView forumTab = (TextView) page.findViewById(com.ralsadex.fortunedrpro.R.id.newsTypeTv2);
        // getColor resolves the resource to the same int form that getCurrentTextColor reports.
        assertEquals(page.getResources().getColor(com.ralsadex.fortunedrpro.R.color.c_19b3ff), forumTab.getCurrentTextColor());
    }
}
