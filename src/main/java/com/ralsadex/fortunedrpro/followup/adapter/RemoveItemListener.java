/*
 * Click handler that deletes a row from FollowUpAdapter's items and refreshes the list, but shows
 * a toast and keeps the row when it is the only one.
 */
package com.ralsadex.fortunedrpro.followup.adapter;

import android.view.View;
import android.widget.Toast;

class RemoveItemListener implements View.OnClickListener {
    final int position;
    final FollowUpAdapter adapter;

    RemoveItemListener(FollowUpAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View view) {
        if (this.adapter.items.size() == 1) {
            Toast.makeText(this.adapter.context, "至少输入一个随访信息", Toast.LENGTH_SHORT).show();
        } else {
            // Removes by the index captured at bind time; notifyDataSetChanged then rebuilds the
            // rows, renumbering them.
            this.adapter.items.remove(this.position);
            this.adapter.notifyDataSetChanged();
        }
    }
}
