/*
 * Renders course entries as list rows, building on ListItemAdapter for the inflater, context,
 * click listener and item lookup. Each bind fills in the creation date and description, a severity
 * label and indicator, and the attachment grid. It also shows a drug list, but only when the
 * entry's state is SyncState.STATE_3. The same click listener is attached to the whole row and to
 * the attachment grid when the row is inflated.
 */
package com.ralsadex.fortunedrpro.emr.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.emr.EmrConstants;
import com.ralsadex.fortunedrpro.emr.model.CourseEntry;
import com.ralsadex.fortunedrpro.emr.view.AttachmentGridView;
import com.ralsadex.fortunedrpro.emr.view.TreatmentMedListView;

/**
 * 疾病详情列表适配器
 */
public class DiseaseDetailAdapter extends ListItemAdapter {
	public DiseaseDetailAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {

		ViewHolder holder;

		if (convertView == null) {
			convertView = (ViewGroup) inflater.inflate(
					R.layout.emr_list_item_disease_details, null);
			// Attached only when a row is inflated, so clickListener must be set before the list
			// first draws.
			convertView.setOnClickListener(this.clickListener);
			holder = new ViewHolder();
			holder.updateTimeView = (TextView) convertView
					.findViewById(R.id.txt_update_time);
			holder.descriptionView = (TextView) convertView
					.findViewById(R.id.txt_description);
			holder.severityView = (TextView) convertView
					.findViewById(R.id.txt_severity);
			holder.severityIndicator = convertView
					.findViewById(R.id.view_severity);
			holder.medListView = (TreatmentMedListView) convertView
					.findViewById(R.id.lv_treatment_med);
			holder.attachmentView = (AttachmentGridView) convertView
					.findViewById(R.id.view_edit_attachment);
			holder.attachmentView.setOnItemClickListener(this.clickListener);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CourseEntry item = (CourseEntry) this.getItem(i);

		holder.updateTimeView.setText(item.createDate);
		holder.descriptionView.setText(item.description);

		// Severity -1 shows neither a label nor the indicator. Values 0, 1 and 2 pick
		// the Level low, normal and high labels; any other value sets no text but still shows the
		// indicator.
		holder.severityView.setText("");
		// Cleared on every bind, because a recycled row may still show the previous entry's
		// severity.
		holder.severityIndicator.setVisibility(View.GONE);
		if (item.severity != -1) {
			switch (item.severity) {
				case EmrConstants.Level.LEVEL_LOW:
					holder.severityView.setText(context.getResources().getString(R.string.label_severity_low));
					break;
				case EmrConstants.Level.LEVEL_NORMAL:
					holder.severityView.setText(context.getResources().getString(R.string.label_severity_normal));
					break;
				case EmrConstants.Level.LEVEL_HIGH:
					holder.severityView.setText(context.getResources().getString(R.string.label_severity_high));
					break;
			}
			holder.severityIndicator.setVisibility(View.VISIBLE);
		}

		// Attachments are rebound on every call, replacing whatever the recycled grid showed.
		holder.attachmentView.showAttachments(item.attachments);

		// For any other state the list is hidden without reloading, so it keeps the previous
		// entry's drugs out of sight.
		if (item.state == EmrConstants.SyncState.STATE_3) {
            holder.medListView.setVisibility(View.VISIBLE);
            holder.medListView.loadDrugs(item.drugs);
		} else {
			holder.medListView.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Public and static, so a holder carries no reference to an adapter instance.
	 */
	public static class ViewHolder {
		public TextView updateTimeView;
		public TextView descriptionView;
		public TextView severityView;
		public View severityIndicator;
		public TreatmentMedListView medListView;
		public AttachmentGridView attachmentView;
	}


}
