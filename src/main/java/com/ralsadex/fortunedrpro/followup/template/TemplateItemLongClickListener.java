/*
 * Long-pressing a row in the main list asks for confirmation to delete it, passing the row
 * position on to DeleteConfirmListener.
 */
package com.ralsadex.fortunedrpro.followup.template;

import android.view.View;
import android.widget.AdapterView;

class TemplateItemLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {

	TemplateItemLongClickListener(TemplateMainActivity activity) {
		this.activity = activity;
	}

	final TemplateMainActivity activity;

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		activity.showConfirmDialog("提示", "确认删除该模板", new DeleteConfirmListener(this, position));
		// Returning true consumes the long press, so no ordinary item click follows it.
		return true;
	}
}
