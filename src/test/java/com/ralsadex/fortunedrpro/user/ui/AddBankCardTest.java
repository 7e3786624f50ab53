/*
 * Fills the card form, hosted with the certified name as an extra, and submits it against a
 * stubbed update endpoint. setUp registers the success reply before hosting and fills every field
 * except the card number, which each test sets itself. A valid number must finish the page, show
 * the success toast and send all four fields. A number that differs only in its last digit must
 * show the format error, send no request and leave the page open.
 */
package com.ralsadex.fortunedrpro.user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The card form checks the numbers and binds the card. */
@RunWith(RobolectricTestRunner.class)
public class AddBankCardTest {

    private Activity form;

    @BeforeClass
    public static void startBackend() throws Exception {
        HostRun.startBackend();
    }

    @Before
    public void setUp() {
        // Registered for the refusal test too, so only the form's own check can keep the request
        // out of the log there.
        BackendStub.put("POST", "/1/account/bank_card/update", 200, "{}");
        // The name comes only from this extra, and the success test expects it back as
        // accountName.
        form = HostRun.host(AddBankCardFragment.class, new Intent().putExtra("name", "Li Wei"));
        ((EditText) form.findViewById(R.id.vID)).setText("11010519491231002X");
        ((EditText) form.findViewById(R.id.vBank)).setText("Demo Bank");
        ((CheckBox) form.findViewById(R.id.cb)).setChecked(true);
    }

    @After
    public void tearDown() {
        HostRun.forgetProcess();
        BackendStub.reset();
    }

    @Test
    public void aValidCardIsBoundUnderTheCertifiedName() {
        ((EditText) form.findViewById(R.id.vCardId)).setText("6222000011112223");
        form.findViewById(R.id.vOkBtn).performClick();
        // Finishing marks the end of the submit round trip, so the toast and the logged request
        // are checked only after it.
        HostRun.waitFor(form::isFinishing);

        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = HostRun.request("/1/account/bank_card/update").params();
        assertEquals("6222000011112223", sent.get("bankCard"));
        assertEquals("Demo Bank", sent.get("openBank"));
        assertEquals("Li Wei", sent.get("accountName"));
        assertEquals("11010519491231002X", sent.get("cardNo"));
    }

    @Test
    public void aCardNumberWithAWrongCheckDigitIsRefused() {
        ((EditText) form.findViewById(R.id.vCardId)).setText("6222000011112224");
        form.findViewById(R.id.vOkBtn).performClick();
        // The page never finishes on refusal, so the toast is the only signal to wait for.
        HostRun.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("银行卡号格式错误,请重新输入", ShadowToast.getTextOfLatestToast());
        assertFalse(HostRun.requested("/1/account/bank_card/update"));
        assertTrue(!form.isFinishing());
    }
}
