/*
 * Chat list adapter that adds eleven row kinds to those of its base class: a member record card,
 * survey, survey reply, survey evaluation, article and referral rows, each with a left and right
 * version. getItemViewType picks a row kind from the message's direction and type, and falls back
 * to the base class for anything it does not handle. createItemView inflates the layout for that
 * kind and stores a RecordViewHolder as the view's tag. bindViews then finds the extra controls,
 * bindByType fills them from the message, and bindClickListeners wires them up. In privacy mode,
 * attachment and record messages are turned into a plain text row that shows a notice in place of
 * their content.
 */
package com.ralsadex.mhs.phone.chat.message;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalroza.consultantionsdk.model.ChatMessage;
import com.jalroza.consultantionsdk.im.ConsultApi;
import com.jalroza.consultantionsdk.model.PatientInfo;
import com.ralsadex.mhs.android.tools.StringUtil;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.e.StoragePaths;

import java.io.File;

/**
 * 聊天消息Adapter，在基类之上增加档案、问卷、评价、文章和转诊消息的显示
 */
public class MessageAdapter extends ChatMessageAdapter {

    /**
     * Left row kinds use 8–12, right row kinds 13–16 and referral rows 17–18. These values must
     * not clash with the base types 2, 3, 5 and 6. Android list adapters also need every returned
     * type to be below getViewTypeCount(), so adding a constant means raising the count below.
     */
    private static final int VIEW_TYPE_LEFT_RECORD = 8;
    private static final int VIEW_TYPE_LEFT_QUESTION = 9;
    private static final int VIEW_TYPE_LEFT_QUESTION_RESP = 10;
    private static final int VIEW_TYPE_LEFT_QUESTION_EVALUATE = 11;
    private static final int VIEW_TYPE_LEFT_ARTICLE = 12;

    private static final int VIEW_TYPE_RIGHT_QUESTION = 13;
    private static final int VIEW_TYPE_RIGHT_QUESTION_RESP = 14;
    private static final int VIEW_TYPE_RIGHT_QUESTION_EVALUATE = 15;
    private static final int VIEW_TYPE_RIGHT_ARTICLE = 16;

    private static final int VIEW_TYPE_LEFT_REFERRED = 17;
    private static final int VIEW_TYPE_RIGHT_REFERRED = 18;

    /**
     * 是否处于隐私模式
     */
    public boolean privacyMode = false;

    public MessageAdapter(Context context) {
        super(context);
    }

    @Override
    public int getViewTypeCount() {
        // The eleven added types are the constants 8 to 18. Any new type needs this number raised
        // as well, or the list can fail when it recycles views.
        return super.getViewTypeCount() + 11;
    }


    @Override
    public int getItemViewType(int position) {

        // The message is read from the base class's list at the same position the list asks for.
        ChatMessage msg = messages.get(position);
        int viewType = -1;

        // 2,3,5,6 为基类中的视图类型
        if (msg.direction == 1){//左边的
            if(msg.type == 4){//档案
                if (!privacyMode) {
                    viewType = VIEW_TYPE_LEFT_RECORD;
                } else {
                    // The notice text is written into the message object itself. The message keeps
                    // that text even after privacyMode is turned off, and it is then shown as a
                    // base text row of type 2.
                    msg.content = context.getString(R.string.chat_detail_init_msg_privacy);
                    viewType = 2;

                }
            }else if (msg.type == 5){
                // Types 5 and 6 on the left are both shown as the base text row 2.
                viewType = 2;
            }else if (msg.type == 6){
                viewType = 2;
            }else if (msg.type == 2){
                if(!privacyMode){
                    viewType = 3;
                }else{//隐私模式下以文字提示代替
                    msg.content = context.getString(R.string.chat_detail_init_msg_privacy);
                    viewType = 2;
                }
            }else if(msg.type == 8){//问卷
                viewType = VIEW_TYPE_LEFT_QUESTION;
            }else if(msg.type == 11){//问卷答复
                viewType = VIEW_TYPE_LEFT_QUESTION_RESP;
            }else if(msg.type == 12){//评价
                viewType = VIEW_TYPE_LEFT_QUESTION_EVALUATE;
            }else if(msg.type == 9){//文章
                viewType = VIEW_TYPE_LEFT_ARTICLE;
            }else if(msg.type == 106){
                viewType = VIEW_TYPE_LEFT_REFERRED;
            }
        }else {//右边的
            // The right side has no case for type 4 or type 6, so those messages go to the base
            // class. Type 2 falls back to text row 5 in privacy mode, in the same way as on the
            // left.
            if (msg.type == 2){
                if(!privacyMode){
                    viewType = 6;
                }else{//隐私模式下以文字提示代替
                    msg.content = context.getString(R.string.chat_detail_init_msg_privacy);
                    viewType = 5;
                }
            }else if (msg.type == 5){
                viewType = 5;
            }else if(msg.type == 8){//问卷
                viewType = VIEW_TYPE_RIGHT_QUESTION;
            }else if(msg.type == 11){//问卷答复
                viewType = VIEW_TYPE_RIGHT_QUESTION_RESP;
            }else if(msg.type == 12){//评价
                viewType = VIEW_TYPE_RIGHT_QUESTION_EVALUATE;
            }else if(msg.type == 9){//文章
                viewType = VIEW_TYPE_RIGHT_ARTICLE;
            }else if(msg.type == 106){
                viewType = VIEW_TYPE_RIGHT_REFERRED;
            }
        }
        // Example: a right-side message of type 4 leaves viewType at -1, so the base class decides
        // its row kind. A left type 4 message with privacyMode off returns 8.
        return viewType < 0 ? super.getItemViewType(position) : viewType;
    }


    @Override
    protected View createItemView(int viewType) {
        View convertView = null;
        // Each added type gets a fresh RecordViewHolder, filled by bindViews before it is stored
        // as the view's tag. The tag is what links a recycled view back to its holder.
        if (viewType == VIEW_TYPE_LEFT_RECORD) {
            RecordViewHolder holder = new RecordViewHolder();
            convertView = inflater.inflate(R.layout.item_uchat_left_record, null);
            bindViews(convertView, holder);
            convertView.setTag(holder);
        } else if (viewType == VIEW_TYPE_LEFT_QUESTION) {
            RecordViewHolder holder = new RecordViewHolder();
            convertView = inflater.inflate(R.layout.item_uchat_left_question, null);
            bindViews(convertView, holder);
            convertView.setTag(holder);
        } else if (viewType == VIEW_TYPE_LEFT_QUESTION_RESP) {
            RecordViewHolder holder = new RecordViewHolder();
            convertView = inflater.inflate(R.layout.item_uchat_left_question_resp, null);
            bindViews(convertView, holder);
            convertView.setTag(holder);
        } else if (viewType == VIEW_TYPE_LEFT_QUESTION_EVALUATE) {
            RecordViewHolder holder = new RecordViewHolder();
            convertView = inflater.inflate(R.layout.item_uchat_left_question_evaluate, null);
            bindViews(convertView, holder);
            convertView.setTag(holder);
        } else if (viewType == VIEW_TYPE_LEFT_ARTICLE) {
            RecordViewHolder holder = new RecordViewHolder();
            convertView = inflater.inflate(R.layout.item_uchat_left_article, null);
            bindViews(convertView, holder);
            convertView.setTag(holder);
        }else if (viewType == VIEW_TYPE_RIGHT_QUESTION) {
            RecordViewHolder holder = new RecordViewHolder();
            convertView = inflater.inflate(R.layout.item_uchat_right_question, null);
            bindViews(convertView, holder);
            convertView.setTag(holder);
        } else if (viewType == VIEW_TYPE_RIGHT_QUESTION_RESP) {
            RecordViewHolder holder = new RecordViewHolder();
            convertView = inflater.inflate(R.layout.item_uchat_right_question_resp, null);
            bindViews(convertView, holder);
            convertView.setTag(holder);
        } else if (viewType == VIEW_TYPE_RIGHT_QUESTION_EVALUATE) {
            RecordViewHolder holder = new RecordViewHolder();
            convertView = inflater.inflate(R.layout.item_uchat_right_question_evaluate, null);
            bindViews(convertView, holder);
            convertView.setTag(holder);
        } else if (viewType == VIEW_TYPE_RIGHT_ARTICLE) {
            RecordViewHolder holder = new RecordViewHolder();
            convertView = inflater.inflate(R.layout.item_uchat_right_article, null);
            bindViews(convertView, holder);
            convertView.setTag(holder);
        }else if (viewType == VIEW_TYPE_LEFT_REFERRED) {
            RecordViewHolder holder = new RecordViewHolder();
            convertView = inflater.inflate(R.layout.item_row_left_referred, null);
            bindViews(convertView, holder);
            convertView.setTag(holder);
        }else if (viewType == VIEW_TYPE_RIGHT_REFERRED){
            RecordViewHolder holder = new RecordViewHolder();
            convertView = inflater.inflate(R.layout.item_row_right_referred,null);
            bindViews(convertView,holder);
            convertView.setTag(holder);
        } else {
            // Base row kinds are created entirely by the base class.
            convertView = super.createItemView(viewType);
        }

        return convertView;
    }


    /**
     * 绑定视图到ViewHolder.<br>
     * 子类可复写此方法, 并在其中调用super.bindViews(view, holder),
     * 以复用基类中代码，再加上子类布局中特定的控件绑定。<br>
     * 在这种情况下，需要在getViewTypeCount,getItemViewType和createItemView三个方法中
     * 处理好子类视图类型处理，可参考本类的做法。
     */
    @Override
    protected void bindViews(View view, ChatMessageAdapter.ViewHolder holder) {
        // The base controls are bound first. The extra lookups run only for RecordViewHolder, so
        // base holders are left unchanged. findViewById returns null for ids a layout does not
        // contain, so some fields stay null depending on the layout.
        super.bindViews(view, holder);

        if (holder instanceof RecordViewHolder) {
            final RecordViewHolder mHolder = (RecordViewHolder) holder;
            mHolder.pictureLayout = view.findViewById(R.id.pictureLayout);
            mHolder.recordImage = (ImageView) view.findViewById(R.id.recordImageIv);
            mHolder.recordName = (TextView) view.findViewById(R.id.recordNameTv);
            mHolder.recordSex = (TextView) view.findViewById(R.id.recordSexTv);
            mHolder.recordLayout = (LinearLayout) view.findViewById(R.id.recordLayout);
            mHolder.messageText = (TextView) view.findViewById(R.id.vMsg1);
            mHolder.seeButton = view.findViewById(R.id.vSeeBtn);
        }
    }

    @Override
    protected void bindByType(int viewType,ChatMessage msg,ViewHolder _holder) {

        // Each branch casts to RecordViewHolder, which holds because createItemView only creates
        // that holder class for these view types.
        if(viewType == VIEW_TYPE_LEFT_RECORD) {//绑定档案
            RecordViewHolder holder = (RecordViewHolder)_holder;
            bindRecordContent(msg,holder);
        }else if(viewType == VIEW_TYPE_LEFT_QUESTION || viewType == VIEW_TYPE_RIGHT_QUESTION) {//绑定问题
            RecordViewHolder holder = (RecordViewHolder)_holder;
            bindQuestionContent(msg,holder);
        }else if(viewType == VIEW_TYPE_LEFT_QUESTION_RESP || viewType == VIEW_TYPE_RIGHT_QUESTION_RESP) {//绑定问题回复
            RecordViewHolder holder = (RecordViewHolder)_holder;
            bindQuestionRespContent(msg,holder);
        }else if(viewType == VIEW_TYPE_LEFT_QUESTION_EVALUATE || viewType == VIEW_TYPE_RIGHT_QUESTION_EVALUATE) {//绑定问题评价
            RecordViewHolder holder = (RecordViewHolder)_holder;
            bindQuestionEvaluateContent(msg,holder);
        }else if(viewType == VIEW_TYPE_LEFT_ARTICLE || viewType == VIEW_TYPE_RIGHT_ARTICLE) {//绑定文章
            RecordViewHolder holder = (RecordViewHolder)_holder;
            bindArticleContent(msg,holder);
        }else if(viewType == VIEW_TYPE_LEFT_REFERRED || viewType == VIEW_TYPE_RIGHT_REFERRED){
            RecordViewHolder holder = (RecordViewHolder) _holder;
            bindReferredContent(msg,holder);
        }

        // The base binding always runs after the added one, for both added and base row kinds.
        super.bindByType(viewType,msg,_holder);
    }

    @Override
    protected void bindClickListeners(ViewHolder holder, int position) {
        // Each control gets a listener only if its layout contains it. The view id passed along
        // lets a single handler tell the record area, the view button and the picture area apart.
        if (holder instanceof RecordViewHolder) {
            RecordViewHolder viewHolder = (RecordViewHolder) holder;
            if (viewHolder.recordLayout != null) {
                attachClickListeners(holder, viewHolder.recordLayout, R.id.recordLayout, position);
            }
            if (viewHolder.seeButton != null) {
                attachClickListeners(holder, viewHolder.seeButton, R.id.vSeeBtn, position);
            }
            if(viewHolder.pictureLayout!=null){
                attachClickListeners(holder, viewHolder.pictureLayout, R.id.pictureLayout, position);
            }
        }

        // The base listeners are attached after the added ones, for every holder.
        super.bindClickListeners(holder, position);
    }

    @Override
    protected void bindAvatar(ChatMessage msg, ViewHolder holder) {
        // Both directions do the same thing: show the default avatar first, so a reused row does
        // not show the previous sender's picture, then start loading the URL if it is not empty.
        // Directions other than 1 and 2 leave the avatar as it was.
        if (msg.direction == 1) {
            if (StringUtil.isNotEmpty(msg.avatarUrl)) {
                holder.avatarView.setImageResource(R.drawable.ic_default_user);
                if (holder.avatarView != null) {
                    imageLoader.loadImage(holder.avatarView, msg.avatarUrl);
                }
            } else {
                holder.avatarView.setImageResource(R.drawable.ic_default_user);
            }
        } else if (msg.direction == 2) {
            if (StringUtil.isNotEmpty(msg.avatarUrl)) {
                holder.avatarView.setImageResource(R.drawable.ic_default_user);
                if (holder.avatarView != null) {
                    imageLoader.loadImage(holder.avatarView, msg.avatarUrl);
                }
            } else {
                holder.avatarView.setImageResource(R.drawable.ic_default_user);
            }
        }
    }



    /**
     * The record card shows the member's name and sex from the message, and the portrait is looked
     * up by memberId.
     */
    protected void bindRecordContent(ChatMessage msg,RecordViewHolder holder){
        holder.recordName.setText(msg.memberName);
        holder.recordSex.setText(msg.memberSex);
        loadPortrait(holder,msg.memberId);
    }


    //加载档案头像
    protected void loadPortrait(final RecordViewHolder holder,long recordId) {
        // Portraits are cached per record as p<id>.jpg in a fixed folder under external storage;
        // for example, recordId 42 gives p42.jpg.
        String filename = "p" + recordId + ".jpg";
        String path = StoragePaths.getExternalRoot() + "/FortuneDr/pro/emr/portraits/";
        File headImageFile = new File(path,filename);
        // The tag is set before either branch runs, so a later bind of this holder replaces it.
        // The download callback compares against this tag, so a late result is not drawn into a
        // row that now shows another record.
        holder.recordImage.setTag(headImageFile.getPath());
        if (headImageFile.exists()) {
            //文件已存在,则直接显示
            Bitmap bitmap = imageLoader.loadImageFromLocal(headImageFile.getPath());
            holder.recordImage.setImageBitmap(bitmap);
        }else {
            // If the file is missing, the default is shown now and the portrait is downloaded to
            // the same path and name. The callback fills this holder when the download reports
            // back, unless the holder has since been bound to another record.
            holder.recordImage.setImageResource(R.drawable.ic_default_user);
            ConsultApi.downloadHeadImage((int)recordId, path, filename, new PortraitDownloadCallback(this,holder,headImageFile.getPath()));
        }
    }



    /**
     * 绑定问题的内容到页面中
     * @param msg
     * @param holder
     */
    protected void bindQuestionContent(ChatMessage msg,RecordViewHolder holder){
        // contentText comes from the base holder and shows the survey label, while messageText
        // shows the title. The send status is refreshed on every bind.
        holder.contentText.setText(msg.surveyLabel);
        holder.messageText.setText(msg.surveyTitle);
        updateSendStatus(holder,msg.status);

    }

    /**
     * 绑定问题回复内容到页面中
     * @param msg
     * @param holder
     */
    protected void bindQuestionRespContent(ChatMessage msg,RecordViewHolder holder){
        // A survey reply row shows only the survey title, together with its send status.
        holder.contentText.setText(msg.surveyTitle);
        updateSendStatus(holder,msg.status);
    }

    /**
     * 绑定问题评价内容
     * @param msg
     * @param holder
     */
    protected void bindQuestionEvaluateContent(ChatMessage msg,RecordViewHolder holder){
        // An evaluation row is bound the same way as a reply row: title plus send status.
        holder.contentText.setText(msg.surveyTitle);
        updateSendStatus(holder,msg.status);
    }

    /**
     * 文章消息
     * @param msg
     * @param holder
     */
    protected void bindArticleContent(ChatMessage msg,RecordViewHolder holder){
        // An article row shows its heading in contentText and its caption in messageText.
        holder.contentText.setText(msg.articleHeading);
        holder.messageText.setText(msg.articleCaption);
        updateSendStatus(holder,msg.status);
    }

    /**
     * Gson returns null for a null or empty extraJson, which leaves the row as it was bound
     * before. Parse errors are caught and only printed, with the same result.
     */
    protected void bindReferredContent(ChatMessage msg,RecordViewHolder holder){
        // Each call builds a new Gson instance to parse the patient info carried in extraJson.
        Gson gson = new Gson();
        try {
            PatientInfo patientInfo = gson.fromJson(msg.extraJson,PatientInfo.class);

            if (patientInfo != null){
                String gender;
                // Only sex value 1 gives the female label; every other value, including 0 and
                // unknown codes, shows male. For example, age 30 with sex 1 gives "30岁," followed
                // by the female string.
                if(patientInfo.sex == 1){//女=1
                    gender = context.getString(R.string.female);
                }else{
                    gender = context.getString(R.string.male);
                }
                holder.recordSex.setText(patientInfo.age +"岁," + gender);
                holder.recordName.setText(patientInfo.name);
                // recordImage is set only if the referral layout contains recordImageIv. The
                // default picture is shown first, while the head portrait URL loads.
                if(holder.recordImage != null){
                    holder.recordImage.setImageResource(R.drawable.ic_default_user);
                    imageLoader.loadImage(holder.recordImage,patientInfo.headPortrait);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A single holder class serves all eleven added row kinds. Fields whose ids are missing from a
     * given layout stay null, which is why click wiring and referral binding check them before
     * use.
     */
    protected static class RecordViewHolder extends ViewHolder {
        public View pictureLayout;
        public ImageView recordImage;//档案头像
        public TextView recordName;//档案名称
        public TextView recordSex;//性别
        public LinearLayout recordLayout;//点击去档案布局
        public TextView messageText;//文字
        public View seeButton;//查看按钮
    }
}
