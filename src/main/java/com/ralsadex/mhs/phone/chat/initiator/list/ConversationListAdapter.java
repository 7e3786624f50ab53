package com.ralsadex.mhs.phone.chat.initiator.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalroza.consultantionsdk.model.ImConsultation;
import com.ralsadex.mhs.android.tools.DateUtils;
import com.ralsadex.mhs.android.tools.ImageLoader;
import com.ralsadex.mhs.android.tools.ValidationUtils;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.chat.initiator.consultation.MessageTextHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the consultation list. A row with a non-positive id is the bulletin entry rather
 * than a consultation.
 */
public class ConversationListAdapter extends BaseAdapter {
    private Context context;
    private List<ImConsultation> items;
    private ImageLoader bitmapLoader;

    public ConversationListAdapter(Context ctx) {
        this.context = ctx;
        bitmapLoader = new ImageLoader();
    }

    @Override
    public int getCount() {
        // Reports no rows until setItems has been called.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        if (items != null) {
            items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConversationViewHolder holder = null;

        // Only a freshly inflated row runs findViewById. Recycled rows get their views back from
        // the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.item_list_chat_initiator_conversation, null);
            holder = new ConversationViewHolder();
            holder.portrait = (ImageView) convertView.findViewById(R.id.vPortrait);

            holder.name = (TextView) convertView.findViewById(R.id.vChatName);
            holder.time = (TextView) convertView.findViewById(R.id.vChatTime);
            holder.message = (TextView) convertView.findViewById(R.id.vChatMsg);
            holder.unread = (TextView) convertView.findViewById(R.id.vUnReadMsg);

            convertView.setTag(holder);
        }
        else {
            holder = (ConversationViewHolder) convertView.getTag();
        }

        ImConsultation conversationItem = items.get(position);
        // Only a positive id loads a doctor name and portrait. Other rows get the fixed bulletin
        // title and the default icon.
        if (0 < conversationItem.id) {
            // A doctorId of 0 or less means no doctor yet, so the waiting text is shown instead of
            // a name.
            if (0l < conversationItem.getDoctorId()) {
                holder.name.setText(conversationItem.doctorName);
            }
            else {
                holder.name.setText(R.string.chat_free_cs_wait_for_doc);
            }

            Bitmap bitmap = null;
            if (!TextUtils.isEmpty(conversationItem.doctorHeadPortrait)) {
                bitmap = bitmapLoader.loadImage(holder.portrait,
                        ValidationUtils.getResizedImageUrl(conversationItem.doctorHeadPortrait, 150));
            }

            // An empty portrait URL or a null result from loadImage falls back to the default
            // icon.
            if (null == bitmap) {
                holder.portrait.setImageResource(R.drawable.ic_chat_consult_default_sm);
            }
        }
        else {
            holder.name.setText(R.string.chat_free_cs_bulletin);
            holder.portrait.setImageResource(R.drawable.ic_chat_consult_default_sm);
        }

        try {
            // Uses recentMessageTime when it is positive, otherwise createTime. A formatting
            // failure is printed, and the row is still filled.
            if (conversationItem.recentMessageTime > 0) {
                holder.time.setText(DateUtils.formatRelativeTime(context,
                        conversationItem.recentMessageTime));
            }
            else {
                holder.time.setText(DateUtils.formatRelativeTime(context,
                        conversationItem.createTime));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // Falls back to the question when there is no recent message yet.
        holder.message.setText(MessageTextHelper.getMessageText(context,
                TextUtils.isEmpty(conversationItem.recentMessage) ? conversationItem.question : conversationItem.recentMessage));

        // INVISIBLE keeps the badge's space in the layout, so rows with and without unread counts
        // line up.
        if (conversationItem.getUnReadNum() > 0) {
            holder.unread.setText(conversationItem.getUnReadNum() + "");
            holder.unread.setVisibility(View.VISIBLE);
        }
        else {
            holder.unread.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    class ConversationViewHolder {
        ImageView portrait;
        TextView name;
        TextView time;
        TextView message;
        TextView unread;
    }

    public void setItems(List<ImConsultation> items) {
        // Copies the list, so later changes to the caller's list do not show until this is called
        // again. A null argument throws NullPointerException.
        this.items = new ArrayList<ImConsultation>(items);
    }

    public static String toHalfWidth(String src) {
        char[] ca = src.toCharArray();
        for (int i = 0; i < ca.length; i++) {
            if (ca[i] == 12288) {// 将全角空格转换为半角空格
                ca[i] = 32;
            }
            else if (ca[i] > 65280 && ca[i] < 65375) {// 将其它全角字符转换为半角字符
                // Codes 65281 to 65374 become 33 to 126. For example, 65313 minus 65248 gives 65,
                // which is 'A'.
                ca[i] = (char) (ca[i] - 65248);
            }
        }
        return new String(ca);
    }
}
