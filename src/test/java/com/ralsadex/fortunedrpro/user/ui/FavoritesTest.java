package com.ralsadex.fortunedrpro.user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.mhs.phone.http.bean.article.Article;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J-UC-4: my favourites open on the articles the doctor saved. */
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
        BackendStub.put("GET", "/1/news/favorites", 200, "[{\"id\":1,\"title\":\"Heart care\"}]");
        MyFavoritesActivity page = (MyFavoritesActivity) HostRun.open(
                new Intent(RuntimeEnvironment.getApplication(), MyFavoritesActivity.class).putExtra("index", 0));
        final ListView articles = page.listViews.get(0);
        HostRun.waitFor(() -> articles.getAdapter() != null && articles.getAdapter().getCount() == 1);

        assertNotNull(articles.getAdapter());
        assertEquals(1, articles.getAdapter().getCount());
        assertEquals("Heart care", ((Article) articles.getAdapter().getItem(0)).title);
        assertEquals(View.VISIBLE, articles.getVisibility());
        assertEquals("at1", HostRun.request("/1/news/favorites").params().get("access_token"));
    }
}
