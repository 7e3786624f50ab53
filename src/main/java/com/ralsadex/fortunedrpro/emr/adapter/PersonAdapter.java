/*
 * Lists patient records with a portrait and name per row. getView first sets a built-in drawable
 * chosen from the record. It then asks ImageLoader for a stored portrait file named after the
 * person's id in the portraits folder under the external storage root.
 */
package com.ralsadex.fortunedrpro.emr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.emr.EmrModels;
import com.ralsadex.fortunedrpro.emr.image.ImageLoader;
import com.ralsadex.fortunedrpro.emr.image.ImageViewTarget;
import com.ralsadex.mhs.phone.e.StoragePaths;

import java.util.List;

/**
 * 人员记录数组适配器.
 */
public class PersonAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<EmrModels.PatientRecord> persons;
	private ImageLoader portraitLoader = null;

	public PersonAdapter(Context context, List<EmrModels.PatientRecord> persons) {
		inflater = LayoutInflater.from(context);
		this.persons = persons;
		portraitLoader = new ImageLoader();
	}
	
	public void setPersons(List<EmrModels.PatientRecord> persons) {
		this.persons = persons;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return persons != null ? persons.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return persons.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are the records' personId values.
		return persons.get(position).personId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PersonHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.emr_list_item_person, null);
			holder = new PersonHolder();
			holder.portrait = (ImageView) convertView.findViewById(R.id.img_portrait);
			holder.nameView = (TextView) convertView.findViewById(R.id.txt_doc_name);
			holder.numberView = (TextView) convertView.findViewById(R.id.txt_doc_number);
			convertView.setTag(holder);
		} else {
			holder = (PersonHolder) convertView.getTag();
		}
		EmrModels.PatientRecord person = persons.get(position);
		// A negative personId marks the add-new entry, which gets the add-new picture; otherwise
		// sex 0 selects the man picture and any other value the woman picture.
		if (person.personId < 0) {
			holder.portrait.setImageResource(R.drawable.portrait_addnew);
			holder.numberView.setVisibility(View.INVISIBLE);
		} else if (person.sex == 0) {
			holder.portrait.setImageResource(R.drawable.portrait_man);
		} else {
			holder.portrait.setImageResource(R.drawable.portrait_woman);
		}
		holder.nameView.setText(person.name);
		// The file name is built from the id, e.g. personId 12 gives p12.jpg, and an id of -1
		// would give p-1.jpg.
		loadPortrait(holder.portrait, "p"+person.personId+".jpg");
		return convertView;
	}

	private void loadPortrait(ImageView view, String file) {
		// Each call makes a new target for the given view, rooted at the portraits directory, and
		// hands it to the shared loader with the file name.
		ImageViewTarget target = new ImageViewTarget(view, StoragePaths.getExternalRoot() + "/FortuneDr/pro/emr/portraits/");
		portraitLoader.load(file, 2, target);
	}

	private class PersonHolder {
		public ImageView portrait;
		public TextView nameView;
		public TextView numberView;
	}
}
