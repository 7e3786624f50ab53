/*
 * Feeds a list view with bulletin rows, each built from a ChatMessage whose content is JSON that
 * Gson parses into a GroupMessage carrying the doctor's name and portrait and the message text.
 * setItems or setData copies a list in. Until then getCount reports zero, so getView is asked for
 * rows only after a list has been set. Portraits go through one ImageLoader and fall back to a
 * default head drawable when no bitmap comes back.
 */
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

import com.google.gson.Gson;
import com.jalroza.consultantionsdk.model.ChatMessage;
import com.jalroza.consultantionsdk.model.GroupMessage;
import com.ralsadex.mhs.android.tools.DateUtils;
import com.ralsadex.mhs.android.tools.ImageLoader;
import com.ralsadex.mhs.android.tools.ValidationUtils;
import com.ralsadex.mhs.phone.chat.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告列表Adapter
 */
public class BulletinListAdapter extends BaseAdapter {
    private Context context;
    private List<ChatMessage> items;
    private Gson gson = new Gson();
    private ImageLoader bitmapLoader;

    public BulletinListAdapter(Context ctx) {
        this.context = ctx;
        bitmapLoader = new ImageLoader();
    }

    @Override
    public int getCount() {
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
        BulletinViewHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.item_list_chat_initiator_bulletin, null);
            holder = new BulletinViewHolder();
            holder.portrait = (ImageView) convertView.findViewById(R.id.vPortrait);

            holder.name = (TextView) convertView.findViewById(R.id.vChatName);
            holder.time = (TextView) convertView.findViewById(R.id.vChatTime);
            holder.message = (TextView) convertView.findViewById(R.id.vChatMsg);

            convertView.setTag(holder);
        }
        else {
            holder = (BulletinViewHolder) convertView.getTag();
        }

        ChatMessage bulletin = items.get(position);
        // When parsing yields null, nothing below is bound and the row is returned as it is.
        GroupMessage groupMessage = gson.fromJson(bulletin.getContent(), GroupMessage.class);
        if (null != groupMessage) {
            if (null != groupMessage.doctor) {
                holder.name.setText(groupMessage.doctor.name);
                Bitmap bitmap = null;
                if (!TextUtils.isEmpty(groupMessage.doctor.head)) {
                    // The portrait URL is requested resized with 150. The returned bitmap decides
                    // the fallback: a null result, or an empty head where loading is skipped,
                    // shows the default head.
                    bitmap = bitmapLoader.loadImage(holder.portrait,
                            ValidationUtils.getResizedImageUrl(groupMessage.doctor.head, 150));
                }

                if (null == bitmap) {
                    holder.portrait.setImageResource(R.drawable.icon_moren_head);
                }
            }

            try {
                // Only a positive creation time is formatted. The catch keeps a formatting failure
                // from stopping the message text from being set.
                if (bulletin.dateCreated > 0) {
                    holder.time.setText(DateUtils.formatRelativeTime(context, bulletin.dateCreated));
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            holder.message.setText(groupMessage.msg);
        }

        return convertView;
    }

    class BulletinViewHolder {
        ImageView portrait;
        TextView name;
        TextView time;
        TextView message;
    }

    public void setItems(List<ChatMessage> items) {
        // The list is copied, so later changes to the caller's list don't reach the adapter. This
        // method does not refresh the view itself.
        this.items = new ArrayList<ChatMessage>(items);
    }

    /**
     * src must be non-null. Char 12288 becomes 32, and each char strictly between 65280 and 65375
     * is lowered by 65248, so 65281 to 65374 become 33 to 126 (65313 becomes 65). Every other char
     * is kept.
     */
    public static String toHalfWidth(String src) {
        char[] ca = src.toCharArray();
        for (int i = 0; i < ca.length; i++) {
            if (ca[i] == 12288) {// 将全角空格转换为半角空格
                ca[i] = 32;
            }
            else if (ca[i] > 65280 && ca[i] < 65375) {// 将其它全角字符转换为半角字符
                ca[i] = (char) (ca[i] - 65248);
            }
        }
        return new String(ca);
    }

    public void setData(List<ChatMessage> items) {
        setItems(items);
    }
}
