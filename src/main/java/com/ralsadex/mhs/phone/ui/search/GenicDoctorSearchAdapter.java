/*
 * Builds each row of a doctor search result list without the business service block: the name with
 * the search keyword highlighted, then title, speciality, score, review count and head portrait. A
 * row view is reused when the list supplies one, with its child views cached in a holder stored as
 * the view's tag. The keyword, item list, inflater and context all come from the adapter base
 * classes. Scores above 10 are capped in the Doctor object itself, so displaying a row changes the
 * stored item.
 */
package com.ralsadex.mhs.phone.ui.search;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralsadex.mhs.android.tools.ImageLoader;
import com.ralsadex.mhs.android.tools.ScoreFormatter;
import com.ralsadex.mhs.android.tools.ValidationUtils;
import com.ralsadex.mhs.phone.skin.SkinManager;
import com.ralsadex.mhs.phone.http.bean.doctor.Doctor;
import com.ralsadex.mhs.phone.utilities.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 医生搜索适配器.
 */
public class GenicDoctorSearchAdapter extends KeywordListAdapter<Doctor> { // NOSONAR
    protected ImageLoader imageLoader = new ImageLoader();


    public GenicDoctorSearchAdapter(Context context, List<Doctor> list, String keyword) {
        super(context, list, keyword);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        GenicDoctorViewHolder holder;

        if (rowView == null) {
            // Children are looked up once per inflated row and cached in the holder, so recycled
            // rows skip findViewById.
            rowView = inflater.inflate(R.layout.item_list_search_doctor_genic, null);
            holder = new GenicDoctorViewHolder();

            holder.headImage = (ImageView) rowView.findViewById(R.id.doctorImageView);
            holder.nameText = (TextView) rowView.findViewById(R.id.doctorNameTv);
            holder.titleText = (TextView) rowView.findViewById(R.id.doctorTitleTv);
            holder.totalScoreText = (TextView) rowView.findViewById(R.id.totalScoreTv);
            holder.specialityText = (TextView) rowView.findViewById(R.id.specialityTv);
            holder.peopleCountText = (TextView) rowView.findViewById(R.id.peopleCountTv);
            holder.scoreBar = (RatingBar) rowView.findViewById(R.id.totalScoreBar);
            rowView.setTag(holder);
        } else {
            holder = (GenicDoctorViewHolder) rowView.getTag();
        }

        Doctor doctor =  items.get(position);

        //名称关键字高亮显示
        if (!TextUtils.isEmpty(keyword)) {
            SpannableString text = new SpannableString(doctor.name);
            // Quoting makes the typed keyword match literally and case-sensitively, with no regex
            // meaning.
            Pattern p = Pattern.compile(Pattern.quote(keyword));
            Matcher m = p.matcher(text);
            int color = SkinManager.getSkinColor(context, "title_bar_bg", context.getResources().getColor(R.color.title_bar_bg));
            // Every non-overlapping occurrence gets its own colored span. For example, keyword
            // "an" in "Jan Hanan" colors [1,3), [5,7) and [7,9).
            while (m.find()) {
                int start = m.start();
                int end = m.end();
                text.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.nameText.setText(text);
        } else {
            holder.nameText.setText(doctor.name);
        }

        // A non-empty aptitudeType is shown instead of jobTitle.
        if(doctor.aptitudeType == null || "".equals(doctor.aptitudeType)){
            holder.titleText.setText(doctor.jobTitle);
        }else{
            holder.titleText.setText(doctor.aptitudeType);
        }

        // The cap is stored back into the Doctor so the text and the bar agree with the maximum of
        // 10. For example, 11 becomes 10.
        if(doctor.totalScore > 10){
            doctor.totalScore = 10;
        }
        holder.totalScoreText.setText(ScoreFormatter.format(doctor.totalScore));

        holder.specialityText.setText(doctor.speciality);
        holder.peopleCountText.setText(doctor.evaluateNumber+"人点评");
        holder.scoreBar.setMax(10);
        // The cast truncates, so 8.6 shows as progress 8.
        holder.scoreBar.setProgress((int)doctor.totalScore);
        // The default head is set before loading so that a recycled row does not briefly show, or
        // keep, another doctor's portrait.
        holder.headImage.setImageResource(R.drawable.icon_moren_head);
        if (doctor.headPortrait != null && !"".equals(doctor.headPortrait)) {
            imageLoader.loadImage(holder.headImage, ValidationUtils.getLimitSizeImageUrl(doctor.headPortrait, 150));
        }

        return rowView;
    }

    /**
     * The reset hook is empty because this adapter keeps no per-search state.
     */
    @Override
    public void onReset() {
    }

    //viewHolder
    private static class GenicDoctorViewHolder { // NOSONAR
        private ImageView headImage;
        private TextView nameText;
        private TextView titleText;
        private TextView totalScoreText;
        private TextView specialityText;
        private TextView peopleCountText;
        private RatingBar scoreBar;
    }
}
