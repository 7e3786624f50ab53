/*
 * Exercises the medicine remind screens inside WrapperActivity and TransWrapperActivity. It covers
 * the time-tick check that posts notifications, the remind list, the notice's delete, the add form
 * with its medicine, dosage, time and picture pages, and the next-remind toast. Reminds are put in
 * the store through MedicineRemindManager, and results are read back from the store, the views and
 * the shadow notification manager. Static state is reset around each test: before, by reflection
 * on the remind check and the notification manager; after, the AsyncTask executor and the current
 * user. Most UI steps idle the main looper before the next view is looked up.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.HostRun;
import com.ralsadex.mhs.phone.ParamKeys;
import com.ralsadex.mhs.phone.UserInfo;
import com.ralsadex.mhs.phone.UserSession;
import com.ralsadex.mhs.phone.e.StoragePaths;
import com.ralsadex.mhs.phone.notification.NotificationMgr;
import com.ralsadex.mhs.phone.remind.MedicineRemindFragment;
import com.ralsadex.mhs.phone.ui.TransWrapperActivity;
import com.ralsadex.mhs.phone.ui.WrapperActivity;
import com.ralsadex.mhs.phone.ui.medicineremind.db.Medicine;
import com.ralsadex.mhs.phone.ui.medicineremind.db.MedicineRemind;
import com.ralsadex.mhs.phone.ui.medicineremind.db.MedicineRemindManager;
import com.ralsadex.mhs.phone.utilities.R;
import com.ralsadex.mhs.phone.view.wheelview.AbstractWheel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MedicineRemindTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The remind check and the notifications keep static handles; each test starts them anew. */
    @Before
    public void clearStaticHandles() throws Exception {
        // getDeclaredField throws NoSuchFieldException if a field is renamed, which would fail
        // every test here. Passing null as the target works because the fields are static.
        for (String name : new String[] {"tickReceiver", "notificationCallback"}) {
            Field f = MedicineRemindBusiness.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
        Field mgr = NotificationMgr.class.getDeclaredField("instance");
        mgr.setAccessible(true);
        mgr.set(null, null);
    }

    private MedicineRemind storeRemind(String times) {
        // A remind needs a stored medicine. Its id comes from the Medicine that insertMedicine
        // returns, not from m as first built.
        Medicine m = new Medicine();
        m.setDrugName("aspirin");
        m = MedicineRemindManager.getInstance(app).insertMedicine(m);
        MedicineRemind r = new MedicineRemind();
        r.setDrugId(m.getMedicineId());
        // Times are a semicolon-separated list, as in "8:00;20:30"; every remind stored by this
        // helper has the same medicine name and dosage.
        r.setDosage("2,0");
        r.setTimes(times);
        return MedicineRemindManager.getInstance(app).insertRemind(r);
    }

    private static String minuteFromNow(int minutes) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, minutes);
        // Hours and minutes are not zero-padded: at 9:05, minuteFromNow(0) gives "9:5", and at
        // 23:55, minuteFromNow(10) rolls over to "0:5".
        return c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE);
    }

    private int tickAndCountNotifications() {
        // The alarm is started before the tick is sent. Delayed UI tasks are then run, so a
        // notification posted later on the main looper is still counted.
        MedicineRemindFragment.startRemindAlarm(app);
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        return shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).size();
    }

    @Test
    public void aRemindDueThisMinuteIsNotifiedOnTheTimeTick() {
        // This minute and the next, so that a minute turning during the test still matches.
        storeRemind(minuteFromNow(0) + ";" + minuteFromNow(1));
        // Only one of the two times can equal the current minute, so exactly one notification is
        // expected.
        assertEquals(1, tickAndCountNotifications());
    }

    @Test
    public void aRemindOfAnotherTimeIsNotNotified() {
        // Ten minutes either side never equals the current minute, even across midnight, so no
        // notification is posted.
        storeRemind(minuteFromNow(10) + ";" + minuteFromNow(-10));
        assertEquals(0, tickAndCountNotifications());
    }

    @After
    public void plainExecutorAndNoSession() {
        // Restores the default executor for tests that switched AsyncTasks to run inline.
        ShadowPausedAsyncTask.reset();
        UserSession.setCurrentUser(null); // a static of the library, kept across tests otherwise
    }

    @Test
    public void theListShowsTheStoredReminds() {
        // The first load runs at once, before the remind is stored.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = new Intent(app, WrapperActivity.class).putExtra(ParamKeys.CLASS_KEY, TakeMedicineRemindFragment.class);
        WrapperActivity activity = Robolectric.buildActivity(WrapperActivity.class, intent).setup().get();
        storeRemind("8:00;20:30"); // the store tells the list, which reloads
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) activity.findViewById(R.id.remind_listview);
        assertEquals(1, list.getAdapter().getCount());
        // the row's time grid shows each time
        ViewGroup times = (ViewGroup) list.getChildAt(0).findViewById(R.id.time_gridview);
        // "8:00;20:30" yields two times, so the grid has two children. The second child's bottom
        // lying within the grid's height means both times show.
        assertEquals(2, times.getChildCount());
        assertTrue(times.getChildAt(1).getBottom() <= times.getHeight());
    }

    @Test
    public void deletingOnTheNoticeRemovesItsRemindsAndCloses() {
        MedicineRemind remind = storeRemind("8:00");
        ArrayList<Parcelable> data = new ArrayList<Parcelable>();
        data.add(remind);
        Intent intent = new Intent(app, TransWrapperActivity.class)
                .putExtra(ParamKeys.CLASS_KEY, MedicineRemindNoticeFragment.class)
                .putParcelableArrayListExtra(MedicineRemindNoticeFragment.EXTRA_NOTIFICATION_DATA, data);
        ActivityController<TransWrapperActivity> controller = Robolectric.buildActivity(TransWrapperActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();

        controller.get().findViewById(R.id.vRemindDelete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The delete first asks in an AlertDialog, and its positive button confirms.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(controller.get().isFinishing());
        // The null is cast to pick the List<Integer> overload. The counts elsewhere in this class
        // show that null returns every stored remind.
        List<MedicineRemind> left = MedicineRemindManager.getInstance(app).queryReminds((List<Integer>) null);
        assertTrue(left.isEmpty());
    }

    /** The list's add control opens the add form over the list. */
    private static View openAddForm(Activity activity) {
        activity.findViewById(R.id.add_remind_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The form is whatever fragment holds R.id.container once the looper is idle.
        return activity.getFragmentManager().findFragmentById(R.id.container).getView();
    }

    /** The form's 药品名称 row opens the medicine page, where the name is typed and saved. */
    private static void nameMedicine(Activity activity, View add, String name) {
        add.findViewById(R.id.medicine_name_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the click, the medicine page holds the container; its foot row saves the typed
        // name.
        View info = activity.getFragmentManager().findFragmentById(R.id.container).getView();
        ((TextView) info.findViewById(R.id.medicine_name_edittext)).setText(name);
        info.findViewById(R.id.foot_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The form's 用量 row: the picker's unit and count items chosen, 确定; what the row then reads. */
    private static String pickDosage(Activity activity, View add, int unit, int count) {
        add.findViewById(R.id.medicine_count_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker now holds the container. The unit and count passed in are wheel indices, not
        // values, and the row's text is derived from them.
        View picker = activity.getFragmentManager().findFragmentById(R.id.container).getView();
        ((AbstractWheel) picker.findViewById(R.id.unit_wheel)).setCurrentItem(unit);
        ((AbstractWheel) picker.findViewById(R.id.count_wheel)).setCurrentItem(count);
        picker.findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) add.findViewById(R.id.medicine_count)).getText().toString();
    }

    /** The value lies on the screen within the row that names it. */
    private static boolean inRow(View form, int value, int row) {
        View v = form.findViewById(value);
        View r = form.findViewById(row);
        // Only vertical bounds are compared: r at top 100 with height 50 holds v at top 110 with
        // height 30, since 140 ≤ 150. Horizontal position is not checked.
        return HostRun.top(v) >= HostRun.top(r) && HostRun.top(v) + v.getHeight() <= HostRun.top(r) + r.getHeight();
    }

    /** On a plan's list the name row opens the medicine names; the foot row's popup adds one of the user's own. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void anOwnMedicineNamedInThePopupReturnsToTheForm() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A logged-in user is set before the activity is built, and the @After method clears it.
        UserInfo user = new UserInfo("u7", 7L);
        user.isLogged = true;
        UserSession.setCurrentUser(user);
        Intent intent = new Intent(app, WrapperActivity.class).putExtra(ParamKeys.CLASS_KEY, TakeMedicineRemindFragment.class);
        WrapperActivity activity = Robolectric.buildActivity(WrapperActivity.class, intent).setup().get();
        // commitNow replaces the container's page at once, so the plan list's views exist when its
        // add control is clicked next.
        activity.getFragmentManager().beginTransaction().replace(R.id.container,
                new TakeMedicineRemindFragment(TakeMedicineRemindFragment.PAGE_FROM_PLAN)).commitNow();
        // On the plan list the add control is top_add_remind_layout, not the add_remind_layout
        // that openAddForm clicks.
        activity.findViewById(R.id.top_add_remind_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View add = activity.getFragmentManager().findFragmentById(R.id.container).getView();
        add.findViewById(R.id.medicine_name_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup foot = (ViewGroup) activity.getFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.medicine_name_foot_layout);
        assertEquals("添加自定义药品", ((TextView) foot.getChildAt(0)).getText().toString());
        foot.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The own-medicine form opens in a PopupWindow, read here from the shadow application's
        // latest one.
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        // its title, its one field, 取消 and 确定, in that order; no second field, no 添加图片
        TextView title = (TextView) popup.findViewById(R.id.txtDlgTitle);
        // The field is taken as the first child of the dialog body; its hint, asserted below,
        // shows it is the name field.
        EditText field = (EditText) ((ViewGroup) popup.findViewById(R.id.layDlgBody)).getChildAt(0);
        Button cancel = (Button) popup.findViewById(R.id.btnNegative);
        Button ok = (Button) popup.findViewById(R.id.btnPositive);
        assertEquals(app.getString(R.string.utilities_add_diy_medicine), title.getText().toString());
        assertEquals(app.getString(R.string.utilities_input_medicine_name_hint), field.getHint().toString());
        assertEquals("取消确定", cancel.getText() + "" + ok.getText());
        assertTrue(HostRun.top(title) < HostRun.top(field) && HostRun.top(field) < HostRun.top(cancel) && HostRun.reachable(ok));
        assertTrue(popup.findViewById(R.id.edit_content) == null && popup.findViewById(R.id.vAddImageLayout) == null);
        field.setText("my own pill");
        ok.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The result is read from the form view held since before the name page opened.
        assertEquals("my own pill", ((TextView) add.findViewById(R.id.medicine_name)).getText().toString());
    }

    /** Reminds added from the list, each medicine named on the medicine page, show in the list on 确定. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void newRemindsWithTypedMedicinesAreStoredAndListed() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        UserSession.loadSavedUser(app); // the library's session, as its host app starts it
        storeRemind("8:00");
        storeRemind("20:00");
        Intent intent = new Intent(app, WrapperActivity.class).putExtra(ParamKeys.CLASS_KEY, TakeMedicineRemindFragment.class);
        WrapperActivity activity = Robolectric.buildActivity(WrapperActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.remind_listview);
        // Both reminds stored before the activity is built are in the list right after setup.
        assertEquals(2, list.getCount());
        View add = openAddForm(activity);
        // the added form covers the list: its title bar first, each value in the row of its word, the name's hint, 确定 last
        assertTrue(HostRun.top(add) == 0 && HostRun.reachable(add.findViewById(R.id.foot_layout)));
        assertTrue(inRow(add, R.id.medicine_name, R.id.medicine_name_layout) && inRow(add, R.id.medicine_times, R.id.medicine_times_layout)
                && inRow(add, R.id.medicine_count, R.id.medicine_count_layout));
        assertEquals(app.getString(R.string.utilities_input_medicine_name_hint), ((TextView) add.findViewById(R.id.medicine_name)).getHint().toString());
        assertTrue(HostRun.top(add.findViewById(R.id.foot_layout)) > HostRun.top(add.findViewById(R.id.time_gridview)));
        nameMedicine(activity, add, "ibuprofen");
        assertEquals("ibuprofen", ((TextView) add.findViewById(R.id.medicine_name)).getText().toString());
        add.findViewById(R.id.medicine_times_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View picker = activity.getFragmentManager().findFragmentById(R.id.container).getView();
        ((AbstractWheel) picker.findViewById(R.id.frequency_wheel)).setCurrentItem(0);
        // The wheel and 确定 must both be reachable on the phone-sized screen set by @Config.
        assertTrue(HostRun.reachable(picker.findViewById(R.id.frequency_wheel)) && HostRun.reachable(picker.findViewById(R.id.ok)));
        picker.findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1" + app.getString(R.string.utilities_times), ((TextView) add.findViewById(R.id.medicine_times)).getText().toString());

        // 粒 counts one by one; the volume unit, 毫升, in tens
        assertEquals("30毫升", pickDosage(activity, add, 1, 2));
        // Count index 2 is the third item: 10, 20, 30 for 毫升 and 1, 2, 3 for 粒. The second pick
        // replaces the first, so 3粒 is what gets saved.
        assertEquals("3粒", pickDosage(activity, add, 2, 2));

        add.findViewById(R.id.foot_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<MedicineRemind> stored = MedicineRemindManager.getInstance(app).queryReminds((List<Integer>) null);
        // The two stored earlier plus the new one make 3. get(2) being ibuprofen relies on the
        // query returning reminds in insertion order.
        assertEquals(3, stored.size());
        assertEquals("ibuprofen", stored.get(2).getMedicine().getDrugName());
        // After saving, the list page holds the container again, and the list view found before is
        // the one now counting 3.
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof TakeMedicineRemindFragment);
        assertEquals(3, list.getCount());
        // its row in the list reads the dose in the unit picked
        assertEquals("ibuprofen    " + app.getString(R.string.utilities_medicine_remind_every) + "3粒",
                ((TextView) list.getChildAt(2).findViewById(R.id.title)).getText().toString());
        // a second remind, added at once, shows as well
        nameMedicine(activity, openAddForm(activity), "paracetamol");
        // This second form is saved with only its name set, and the list still grows to 4.
        activity.getFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.foot_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, list.getCount());
        // Back on the list closes the screen.
        activity.findViewById(R.id.backbtn).performClick();
        assertTrue(activity.isFinishing());
    }

    /** On the medicine page 添加图片 opens the album; the picture picked is cropped, and only a finished crop replaces it. */
    private static Uri pickAndCrop(Activity activity, View info, String picked, int cropResult) {
        info.findViewById(R.id.add_pic_textview).performClick();
        // Each getNextStartedActivityForResult call takes the next started request, so the album
        // must be answered before the crop request can be read.
        Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The album answers with a one-element "image" string array holding the picked path.
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("image", new String[] {picked}));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(crop, cropResult, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        // The crop request's EXTRA_OUTPUT is the file the crop writes to; it is returned whether
        // or not the crop finished.
        return crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }

    /** A picture cropped from the album, even one named without an extension, is the saved medicine's picture. */
    @Test
    public void aCroppedAlbumPictureIsKeptAndACancelledCropLeavesIt() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        UserSession.loadSavedUser(app);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // External storage is reported mounted before the app's directories are set up and before
        // the activity is built.
        StoragePaths.initDirectories(app);
        Intent intent = new Intent(app, WrapperActivity.class).putExtra(ParamKeys.CLASS_KEY, TakeMedicineRemindFragment.class);
        WrapperActivity activity = Robolectric.buildActivity(WrapperActivity.class, intent).setup().get();
        View add = openAddForm(activity);
        add.findViewById(R.id.medicine_name_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View info = activity.getFragmentManager().findFragmentById(R.id.container).getView();
        // A path with no extension still gets a crop request, and once the crop finishes, a shown
        // picture.
        Uri cropped = pickAndCrop(activity, info, "/sdcard/DCIM/IMG_0001", Activity.RESULT_OK);
        assertTrue(info.findViewById(R.id.medicine_pic).isShown());
        // This crop is cancelled, so the saved picture must still be the first crop's output.
        pickAndCrop(activity, info, "/sdcard/DCIM/IMG_0002.jpg", Activity.RESULT_CANCELED);
        ((TextView) info.findViewById(R.id.medicine_name_edittext)).setText("ibuprofen");
        info.findViewById(R.id.foot_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        add.findViewById(R.id.foot_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<MedicineRemind> stored = MedicineRemindManager.getInstance(app).queryReminds((List<Integer>) null);
        assertEquals(cropped.getPath(), stored.get(0).getMedicine().getBitmapPath());
    }

    /** The time page's hour wheel ends at 23, and its last hour is the remind's time. */
    @Test
    public void theLastHourOnTheTimePageIsTwentyThree() {
        // Unlike the other UI tests in this class, this one keeps the default AsyncTask executor.
        Intent intent = new Intent(app, WrapperActivity.class).putExtra(ParamKeys.CLASS_KEY, TakeMedicineRemindFragment.class);
        WrapperActivity activity = Robolectric.buildActivity(WrapperActivity.class, intent).setup().get();
        openAddForm(activity);
        AddMedicineRemindFragment form = (AddMedicineRemindFragment) activity.getFragmentManager().findFragmentById(R.id.container);
        GridView times = (GridView) form.getView().findViewById(R.id.time_gridview);
        // Tapping the first time cell puts the time page in the container.
        times.performItemClick(times.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        View picker = activity.getFragmentManager().findFragmentById(R.id.container).getView();
        AbstractWheel hours = (AbstractWheel) picker.findViewById(R.id.hours_wheel);
        // The last index, getItemsCount() - 1, selects the wheel's last hour; the minutes wheel is
        // left as it opened.
        hours.setCurrentItem(hours.getViewAdapter().getItemsCount() - 1);
        picker.findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // form.remind holds the times the page wrote back, and the string itself serves as the
        // failure message.
        assertTrue(form.remind.getTimes(), form.remind.getTimes().startsWith("23:00"));
        // the next-remind toast reads the times the form saved
        AddMedicineRemindFragment.showNextRemindToast(activity, form.remind);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("距下次提醒还有"));
    }
}
