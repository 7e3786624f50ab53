/*
 * Builds MyBankCardActivity directly against stubbed replies and checks which of its layouts is
 * showing. With a card on file, the card layout and its bank and number texts are visible, while
 * the empty, add and failure views are hidden. With an empty info reply the page shows the add
 * entry. Clicking that entry opens the form through the wrapper with the certified name as an
 * extra. The stub is cleared before each test rather than after, so each test starts from only its
 * own replies.
 */
package com.ralsadex.fortunedrpro.user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.WrapperActivity;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The bank card page shows the bound card, or adds one under the certified name. */
@RunWith(RobolectricTestRunner.class)
public class BankCardTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        HostRun.startBackend();
    }

    @Before
    public void setUp() {
        BackendStub.reset();
    }

    @Test
    public void theBoundCardIsShown() {
        BackendStub.put("POST", "/1/account/bank_card/info", 200,
                "{\"openBank\":\"Demo Bank\",\"bankCard\":\"6222000011112222\"}");
        // setup takes the activity through create, start and resume before the test reads any
        // views.
        final MyBankCardActivity page = Robolectric.buildActivity(MyBankCardActivity.class).setup().get();

        final TextView bank = (TextView) page.findViewById(R.id.tvbank);
        // The bank text is filled only after the reply arrives, so the layout checks run once it
        // matches.
        HostRun.waitFor(() -> "Demo Bank".contentEquals(bank.getText()));

        assertEquals(View.VISIBLE, page.hasCardLayout.getVisibility());
        assertEquals(View.GONE, page.noCardLayout.getVisibility());
        // isShown also checks every ancestor, so this is false if either the entry or any of its
        // parents is hidden.
        assertFalse(page.findViewById(R.id.llAddBank).isShown());
        assertFalse(page.failLayout.isShown());
        assertEquals("Demo Bank", ((TextView) page.findViewById(R.id.tvbank)).getText().toString());
        assertEquals("6222000011112222", ((TextView) page.findViewById(R.id.tvbankNum)).getText().toString());
    }

    @Test
    public void withNoCardAddingOneOpensTheFormUnderTheCertifiedName() {
        // An empty object carries no bankCard, and the test expects that to put the page in its
        // no-card state.
        BackendStub.put("POST", "/1/account/bank_card/info", 200, "{}");
        // The doctor info supplies the name that the form must receive as its extra.
        BackendStub.put("POST", "/1/doctor/myinfo", 200, "{\"status\":2,\"doctorInfo\":{\"name\":\"Li Wei\"}}");
        final MyBankCardActivity page = Robolectric.buildActivity(MyBankCardActivity.class).setup().get();
        HostRun.waitFor(() -> page.noCardLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, page.noCardLayout.getVisibility());
        assertTrue(page.findViewById(R.id.llAddBank).isShown());
        assertFalse(page.findViewById(R.id.tvbank).isShown());

        page.findViewById(R.id.llAddBank).performClick();
        // peekNextStartedActivity leaves the intent on the queue, so the wait does not consume it
        // before it is read below.
        HostRun.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);

        Intent form = shadowOf(page).getNextStartedActivity();
        assertEquals(WrapperActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(AddBankCardFragment.class, form.getSerializableExtra(ParamKeys.CLASS_KEY));
        assertEquals("Li Wei", form.getStringExtra("name"));
    }
}
