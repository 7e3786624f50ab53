/*
 * Renders consultation search results as rows showing the department, a relative time, a
 * sex-and-age line, an attachment marker and the question with each literal occurrence of the
 * keyword colored. The context, inflater, items and keyword come from KeywordListAdapter. setItems
 * and setData replace the backing list by reference, without copying. Each row keeps its views in
 * a tag-held view holder.
 */
package com.ralsadex.mhs.phone.chat.initiator.list;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalroza.consultantionsdk.model.ImConsultation;
import com.ralsadex.mhs.android.tools.DateUtils;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.skin.SkinManager;
import com.ralsadex.mhs.phone.ui.search.KeywordListAdapter;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchResultListAdapter extends KeywordListAdapter<ImConsultation> {
    private static final String TAG = "ConversationSearchResultListAdapter";

    public SearchResultListAdapter(Context context, List<ImConsultation> items, String keyword) {
        super(context, items, keyword);
    }

    @Override
    public void onReset() {
    }

    public void setItems(List<ImConsultation> items) {
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchResultViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_chat_search_conversation, null);
            holder = new SearchResultViewHolder();

            holder.time = (TextView) convertView.findViewById(R.id.vTime);
            holder.section = (TextView) convertView.findViewById(R.id.vSection);
            holder.message = (TextView) convertView.findViewById(R.id.vMsg);
            holder.information = (TextView) convertView.findViewById(R.id.vInformation);
            holder.attachment = (ImageView) convertView.findViewById(R.id.vAttachment);

            // 保存holder与布局的关联关系
            convertView.setTag(holder);
        }
        else {
            holder = (SearchResultViewHolder) convertView.getTag();
        }

        //获取第position个会话对象
        ImConsultation item = items.get(position);

        holder.section.setText(item.deptName);
        try {
            // recentMessageTime is shown when it is positive; otherwise createTime is shown.
            // Formatting errors are caught and printed, so the rest of the row still binds.
            if (item.recentMessageTime > 0) {
                holder.time.setText(DateUtils.formatRelativeTime(context, item.recentMessageTime));
            }
            else {
                holder.time.setText(DateUtils.formatRelativeTime(context, item.createTime));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        String text = "";
        StringBuilder sb = new StringBuilder();
        // sex 0 picks the male string and any other value picks the female string. The age and the
        // age-unit string follow, so sex 0 with age 35 gives the male string, a comma, 35 and the
        // unit.
        sb.append(
                (item.sex == 0) ? context.getString(R.string.male)
                        : context.getString(R.string.female)).append(",");
        sb.append(item.age).append(context.getString(R.string.age_unit_annum));
        text = sb.toString();
        holder.information.setText(text);

        // The attachment icon is visible only when the consultation has a non-empty image value.
        if (TextUtils.isEmpty(item.image)) {
            holder.attachment.setVisibility(View.GONE);
        }
        else {
            holder.attachment.setVisibility(View.VISIBLE);
        }

        // The message view is set only when the question is non-empty. Without a keyword the plain
        // question is shown.
        if (!TextUtils.isEmpty(item.question)) {
            SpannableString matcherSpannableString = null;
            matcherSpannableString = new SpannableString(item.question);
            Pattern p = null;
            Matcher m = null;
            if (!TextUtils.isEmpty(keyword)) {
                // 关键字按字面匹配高亮
                p = Pattern.compile(Pattern.quote(keyword));
                // Pattern.quote makes regex characters in the keyword match literally, so the
                // keyword "a.b" matches only that exact text.
                m = p.matcher(matcherSpannableString);
                // The highlight color is the skin's title_bar_bg, falling back to the app's own
                // title_bar_bg color resource.
                int colorH = SkinManager.getSkinColor(context, "title_bar_bg",
                        context.getResources().getColor(R.color.title_bar_bg));
                // Each non-overlapping match gets its own span. For the question "headache and
                // headache" and the keyword "headache", the spans cover 0 to 8 and 13 to 21.
                while (m.find()) {
                    int start2 = m.start();
                    int end2 = m.end();
                    ForegroundColorSpan highlightSpan = new ForegroundColorSpan(colorH);
                    matcherSpannableString.setSpan(highlightSpan, start2, end2,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            holder.message.setText(matcherSpannableString);
        }

        return convertView;
    }

    class SearchResultViewHolder {
        TextView time;
        TextView section;
        TextView message;
        TextView information;
        ImageView attachment;
    }

    public void setData(List<ImConsultation> items) {
        setItems(items);
    }
}
