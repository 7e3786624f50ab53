/*
 * Checks the service classes' HTTP calls against the backend stub, one rule per test. It covers
 * the parsed bean and sent token of a plain call, how an error status and a non-JSON body map to
 * result codes, the OAuth refresh request and its refusal, a multipart upload, and how a thread
 * reply fills a PostInfo. Each callback writes its arguments into the shared result field, which
 * waitForResult polls. For that reason setUp clears result, resets the stub and fixes the static
 * ApiClient credentials before every test; the stub itself is started once per class.
 */
package com.ralsadex.mhs.phone.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.mhs.android.tools.ApiClient;
import com.ralsadex.mhs.phone.http.bean.h.PostInfo;
import com.ralsadex.mhs.phone.http.bean.model.DoctorInfo;
import com.ralsadex.stub.backend.BackendStub;
import com.ralsadex.user.v2.bean.LoginInfo;
import com.ralsadex.user.v2.svc.UserService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The HTTP rules the jobs rest on, through the workers as the app calls them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HttpRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Written by a callback off the test thread and read after waitForResult; null means no
     * callback has run yet.
     */
    private Object[] result;

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendStub.start();
    }

    @Before
    public void setUp() {
        BackendStub.reset();
        // Fixed credentials make the sent tokens predictable: plain calls must carry at1, the
        // refresh must carry rt1.
        ApiClient.accessToken = "at1";
        ApiClient.cachedToken = "rt1";
        ApiClient.appName = "doctor_android";
        ApiClient.secretKey = "key";
        result = null;
    }

    @Test
    public void aPlainCallCarriesTheAccessTokenAndGivesTheParsedBean() {
        BackendStub.put("POST", "/1/doctor/info", 200, "{\"id\":7,\"name\":\"Dr Wang\",\"hospitalName\":\"City Hospital\"}");

        // Packing code and bean into one array lets a single non-null check show that the callback
        // ran.
        new DoctorService(context).fetchDoctorInfo(7L, (code, doctor) -> result = new Object[]{code, doctor});
        waitForResult();

        assertEquals(200, result[0]);
        DoctorInfo doctor = (DoctorInfo) result[1];
        assertEquals("Dr Wang", doctor.name);
        assertEquals("City Hospital", doctor.hospitalName);
        BackendStub.Request sent = HostRun.request("/1/doctor/info");
        // The request went to the service's configured host on port 80, with the doctor id and
        // access token as form parameters.
        assertEquals("api.clinic.example:80", sent.host);
        assertEquals("7", sent.params().get("doctorId"));
        assertEquals("at1", sent.params().get("access_token"));
    }

    @Test
    public void aRefusalGivesTheServersErrorCode() {
        // A 403 whose body has an errCode: the callback receives 20301 from the body rather than
        // the HTTP status, and no bean.
        BackendStub.put("POST", "/1/doctor/info", 403, "{\"errCode\":20301,\"errMsg\":\"no right\"}");

        new DoctorService(context).fetchDoctorInfo(7L, (code, doctor) -> result = new Object[]{code, doctor});
        waitForResult();

        assertEquals(20301, result[0]);
        assertNull(result[1]);
    }

    @Test
    public void aMalformedBodyEndsAsAServerError() {
        // A 200 whose body is not JSON cannot be parsed, and the service reports it as code 500
        // with a null bean.
        BackendStub.put("POST", "/1/doctor/info", 200, "<html>busy</html>");

        new DoctorService(context).fetchDoctorInfo(7L, (code, doctor) -> result = new Object[]{code, doctor});
        waitForResult();

        assertEquals(500, result[0]);
        assertNull(result[1]);
    }

    @Test
    public void theTokenRefreshSendsTheRefreshTokenWithTheAppNameAndGivesTheNewTokens() throws Exception {
        BackendStub.put("GET", "/oauth/token", 200,
                "{\"access_token\":\"at2\",\"refresh_token\":\"rt2\",\"expires_in\":7200,\"token_type\":\"bearer\"}");

        // The refresh callback has its own four-argument shape, so it goes through refresh's latch
        // instead of the result field.
        UserService.Token token = refresh(200);

        assertEquals("at2", token.token);
        assertEquals("rt2", token.refresh_token);
        // The token's time must lie after the current clock, so it is a moment ahead of the call
        // and not the time the answer arrived.
        assertTrue(token.time > System.currentTimeMillis());
        BackendStub.Request sent = HostRun.request("/oauth/token");
        assertEquals("refresh_token", sent.params().get("grant_type"));
        assertEquals("rt1", sent.params().get("refresh_token"));
        assertEquals("doctor_android", sent.params().get("client_id"));
        // Unlike the plain call above, the refresh sends no access_token, only the refresh token,
        // grant type and client id.
        assertNull(sent.params().get("access_token"));
    }

    @Test
    public void aRefusedRefreshTokenIsReportedAs400() throws Exception {
        BackendStub.put("GET", "/oauth/token", 400, "{\"errCode\":400,\"errMsg\":\"invalid_grant\"}");

        // A refused refresh reaches the callback as code 400 with a null token.
        assertNull(refresh(400));
    }

    @Test
    public void theCaseCourseGoesUpWithItsImageAsAMultipartFile() throws Exception {
        BackendStub.put("POST", "/1/health_record/course/doctor", 200, "{\"id\":31}");
        // A real file in the cache directory gives the upload a file name and known bytes to look
        // for in the multipart body.
        File image = new File(context.getCacheDir(), "course.jpg");
        FileOutputStream out = new FileOutputStream(image);
        out.write("JPEGDATA".getBytes("UTF-8"));
        out.close();

        new ClinicService(context).submitDoctorCourse("11", "22", "cough", "cold", "water", "rest",
                new String[]{"descImage1"}, new File[]{image}, "day 2", (code, json) -> result = new Object[]{code, json});
        waitForResult();

        assertEquals(200, result[0]);
        assertEquals(31, ((JSONObject) result[1]).getInt("id"));
        BackendStub.Request sent = HostRun.request("/1/health_record/course/doctor");
        assertTrue(sent.headers.get("content-type").startsWith("multipart/form-data"));
        // The part header keeps both the given field name and the file's own name.
        assertTrue(sent.body.contains("name=\"descImage1\"; filename=\"course.jpg\""));
        assertTrue(sent.body.contains("JPEGDATA"));
        assertTrue(sent.body.contains("name=\"consultId\""));
        assertTrue(sent.body.contains("name=\"access_token\""));
    }

    @Test
    public void aThreadDetailKeepsTheThreadIdAndGivesTheFirstPostItsOwnId() {
        // The thread and its first post carry different ids, 41 and 507, so the test can tell
        // which id lands in which getter.
        BackendStub.put("POST", "/1/forum/thread/info", 200, "{\"page\":{\"totalRow\":\"0\"},\"thread\":{\"author\":\"Dr Li\",\"dateline\":\"1\","
                + "\"subject\":\"Cough\",\"recommendAdd\":\"0\",\"replies\":\"2\",\"views\":\"9\",\"fid\":\"3\",\"id\":\"41\","
                + "\"post\":{\"id\":\"507\",\"message\":\"Dry cough for a week\"}}}");

        new HealthForumService2(context).fetchThreadInfo(41, 7, 1, 10, "at1",
                (code, replies, thread) -> result = new Object[]{code, thread});
        waitForResult();

        assertEquals(200, result[0]);
        PostInfo thread = (PostInfo) result[1];
        // getTid comes from the thread's id and getPid from the nested post's id.
        assertEquals(41, thread.getTid());
        assertEquals(507, thread.getPid());
        assertEquals("Dry cough for a week", thread.getMessage());
    }

    /**
     * Calls UserService.refreshToken, then waits up to 20 seconds on a latch for its callback. It
     * checks the code and returns the token, which is null when the refresh is refused.
     */
    private UserService.Token refresh(int expectedCode) throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        final Object[] got = new Object[2];
        UserService.refreshToken(context, (Context ctx, Integer code, UserService.Token token, LoginInfo info) -> {
            got[0] = code;
            got[1] = token;
            done.countDown();
        });
        // Asserting the await turns a callback that never comes into a failure here rather than a
        // confusing null further on.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertEquals(expectedCode, got[0]);
        return (UserService.Token) got[1];
    }

    /**
     * Polls through HostRun until a callback has set result. The assertion then names a missing
     * callback if the poll gave up.
     */
    private void waitForResult() {
        HostRun.waitFor(() -> result != null);
        assertNotNull("no callback", result);
    }
}
