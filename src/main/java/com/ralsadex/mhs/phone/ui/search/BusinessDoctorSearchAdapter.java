/*
 * Builds each row of a doctor search result list. Each row highlights the search keyword in the
 * doctor's name and shows title, score and head portrait, and for doctors with a positive userId
 * and a service list it also shows a business block with consult, phone and video entries. Rows
 * are recycled through a view holder kept as the row view's tag, so every branch sets visibility
 * and content both ways. getView writes back into the Doctor items: it caps totalScore and fills
 * the parsed price fields of some services. As a result, the list changes as rows are displayed.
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

import com.google.gson.Gson;
import com.ralsadex.mhs.android.tools.ImageLoader;
import com.ralsadex.mhs.android.tools.ScoreFormatter;
import com.ralsadex.mhs.android.tools.ValidationUtils;
import com.ralsadex.mhs.phone.skin.SkinManager;
import com.ralsadex.mhs.phone.http.bean.doctor.Doctor;
import com.ralsadex.mhs.phone.http.bean.member.DoctorService;
import com.ralsadex.mhs.phone.utilities.R;

import java.lang.reflect.Type;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 带业务服务信息的医生搜索适配器.
 */
public class BusinessDoctorSearchAdapter extends KeywordListAdapter<Doctor> { // NOSONAR
    /**
     * One loader instance serves the head portraits of every row this adapter draws.
     */
    protected ImageLoader imageLoader = new ImageLoader();


    public BusinessDoctorSearchAdapter(Context context, List<Doctor> list, String keyword) {
        super(context, list, keyword);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        BusinessDoctorViewHolder holder;

        // A null convertView means there is no recycled row, so every child is looked up once and
        // cached in the holder. Reused rows skip findViewById entirely.
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.item_list_search_doctor_businese, null);
            holder = new BusinessDoctorViewHolder();

            holder.headImage = (ImageView) rowView.findViewById(R.id.doctorImageView);
            holder.nameText = (TextView) rowView.findViewById(R.id.doctorNameTv);
            holder.titleText = (TextView) rowView.findViewById(R.id.doctorTitleTv);
            holder.specialityText = (TextView) rowView.findViewById(R.id.specialityTv);
            holder.evaluateLayout = rowView.findViewById(R.id.vEvaluateLayout);
            holder.totalScoreText = (TextView) rowView.findViewById(R.id.totalScoreTv);
            holder.peopleCountText = (TextView) rowView.findViewById(R.id.peopleCountTv);
            holder.scoreBar = (RatingBar) rowView.findViewById(R.id.totalScoreBar);
            holder.dividerLine = rowView.findViewById(R.id.vDividerLine);
            holder.businessLayout = rowView.findViewById(R.id.vBusineseLayout);
            holder.consultLayout = rowView.findViewById(R.id.vBusConsultLayout);
            holder.consultIcon = (ImageView) rowView.findViewById(R.id.vBusConsult);
            holder.consultPriceText = (TextView) rowView.findViewById(R.id.vConsuPrice);
            holder.consultPriceUnitText = (TextView) rowView.findViewById(R.id.vConsuPriceUnit);
            holder.consultNotOpenView = rowView.findViewById(R.id.vConsuUnOpen);
            holder.phoneLayout = rowView.findViewById(R.id.vBusPhoneLayout);
            holder.phoneIcon = (ImageView) rowView.findViewById(R.id.vBusPhone);
            holder.phonePriceText = (TextView) rowView.findViewById(R.id.vPhonePrice);
            holder.phonePriceUnitText = (TextView) rowView.findViewById(R.id.vPhonePriceUnit);
            holder.phoneNotOpenView = rowView.findViewById(R.id.vPhoneUnOpen);
            holder.videoLayout = rowView.findViewById(R.id.vBusVideoLayout);
            holder.videoIcon = (ImageView) rowView.findViewById(R.id.vBusVideo);
            holder.videoPriceText = (TextView) rowView.findViewById(R.id.vVideoPrice);
            holder.videoPriceUnitText = (TextView) rowView.findViewById(R.id.vVideoPriceUnit);
            holder.videoNotOpenView = rowView.findViewById(R.id.vVideoUnOpen);

            rowView.setTag(holder);
        } else {
            holder = (BusinessDoctorViewHolder) rowView.getTag();
        }

        Doctor doctor =  items.get(position);

        //名称的关键字高亮显示
        if (!TextUtils.isEmpty(keyword)) {
            SpannableString text = new SpannableString(doctor.name);
            // Pattern.quote makes the keyword match literally, so characters such as '.' or '+'
            // typed by the user are not read as regex syntax.
            Pattern p = Pattern.compile(Pattern.quote(keyword));
            Matcher m = p.matcher(text);
            // The highlight color is read from the current skin under "title_bar_bg", with the
            // app's own title bar color resource passed as the default.
            int color = SkinManager.getSkinColor(context, "title_bar_bg", context.getResources().getColor(R.color.title_bar_bg));
            // Each match gets its own span, so every occurrence is colored. For example, keyword
            // "an" in "Jan Hanan" colors ranges [1,3), [5,7) and [7,9).
            while (m.find()) {
                int start = m.start();
                int end = m.end();
                text.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.nameText.setText(text);
        } else {
            holder.nameText.setText(doctor.name);
        }
        holder.specialityText.setText(doctor.speciality);

        // A doctor whose type is 1 gets no title and no evaluation block. Every other type shows
        // both, and they must be made visible again because the row may be recycled.
        if(1 == doctor.type) {
            holder.evaluateLayout.setVisibility(View.GONE);
            holder.titleText.setVisibility(View.GONE);
        }else {
            holder.titleText.setVisibility(View.VISIBLE);
            // A non-empty aptitudeType takes precedence over jobTitle as the displayed title.
            if(doctor.aptitudeType == null || "".equals(doctor.aptitudeType)){
                holder.titleText.setText(doctor.jobTitle);
            }else{
                holder.titleText.setText(doctor.aptitudeType);
            }

            holder.evaluateLayout.setVisibility(View.VISIBLE);
            // The cap is written into the Doctor object itself and keeps the score within the
            // rating bar's maximum of 10. For example, 12.5 is stored and shown as 10.
            if(doctor.totalScore > 10){
                doctor.totalScore = 10;
            }
            holder.totalScoreText.setText(ScoreFormatter.format(doctor.totalScore));
            holder.peopleCountText.setText(doctor.evaluateNumber+"人点评");
            holder.scoreBar.setMax(10);
            // The cast truncates, so a score of 7.8 fills the bar to 7 of 10.
            holder.scoreBar.setProgress((int)doctor.totalScore);
        }
        // The default head image is set first so that a recycled row never keeps the previous
        // doctor's portrait, whether while loading or when there is no portrait URL.
        holder.headImage.setImageResource(R.drawable.icon_moren_head);
        if (doctor.headPortrait != null && !"".equals(doctor.headPortrait)) {
            imageLoader.loadImage(holder.headImage, ValidationUtils.getLimitSizeImageUrl(doctor.headPortrait, 150));
        }

        // The business block appears only when the doctor has a positive userId and a non-null
        // service list.
        if(doctor.userId <= 0 || doctor.services == null){
        	holder.dividerLine.setVisibility(View.GONE);
        	holder.businessLayout.setVisibility(View.GONE);
        }else{
            holder.dividerLine.setVisibility(View.VISIBLE);
            holder.businessLayout.setVisibility(View.VISIBLE);

            // The loop keeps the last service of each type, so if two entries share a type the
            // later one wins. Types 3 and 4 have no row of their own, but they count toward
            // keeping the block visible.
            DoctorService consultService = null;
            DoctorService phoneService = null;
            DoctorService videoService = null;
            DoctorService freeService = null;
            DoctorService comboService = null;
            for (DoctorService serverItem : doctor.services) {
                if(serverItem.serviceType == 0 ){
                    consultService = serverItem;
                } else if(serverItem.serviceType == 1 ){
                    phoneService = serverItem;
                } else if(serverItem.serviceType == 2 ){
                    videoService = serverItem;
                } else if(3 == serverItem.serviceType ){
                    freeService = serverItem;
                    //解析价格规则
                    Gson gson = new Gson();
                    try {
                        serverItem.priceRules = gson.fromJson(serverItem.priceRule, DoctorService.DoctorServicePriceRule.class);
                    } catch (Exception e) { // NOSONAR
                    }
                } else if(4 == serverItem.serviceType ){
                    comboService = serverItem;
                    //解析服务组合
                    Gson gson = new Gson();
                    try {
                        // The generic type ArrayList<ServerPkService> has to come from a TypeToken
                        // subclass, because a plain Class cannot carry the element type to Gson.
                        Type type = new ServiceComboTypeToken(this).getType();

                        serverItem.comboPKItems = gson.fromJson(serverItem.priceRule, type);
                    } catch (Exception e) { // NOSONAR
                    }
                }
            }

            // When no known service type was found, the block is hidden. The three rows below are
            // still updated, but inside the hidden parent.
            if(consultService == null && phoneService == null && videoService == null && freeService == null && comboService == null){
                holder.dividerLine.setVisibility(View.GONE);
                holder.businessLayout.setVisibility(View.GONE);
            }

            // A missing service and a service with status 0 both show the disabled icon and the
            // not-open view. Any other status shows the price.
            if(consultService != null && consultService.status != 0) {
                holder.consultLayout.setVisibility(View.VISIBLE);
                holder.consultIcon.setImageResource(R.drawable.ic_doc_bus_consult_sm);
                holder.consultPriceText.setVisibility(View.VISIBLE);
                holder.consultPriceUnitText.setVisibility(View.VISIBLE);
                // The price is truncated to an integer, so 29.9 is shown as "29".
                holder.consultPriceText.setText(""+(int)consultService.price);
                holder.consultNotOpenView.setVisibility(View.GONE);
            }else{
                holder.consultLayout.setVisibility(View.VISIBLE);
                holder.consultIcon.setImageResource(R.drawable.ic_doc_bus_consult_sm_dis);
                holder.consultPriceText.setVisibility(View.GONE);
                holder.consultPriceUnitText.setVisibility(View.GONE);
                holder.consultNotOpenView.setVisibility(View.VISIBLE);
            }

            if(phoneService != null && phoneService.status != 0) {
                holder.phoneLayout.setVisibility(View.VISIBLE);
                holder.phoneIcon.setImageResource(R.drawable.ic_doc_bus_phone_sm);
                holder.phonePriceUnitText.setVisibility(View.VISIBLE);
                holder.phonePriceText.setVisibility(View.VISIBLE);
                holder.phonePriceText.setText(""+(int)phoneService.price);
                holder.phoneNotOpenView.setVisibility(View.GONE);
            }else{
                holder.phoneLayout.setVisibility(View.VISIBLE);
                holder.phoneIcon.setImageResource(R.drawable.ic_doc_bus_phone_sm_dis);
                holder.phonePriceText.setVisibility(View.GONE);
                holder.phonePriceUnitText.setVisibility(View.GONE);
                holder.phoneNotOpenView.setVisibility(View.VISIBLE);
            }

            if(videoService != null && videoService.status != 0) {
                holder.videoLayout.setVisibility(View.VISIBLE);
                holder.videoIcon.setImageResource(R.drawable.ic_doc_bus_video_sm);
                holder.videoPriceUnitText.setVisibility(View.VISIBLE);
                holder.videoPriceText.setVisibility(View.VISIBLE);
                holder.videoPriceText.setText(""+(int)videoService.price);
                holder.videoNotOpenView.setVisibility(View.GONE);
            }else{
                holder.videoLayout.setVisibility(View.VISIBLE);
                holder.videoIcon.setImageResource(R.drawable.ic_doc_bus_video_sm_dis);
                holder.videoPriceUnitText.setVisibility(View.GONE);
                holder.videoPriceText.setVisibility(View.GONE);
                holder.videoNotOpenView.setVisibility(View.VISIBLE);
            }
        }

        return rowView;
    }

    /**
     * Nothing is kept between searches here, so the reset hook has no work to do.
     */
    @Override
    public void onReset() {
    }

    //viewHolder
    private static class BusinessDoctorViewHolder { // NOSONAR
        private ImageView headImage;
        private TextView nameText;
        private TextView titleText;
        private TextView specialityText;
        private View evaluateLayout;
        private TextView totalScoreText;
        private TextView peopleCountText;
        private RatingBar scoreBar;
        private View dividerLine;
        private View businessLayout;
        private View consultLayout;
        private ImageView consultIcon;
        private TextView consultPriceText;
        private TextView consultPriceUnitText;
        private View consultNotOpenView;
        private View phoneLayout;
        private ImageView phoneIcon;
        private TextView phonePriceText;
        private TextView phonePriceUnitText;
        private View phoneNotOpenView;
        private View videoLayout;
        private ImageView videoIcon;
        private TextView videoPriceText;
        private TextView videoPriceUnitText;
        private View videoNotOpenView;
    }
}
