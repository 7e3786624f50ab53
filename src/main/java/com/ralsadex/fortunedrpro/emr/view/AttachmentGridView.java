/*
 * A grid of Attachment items backed by one list that it shares with its AttachmentAdapter. Each
 * add inserts at the front and then notifies the adapter, so the newest items show first. When the
 * layout height is wrap_content, the grid measures itself tall enough for every row.
 */
package com.ralsadex.fortunedrpro.emr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.ralsadex.fortunedrpro.emr.adapter.AttachmentAdapter;
import com.ralsadex.fortunedrpro.emr.model.Attachment;

import java.util.ArrayList;
import java.util.List;

public class AttachmentGridView extends GridView {
    private Context context;
    private List<Attachment> attachments;
    private AttachmentAdapter adapter;
    private Attachment selectedItem = null;
    private boolean showPlaceholder = false;

    public AttachmentGridView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        attachments = new ArrayList<Attachment>();
        adapter = new AttachmentAdapter(context);
        adapter.setAttachments(attachments);
        // The adapter keeps this same list instance, so the add and clear methods below only need
        // to notify it after changing the list.
        setAdapter(adapter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The top two bits of a MeasureSpec hold the mode, so Integer.MAX_VALUE >> 2 is the
        // largest size that fits. With AT_MOST, the grid reports the full height of its content
        // instead of scrolling.
        int expandSpec = heightMeasureSpec;
        if (getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
            expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    /**
     * This is an overload taking a View.OnClickListener, not GridView's item-click hook. The
     * listener goes to the adapter.
     */
    public void setOnItemClickListener(OnClickListener listener) {
        adapter.setItemClickListener(listener);
    }

    public void addAttachment(Attachment attach) {
        attachments.add(0, attach);
        adapter.setAttachments(attachments);
        adapter.notifyDataSetChanged();
    }

    public void addAttachments(List<Attachment> attachments) {
        // The given items keep their order ahead of the existing ones. For example, [A] plus [B,
        // C] becomes [B, C, A].
        this.attachments.addAll(0, attachments);
        adapter.setAttachments(this.attachments);
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the live list the adapter reads. Changes made through it are shown only after the
     * adapter is notified.
     */
    public List<Attachment> getAttachmentList() {
        return attachments;
    }

    public void clearAttachments() {
        if (attachments != null) {
            attachments.clear();
            if (showPlaceholder) attachments.add(selectedItem);
            adapter.setAttachments(attachments);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Items are added to any already present rather than replacing them. An empty or null list
     * hides the grid but leaves its current items in place.
     */
    public void showAttachments(List<Attachment> items) {
        if (items != null && items.size() > 0) {
            setVisibility(View.VISIBLE);
            addAttachments(items);
        } else {
            setVisibility(View.GONE);
        }
    }
}
