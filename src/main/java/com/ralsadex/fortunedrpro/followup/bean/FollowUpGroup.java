/*
 * Groups FollowUpRecord entries under a title and exposes them as one flat sequence with the title
 * at position 0.
 */
package com.ralsadex.fortunedrpro.followup.bean;

import java.util.ArrayList;
import java.util.List;

public class FollowUpGroup {
    private String title;
    public List<FollowUpRecord> items = new ArrayList();

    public FollowUpGroup(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    public void addItem(FollowUpRecord item) {
        this.items.add(item);
    }


    public Object getItemAt(int position) {
        // Positions are shifted by one: position 0 gives the title string, position 3 gives
        // items.get(2).
        return position == 0 ? this.title : this.items.get(position - 1);
    }

    public int getItemCount() {
        // Counts the title row, so an empty group still reports 1.
        return this.items.size() + 1;
    }
}
