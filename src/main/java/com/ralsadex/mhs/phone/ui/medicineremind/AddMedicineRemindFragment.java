/*
 * Screen for adding or editing one medicine reminder, held in the remind field, which the
 * constructor builds or onCreateView restores from saved state. bindViews wires the views and
 * fills them from remind. timeMap keeps three daily time slots: updateTimes and setTime change
 * them, and saveTimes writes them back into remind as one ";"-joined string. saveRemind checks the
 * name, fills defaults, hands the data to MedicineRemindQuery and leaves the screen. The two
 * receivers are registered in onStart and removed in onStop, and the static helpers pick the next
 * reminder moment among fixed times of day and announce it in a toast.
 */
package com.ralsadex.mhs.phone.ui.medicineremind;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsadex.mhs.android.tools.DateUtils;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.skin.SkinManager;
import com.ralsadex.mhs.phone.stat.StatIds;
import com.ralsadex.mhs.phone.ui.TitleBarHelper;
import com.ralsadex.mhs.phone.ui.medicineremind.db.MedicineRemind;
import com.ralsadex.mhs.phone.utilities.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

public class AddMedicineRemindFragment extends PhoneBaseFragment {

	private static final String TAG = "AddMedicineRemindFragment";

	MedicineRemind remind = null;

	ImageView picView = null;

	TextView nameView = null;
	private TextView countView = null;
	private TextView timesView = null;
	/**
	 * Maps slot index 0..2 to a time string; the value "-1" marks a slot beyond the current count
	 * per day.
	 */
	Map<Integer, String> timeMap = new HashMap<Integer, String>();

	public static final int REQUEST_CODE = 100;

	public AddMedicineRemindFragment() {

	}

	/**
	 * A null argument means a new reminder: a fresh MedicineRemind is created with remind type 1
	 * and illness type 1.
	 */
	public AddMedicineRemindFragment(MedicineRemind remind) {
		this.remind = remind;
		if (this.remind == null) {
			this.remind = new MedicineRemind();
			this.remind.setRemindType(1);
			this.remind.getMedicine().setIllnessType(1);
		}
	}

	private BaseAdapter timeAdapter = new TimeListAdapter(this);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		bctag = StatIds.PageIds.healthArchiveDiRmAm;
		// A restored state replaces whatever the constructor set, so the key must match the one
		// written in onSaveInstanceState.
		if (savedInstanceState != null) {
			remind = savedInstanceState.getParcelable("REMIND");
		}
		View view = inflater.inflate(R.layout.frg_comm_add_medicine_remind, container, false);

		view.setOnTouchListener(new NoTouchListener(this));
		bindViews(view);
		return view;
	}

	private Bitmap loadBitmap(String mPictureName) {
		MhsLog.info(TAG, "getBitmap() filePath=" + mPictureName);
		Bitmap bitmap = null;
		if (TextUtils.isEmpty(mPictureName)) {
			return bitmap;
		}
		bitmap = BitmapFactory.decodeFile(mPictureName);
		MhsLog.info(TAG, "bitmap=" + bitmap);
		return bitmap;
	}

	private View footView;

	private void bindViews(View view) {
		// A positive id means the reminder already exists, so the title reads as editing rather
		// than adding.
		TitleBarHelper.setTitleBarTitleRes(view, (remind.getId() > 0 ? R.string.utilities_edit_medicine_remind : R.string.utilities_add_medicine_remind));
		TitleBarHelper.setBackButtonListener(view, new ConfirmClickListener(this));

		View nameLayout = view.findViewById(R.id.medicine_name_layout);
		nameLayout.setOnClickListener(new TimeEditClickListener(this));
		this.nameView = (TextView) view.findViewById(R.id.medicine_name);

		view.findViewById(R.id.medicine_count_layout).setOnClickListener(new AddTimeClickListener(this));
		this.countView = (TextView) view.findViewById(R.id.medicine_count);
		view.findViewById(R.id.medicine_times_layout).setOnClickListener(new OpenPageClickListener(this));
		this.timesView = (TextView) view.findViewById(R.id.medicine_times);
		GridView timeGridView = (GridView) view.findViewById(R.id.time_gridview);
		timeGridView.setAdapter(timeAdapter);
		timeGridView.setOnItemClickListener(new TimeItemClickListener(this));
		// Seeds all three slots so that updateTimes below has keys to iterate; it never adds keys,
		// only rewrites them.
		timeMap.put(0, getTimeItem(0));
		timeMap.put(1, getTimeItem(1));
		timeMap.put(2, getTimeItem(2));
		timeAdapter.notifyDataSetChanged();
		picView = (ImageView) view.findViewById(R.id.medicine_pic);

		this.footView = view.findViewById(R.id.foot_layout);
		footView.setOnClickListener(new RefreshClickListener(this));
		// Runs only after every view field above is assigned, because these update methods write
		// into those views.
		updateNameText();
		updateDosageText();
		updateTimes(-1);
	}

	final void updateDosageText() {
		countView.setText(formatDosage(remind));
	}

	/**
	 * Dosage is stored as "amount,unitIndex"; for example "2,1" gives "2" followed by the second
	 * entry of the unit array. A null dosage is set to "1,0" and shown as "1" with the first unit.
	 * An index past the array end is shown the same way, but the stored value is left unchanged.
	 */
	private String formatDosage(MedicineRemind remind) {
		final String[] unitArray = mContext.getResources().getStringArray(R.array.medicine_dosage_unit);
		String dosage = remind.getDosage();
		if (dosage == null) {
			remind.setDosage("1,0");
			return "1" + unitArray[0];
		} else {
			String[] split = dosage.split(",");
			int i = Integer.parseInt(split[0]);
			int j = Integer.parseInt(split[1]);
			if (j >= unitArray.length) {
				return "1" + unitArray[0];
			} else {
				return i + unitArray[j];
			}
		}
	}

	/**
	 * Passing -1 takes the count from the stored times, or 3 when none are stored. For example,
	 * "08:00;20:00" gives count 2: slot 0 becomes "08:00", slot 1 becomes "20:00", and slot 2
	 * becomes "-1".
	 */
	final void updateTimes(int count) {
		String[] split = null;
		if (count == -1) {
			if (!TextUtils.isEmpty(remind.getTimes())) {
				split = remind.getTimes().split(";");
				count = split.length;
			} else {
				count = 3;
			}
		}
		timesView.setText(count + getString(R.string.utilities_times));

		Iterator<Integer> it = timeMap.keySet().iterator();
		while (it.hasNext()) {
			int key = it.next();
			if (key <= (count - 1)) {
				// A slot that was switched off and now falls within the count gets the default
				// value again, not a stored time.
				if ("-1".equals(timeMap.get(key))) {
					timeMap.put(key, getTimeItem(key));
				} else if (split != null && key < split.length) {
					timeMap.put(key, split[key]);
				}
			} else {
				timeMap.put(key, "-1");
			}
		}
		timeAdapter.notifyDataSetChanged();
		saveTimes();
	}

	/**
	 * Joins slot values until the first "-1", so any slot after a switched-off one is dropped. A
	 * ";" is added only once the text built so far is longer than one character.
	 */
	private void saveTimes() {
		String v = "";
		Iterator<Integer> it = timeMap.keySet().iterator();
		while (it.hasNext()) {
			int key = it.next();
			if ("-1".equals(timeMap.get(key))) {
				break;
			} else {
				if (v.length() > 1) {
					v += ";";
				}
				v = v + timeMap.get(key);
			}
		}
		remind.setTimes(v);
	}

	/**
	 * Every key, including any outside 0..2, gets the same default value.
	 */
	private String getTimeItem(int key) {
		String time;
		switch (key) {
		case 0:
			time = "";
			break;
		case 1:
			time = "";
			break;
		case 2:
			time = "";
			break;
		default:
			time = "";
		}
		return time;
	}

	/**
	 * Changes one slot and saves it into remind at once, so the stored times never lag behind the
	 * grid.
	 */
	void setTime(int position, String time) {
		timeMap.put(position, time);
		timeAdapter.notifyDataSetChanged();
		saveTimes();
	}

	protected void updatePicture() {

		this.picView.setImageResource(R.drawable.med01);
		if (remind.getMedicine() != null) {
			String path = remind.getMedicine().getBitmapPath();
			// A missing path is replaced by the medicine's default picture and stored back on the
			// medicine, so later loads reuse it.
			if (path == null) {
				path = MedicineRemindFormatter.getDefaultPicture(getActivity(), remind.getMedicine());
				remind.getMedicine().setBitmapPath(path);
			}
			if (path.startsWith("")) {
				picView.setImageResource(MedicineRemindFormatter.getMedicinePicture(getActivity(), path));
			} else {
				Bitmap bitmap = loadBitmap(path);
				if (bitmap != null && (!bitmap.isRecycled())) {
					picView.setImageBitmap(bitmap);
				}
			}
		}
	}

	final void updateNameText() {
		if (this.remind.getMedicine() != null) {
			this.nameView.setText(this.remind.getMedicine().getDrugName());
		} else {
			this.nameView.setText(getString(R.string.utilities_medicine_unknow));
		}
	}

	public static void showNextRemindToast(Context context, MedicineRemind remind) {
		// One less than the number of ";"-joined times, as on the frequency page; none counts as one.
		long computeNextRemindTime = computeNextRemindTime(TextUtils.isEmpty(remind.getTimes()) ? 0 : remind.getTimes().split(";").length - 1);
		String formatDuration = DateUtils.formatDuration(context, computeNextRemindTime);
		String formatString = String.format(context.getResources().getString(R.string.utilities_next_notify_time), formatDuration);
		if (remind != null && remind.getMedicine() != null) {
			Toast.makeText(context, remind.getMedicine().getDrugName() + formatString, Toast.LENGTH_SHORT).show();
		}
	}

	// Next reminder among 7:00, 12:00 and 17:00 of today, or the next day
	public static long computeNextRemindTime(int intakePerDay) {
		long startOfToday = DateUtils.startOfToday();
		long current = System.currentTimeMillis();
		long time7 = startOfToday + 25200000L;
		long time12 = 43200000L + startOfToday;
		long time17 = startOfToday + 61200000L;

		long result = 0;
		switch (intakePerDay) {
		case 0:
			result = time12;
			if (current >= time12) {
				result += 86400000L;
			}
			break;
		case 1:
			if (current <= time7) {
				result = time7;
				break;
			}
			if (current <= time17) {
				result = time17;
			} else {
				result = time7 + 86400000L;
			}
			break;
		case 2:
			result = time12;
			if (current <= time7) {
				result = time7;
			} else {
				if (current <= time12) {
					break;
				}
				if (current <= time17) {
					result = time17;
				} else {
					result = time7 + 86400000L;

				}
			}
			break;
		}
		MhsLog.info(TAG, "getMedicineRemindTime() next remind time=" + DateUtils.formatTimeHm(result));
		return result;
	}

	final void saveRemind() {
		// The name is checked from the view text rather than from the medicine, so an empty label
		// blocks saving.
		if (TextUtils.isEmpty(nameView.getText().toString())) {
			showToast(getString(R.string.utilities_input_medicine_name_hint));
			return;
		}
		if (TextUtils.isEmpty(remind.getMedicine().getBitmapPath())) {
			// No picture set: pick a random built-in icon
			TypedArray iconArray = getResources().obtainTypedArray(R.array.take_medicine_icon_list);
			Random random = new Random();
			// Stores the index of the chosen icon as text in the path field.
			remind.getMedicine().setBitmapPath(random.nextInt(iconArray.length()) + "");
		}
		remind.setTakeStatus(1);
		remind.setRemindStatus(1);
		// The medicine is filled first so that its id exists before it is copied to the reminder
		// and the reminder itself is filled.
		remind.setMedicine(MedicineRemindQuery.fillMedicine(getActivity(), remind.getMedicine()));
		remind.setMedicineId(remind.getMedicine().getMedicineId());
		remind = MedicineRemindQuery.fillMedicineRemind(getActivity(), remind);

		getFragmentManager().popBackStack();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Each registration here is paired with an unregister in onStop, so the receivers only get
		// broadcasts while the fragment is started.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(selectInfoReceiver, new IntentFilter("com.ralsadex.mhs.phone.ui.medicineremind.ACTION_SELECT_REMIND_INFO_FINISH"));
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(medicineDataReceiver, new IntentFilter("com.ralsadex.mhs.phone.healthapps.ACTION_MEDICINE_DATA_CHANGED"));
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		if (selectInfoReceiver != null) {
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(selectInfoReceiver);
		}
		if (medicineDataReceiver != null) {
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(medicineDataReceiver);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MhsLog.info(TAG, "add onDestroy");
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Written under the same "REMIND" key that onCreateView reads back.
		outState.putParcelable("REMIND", remind);
		super.onSaveInstanceState(outState);
	}

	final class ViewHolder {
		public TextView textView;
	}

	private BroadcastReceiver selectInfoReceiver = new MedicinePageReceiver(this);

	private BroadcastReceiver medicineDataReceiver = new MedicineStatusReceiver(this);

	@Override
	public void paintFragmentSkin() {
		// Needs footView, so this must run after bindViews.
		this.footView.setBackgroundDrawable(SkinManager.getSkinDrawable(mContext, "slc_master_color_btn_sd_bg", R.drawable.slc_btn_green_sd));
		super.paintFragmentSkin();
	}
}
