/*
 * Drives the disease search screen against a stubbed backend. Stub answers are registered first,
 * then the fragment is hosted with the extras a tapped disease supplies. The test waits for the
 * list, checks the query parameters and taps the only row. The record screen that follows is
 * checked against the stubbed by_id answer: the request's id, then its text fields.
 */
package com.ralsadex.fortunedrpro.emr.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.fortunedrpro.R;
import com.ralsadex.stub.backend.BackendStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The records of a member with one diagnosis are listed; one opens its treatment record.
 */
@RunWith(RobolectricTestRunner.class)
public class DiseaseSearchTest {

    /**
     * Shared by the stub registration and the request lookups, so both name the same endpoint.
     */
    private static final String SEARCH = "/1/health_record/course/by_diagnose";

    @Before
    public void setUp() throws Exception {
        // The @Before hook runs this ahead of each test, so the backend is up before any answer is
        // registered.
        HostRun.startBackend();
    }

    /** The extras RecordDetailFragment gives a tapped disease. */
    private static Activity search() {
        Intent extras = new Intent();
        // Person id 51 and the diagnosis below are expected back as the memberId and diagnose
        // parameters of the search request.
        extras.putExtra("personId", 51);
        extras.putExtra("diseaseCourseId", 0);
        extras.putExtra("emr_diagnose", "高血压");
        return HostRun.host(DiseaseSearchFragment.class, extras);
    }

    @Test
    public void aFoundRecordOpensItsTreatment() throws Exception {
        BackendStub.put("GET", SEARCH, 200, "{\"data\":[{\"id\":9,\"memberId\":51,\"creatorName\":\"李医生\"}]}");
        BackendStub.put("GET", "/1/health_record/course/by_id", 200, "{\"id\":9,\"memberName\":\"张三\",\"sex\":1,"
                + "\"age\":40,\"descInfo\":\"头晕\",\"diagnose\":\"高血压\",\"cure\":\"降压\",\"recommendMedicine\":\"氨氯地平\"}");
        Activity search = search();
        final ListView found = (ListView) search.findViewById(R.id.diseaseListView);
        // The adapter is set only once the search answer has been handled, so counting rows before
        // this wait could fail.
        HostRun.waitFor(() -> found.getAdapter() != null);
        assertEquals(1, found.getAdapter().getCount());
        assertEquals("51", HostRun.request(SEARCH).params().get("memberId"));
        assertEquals("高血压", HostRun.request(SEARCH).params().get("diagnose"));

        // Position 0 is the single stubbed record, id 9, which must then appear as the id
        // parameter of the by_id request.
        found.performItemClick(null, 0, 0);
        Activity record = HostRun.follow(search);
        final TextView member = (TextView) record.findViewById(R.id.consultContentTv);
        // The member line stays empty until the by_id answer is shown.
        HostRun.waitFor(() -> member.getText().length() > 0);
        assertEquals("9", HostRun.request("/1/health_record/course/by_id").params().get("id"));
        // Sex 1 is expected to render as the female label, so the line reads name, female label
        // and age 40, joined by commas.
        assertEquals("张三," + record.getString(R.string.female) + ",40", member.getText().toString());
        assertEquals("降压", ((TextView) record.findViewById(R.id.consultContentTv2)).getText().toString());
        assertEquals("头晕", ((TextView) record.findViewById(R.id.consultContentTvInfo)).getText().toString());
    }
}
