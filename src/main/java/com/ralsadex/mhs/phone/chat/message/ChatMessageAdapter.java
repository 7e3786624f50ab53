/*
 * Feeds a list of chat messages to a ListView. getItemViewType maps each ChatMessage's direction
 * and type to one of seven row layouts. getView inflates or reuses a row, wires per-view click
 * listeners, then hands the message to a binder for text, picture or voice. The voice and picture
 * binders also change the message itself (status, picturePath, imageMode) and can start a download
 * or an upload; their callbacks write the outcome into the same ChatMessage and call
 * notifyDataSetChanged, which re-runs getView to show the new state. Text from non-system senders
 * goes through the analyzer so recognised words become coloured, clickable spans.
 */
package com.ralsadex.mhs.phone.chat.message;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalroza.consultantionsdk.model.ChatMessage;
import com.jalroza.consultantionsdk.callback.PairCallback;
import com.jalroza.consultantionsdk.im.ConsultApi;
import com.jalroza.consultantionsdk.im.InstantMessageManager;
import com.ralsadex.mhs.android.tools.ApiClient;
import com.ralsadex.mhs.android.tools.DateUtils;
import com.ralsadex.mhs.android.tools.ImageLoader;
import com.ralsadex.mhs.android.tools.PendingDownloads;
import com.ralsadex.mhs.android.tools.StringUtil;
import com.ralsadex.mhs.chat.analyzer.wrapper.AnalyzerWrapper;
import com.ralsadex.mhs.chat.analyzer.wrapper.Word;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.chat.doctor.ui.ClinicChatFragment;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 与医生的聊天消息项的适配器。
 */
public class ChatMessageAdapter extends BaseAdapter
{
    /**
     * View types.
     */
    /** 提示消息 */
    protected static final int VIEW_TYPE_SYS_MSG = 1;
    /** 收到的文本 */
    protected static final int VIEW_TYPE_RECEIVED_MSG = 2;
    /** 收到的图片 */
    protected static final int VIEW_TYPE_RECEIVED_PICTURE = 3;
    /** 收到的声音 */
    protected static final int VIEW_TYPE_RECEIVED_VOICE = 4;
    /** 发送的文本 */
    protected static final int VIEW_TYPE_SEND_MSG = 5;
    /** 发送的图片 */
    protected static final int VIEW_TYPE_SEND_PICTURE = 6;
    /** 发送的声音，与 VIEW_TYPE_SEND_VOICE 同值 */
    protected static final int VIEW_TYPE_SEND_VOICE_LEGACY = 7;
    /** 发送的声音 */
    protected static final int VIEW_TYPE_SEND_VOICE = 7;
    /** count of view types */
    private static final int VIEW_TYPE_COUNT = VIEW_TYPE_SEND_VOICE + 1;

    /**
     * Receives taps forwarded from a row. type is the resource id of the tapped child (avatar,
     * status icon, picture or voice bubble), not one of the view type constants, and row is the
     * list position.
     */
    public static interface OnItemClickListener
    {
        void onItemClick(int type, int row);
    }

    /**
     * Long-press counterpart of OnItemClickListener. The returned value goes back to Android as
     * the consumed flag. The content text also reports its own resource id through this callback.
     */
    public static interface OnItemLongClickListener
    {
        boolean onItemLongClick(int type, int row);
    }

    /**
     * Cached child views of one row, kept as the row's tag. Any field whose id is absent from the
     * inflated layout stays null, which is why the binders test fields before use.
     */
    protected static class ViewHolder
    {
        public ImageView                  avatarView;
        public ImageView                  pictureView;
        public TextView                   contentText;
        public TextView                   timeText;
        public ProgressBar                progressBar;
        public ImageView                  statusView;
        public ImageView                  redPointView;
        public View                       voiceLayout;
        public ImageView                  voiceIcon;

        /**
         * Keyed by the child view's hashCode, so each pressable child keeps one ItemListeners
         * pair. When the row is recycled, that pair is pointed at the new position instead of
         * being replaced.
         */
        public HashMap<Integer, ItemListeners> listenerCache = new HashMap<Integer, ItemListeners>();
    }

    /**
     * Writes the result of a voice download back into its message and redraws the list.
     */
    protected class VoiceDownloadCallback implements ApiClient.ResultCallback
    {
        private ChatMessage message = null;

        public VoiceDownloadCallback(ChatMessage message)
        {
            super();
            this.message = message;
        }

        @Override
        public void onResult(String requestUrl, String storePath)
        {
            if (StringUtil.isNotEmpty(storePath))
            { // 下载成功
                // Status 0 hides the progress bar and error icon, and voiceDuration is read from
                // the stored file.
                message.status = 0;
                message.voicePath = storePath;
                message.voiceDuration = Long.valueOf(InstantMessageManager.getVoiceDurationSeconds(storePath));
            }
            else
            { // 下载失败
                // On failure, status 2 shows the error icon. voicePath becomes empty rather than
                // null, so the next bindVoice takes the branch for an existing path and draws the
                // failed state instead of requesting the file again.
                message.status = 2;
                message.voicePath = "";
                message.voiceDuration = 0l;
            }

            // 强制刷新内容
            notifyDataSetChanged();
        }

        /**
         * 同一消息的回调视为相同
         */
        @Override
        public boolean equals(Object o)
        {
            // Equality is identity of the wrapped ChatMessage, so any collection comparing
            // callbacks with equals treats two callbacks for the same message object as equal.
            if (o instanceof VoiceDownloadCallback)
            {
                VoiceDownloadCallback other = (VoiceDownloadCallback)o;
                return other.message == this.message;
            }
            else
            {
                return false;
            }
        }
    }

    /**
     * Picture version of VoiceDownloadCallback. On success it stores the path and evicts that path
     * from ImageLoader's cache, so an older bitmap cached under the same file name is not reused.
     */
    private class PictureDownloadCallback implements ApiClient.ResultCallback
    {
        private ChatMessage message = null;

        public PictureDownloadCallback(ChatMessage message)
        {
            super();
            this.message = message;
        }

        @Override
        public void onResult(String requestUrl, String storePath)
        {
            if (StringUtil.isNotEmpty(storePath))
            { // 下载成功
                message.status = 0;
                message.picturePath = storePath;
                // 清除缓存，确保加载最新
                ImageLoader.evict(storePath);
            }
            else
            { // 下载失败
                // An empty picturePath is non-null, so the picturePath branches in bindPicture
                // take it on the next bind rather than fetching again (mode 2 may first replace it
                // with a completed cached file).
                message.status = 2;
                message.picturePath = "";
            }

            // 强制刷新内容
            notifyDataSetChanged();
        }

        @Override
        public boolean equals(Object o)
        {
            if (o == null)
            {
                return false;
            }
            else
            {
                if (o instanceof PictureDownloadCallback)
                {
                    PictureDownloadCallback other = (PictureDownloadCallback)o;
                    return other.message == this.message;
                }
                return false;
            }
        }
    }

    /**
     * Keeps the message being uploaded so UploadCallback can update it. The consult id, picture
     * file id, cache directory and flat file name are passed to ConsultApi.
     */
    private class PictureUploader
    {
        ChatMessage message;

        public void upload(ChatMessage message, String fileName)
        {
            this.message = message;

            ConsultApi.uploadConsultImage(message.consultId, message.pictureFileId, ClinicChatFragment.CACHE_DIR, fileName, new UploadCallback(this));
        }
    }

    /** 图片处理结果回调 */
    class UploadCallback implements PairCallback
    {
        final PictureUploader uploader;
        UploadCallback(PictureUploader uploader)
        {
            this.uploader = uploader;
        }

        /**
         * A non-empty fileid means success: status 0 and picturePath set to that id. Otherwise
         * status becomes 2 and picturePath null. In both cases the list is redrawn and
         * ImageLoader's entry for fileid is evicted.
         */
        @Override
        public void onPairReceived(String filepath, String fileid)
        {
            // 结果为空表示失败
            if (StringUtil.isNotEmpty(fileid))
            {
                uploader.message.status = 0;
                uploader.message.picturePath = fileid;
                ChatMessageAdapter.this.notifyDataSetChanged();
            }
            else
            {
                uploader.message.status = 2;
                uploader.message.picturePath = null;
                ChatMessageAdapter.this.notifyDataSetChanged();
            }
            ImageLoader.evict(fileid);
        }
    };

    /**
     * A click listener and a long-click listener that share one type and row. One pair is created
     * per child view and reused on every later bind.
     */
    protected class ItemListeners
    {
        public ItemClickListener     clickListener;
        public ItemLongClickListener longClickListener;

        public ItemListeners(int type, int row)
        {
            super();
            clickListener = new ItemClickListener(type, row);
            longClickListener = new ItemLongClickListener(type, row);
        }
    }

    /**
     * Reads the adapter's itemClickListener at the moment of the click, so a listener set after
     * rows were bound still receives taps. With none set, the tap is ignored.
     */
    private class ItemClickListener implements View.OnClickListener
    {
        int                     type;
        int                     row;

        public ItemClickListener(int type, int row)
        {
            super();
            this.type = type;
            this.row = row;
        }

        /**
         * Called when the owning view is bound to another row, so the recycled listener reports
         * the current position instead of the one it was created with.
         */
        public void setPosition(int type, int row)
        {
            this.type = type;
            this.row = row;
        }

        @Override
        public void onClick(View v)
        {
            if (itemClickListener != null)
            {
                itemClickListener.onItemClick(type, row);
            }
        }
    };

    private class ItemLongClickListener implements View.OnLongClickListener
    {
        int                     type;
        int                     row;

        public ItemLongClickListener(int type, int row)
        {
            super();
            this.type = type;
            this.row = row;
        }

        public void setPosition(int type, int row)
        {
            this.type = type;
            this.row = row;
        }

        @Override
        public boolean onLongClick(View v)
        {
            // Returns false when no long-click listener is set, which leaves the long press to the
            // view's own handling, such as text selection on the content text.
            return itemLongClickListener == null ? false : itemLongClickListener.onItemLongClick(type, row);
        }
    };

    protected Context                context;
    protected LayoutInflater         inflater;
    /**
     * Static, and replaced on each constructor call, so every adapter instance uses the loader
     * created most recently.
     */
    protected static ImageLoader     imageLoader;
    protected AnalyzerWrapper        analyzer     = null;
    /**
     * Assigned directly by the owner. getCount and getMessage treat null as an empty list.
     */
    public List<ChatMessage>         messages     = null;
    public OnItemClickListener       itemClickListener = null;
    public OnItemLongClickListener   itemLongClickListener = null;

    /**
     * Used by setVoiceBubbleWidth to turn a width in dp into pixels.
     */
    private DisplayMetrics           displayMetrics;

    /** 可点击的词语 */
    private class ClickableWordSpan extends ClickableSpan implements View.OnClickListener
    {
        private final View.OnClickListener delegate;

        public ClickableWordSpan(View.OnClickListener l)
        {
            this.delegate = l;
        }

        /**
         * Replaces ClickableSpan's default drawing without calling super: the word is painted in
         * the paint's link colour and underlined.
         */
        @Override
        public void updateDrawState(TextPaint ds)
        {
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(true);
        }

        @Override
        public void onClick(View widget)
        {
            delegate.onClick(widget);
        }

    }

    /**
     * Builds a fresh analyzer and loader. messages starts null, so the list shows nothing until
     * the owner assigns it.
     */
    public ChatMessageAdapter(Context ctx)
    {
        this.context = ctx;
        this.inflater = LayoutInflater.from(ctx);
        imageLoader = new ImageLoader();
        analyzer = new AnalyzerWrapper();
        displayMetrics = context.getResources().getDisplayMetrics();
    }

    @Override
    public int getCount()
    {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position)
    {
        return getMessage(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position serves as the id, so ids shift whenever messages are inserted or removed
        // above a row.
        return position;
    }

    /**
     * direction 0 is a system notice, 1 is received, and any other value is sent. Within received
     * and sent, type 2 is a picture, 3 is a voice clip and anything else is text. Example:
     * direction 2 with type 3 returns 7, the sent-voice layout.
     */
    @Override
    public int getItemViewType(int position)
    {
        // Unlike getCount, this needs messages to be non-null and position to be in range.
        ChatMessage msg = messages.get(position);
        // 根据category来区别
        if (msg.direction == 0)
        { // 系统消息
            return VIEW_TYPE_SYS_MSG;
        }
        else if (msg.direction == 1)
        { // 收到的消息，需要区别是显示文字、图片或者声音
            if (msg.type == 2)
            {
                return VIEW_TYPE_RECEIVED_PICTURE;
            }
            else if (msg.type == 3)
            {
                return VIEW_TYPE_RECEIVED_VOICE;
            }
            else
            {
                return VIEW_TYPE_RECEIVED_MSG;
            }
        }
        else
        { // 发送的消息，需要区别是发送文字、图片或者声音
            if (msg.type == 2)
            {
                return VIEW_TYPE_SEND_PICTURE;
            }
            else if (msg.type == 3)
            {
                return VIEW_TYPE_SEND_VOICE_LEGACY;
            }
            else
            {
                return VIEW_TYPE_SEND_MSG;
            }
        }
    }

    @Override
    public int getViewTypeCount()
    {
        // The view types run from 1 to 7, so returning 8 keeps every type below the count, as
        // BaseAdapter requires.
        return VIEW_TYPE_COUNT;
    }

    public ChatMessage getMessage(int pos)
    {
        return messages == null ? null : messages.get(pos);
    }

    /**
     * A reused row is only handed back for the same view type, so the holder's fields match the
     * layout that bindByType expects. Listeners are attached before binding because bindVoice
     * reads them back from listenerCache and may then remove them while a download runs.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        int type = this.getItemViewType(position);

        if (convertView == null)
        {
            // createItemView has a case for every value getItemViewType produces; an unknown type
            // would return null.
            convertView = createItemView(type);
        }
        // The holder was stored as the tag when the row was first inflated, so recycled rows skip
        // the findViewById lookups.
        holder = (ViewHolder)convertView.getTag();

        bindClickListeners(holder, position);

        ChatMessage msg = getMessage(position);
        bindByType(type, msg, holder);

        // 时间
        holder.timeText.setText(DateUtils.formatDateTimeMillis(msg.time));

        // 头像
        if ((null != msg) && (null != holder))
        {
            bindAvatar(msg, holder);
        }

        return convertView;
    }

    /**
     * Each case inflates the layout for its type, fills a fresh holder through bindViews and
     * stores it as the tag that getView reads back.
     */
    protected View createItemView(int type)
    {
        final ViewHolder holder = new ViewHolder();
        View convertView = null;

        switch (type)
        {
            case VIEW_TYPE_SYS_MSG:
                convertView = inflater.inflate(R.layout.item_chat_mid_sys_msg, null);
                bindViews(convertView, holder);
                convertView.setTag(holder);
                break;

            case VIEW_TYPE_RECEIVED_MSG:
                convertView = inflater.inflate(R.layout.item_row_received_message, null);
                bindViews(convertView, holder);
                convertView.setTag(holder);
                break;

            case VIEW_TYPE_RECEIVED_PICTURE:
                convertView = inflater.inflate(R.layout.item_row_received_picture, null);
                bindViews(convertView, holder);
                convertView.setTag(holder);
                break;

            case VIEW_TYPE_RECEIVED_VOICE:
                convertView = inflater.inflate(R.layout.item_row_received_voice, null);
                bindViews(convertView, holder);
                convertView.setTag(holder);
                break;

            case VIEW_TYPE_SEND_PICTURE:
                convertView = inflater.inflate(R.layout.item_row_send_picture, null);
                bindViews(convertView, holder);
                convertView.setTag(holder);
                break;

            case VIEW_TYPE_SEND_MSG:
                convertView = inflater.inflate(R.layout.item_row_send_message, null);
                bindViews(convertView, holder);
                convertView.setTag(holder);
                break;

            // Has the same value as VIEW_TYPE_SEND_VOICE_LEGACY, the constant getItemViewType
            // returns, so sent voice rows are inflated here.
            case VIEW_TYPE_SEND_VOICE:
                convertView = inflater.inflate(R.layout.item_row_send_voice, null);
                bindViews(convertView, holder);
                convertView.setTag(holder);
                break;

            default:
                break;
        }
        return convertView;
    }

    /**
     * findViewById
     *
     * @param convertView
     * @param holder
     */
    protected void bindViews(View convertView, ViewHolder holder)
    {
        // Looks up every known child id whatever the layout is; any id missing from this layout
        // leaves its field null.
        holder.avatarView = (ImageView)convertView.findViewById(R.id.userheadIv);
        holder.pictureView = (ImageView)convertView.findViewById(R.id.pictureIv);
        holder.contentText = (TextView)convertView.findViewById(R.id.chatContentTv);
        if (holder.contentText != null)
        {
            // LinkMovementMethod lets the ClickableWordSpan spans from highlightWords receive
            // taps, and selectable text lets the user copy the message.
            holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
            holder.contentText.setTextIsSelectable(true);
        }
        holder.timeText = (TextView)convertView.findViewById(R.id.chatTimeTv);
        holder.progressBar = (ProgressBar)convertView.findViewById(R.id.pb_receiving);
        holder.statusView = (ImageView)convertView.findViewById(R.id.msg_status);
        holder.redPointView = (ImageView)convertView.findViewById(R.id.vRedPoint);
        holder.voiceLayout = convertView.findViewById(R.id.vVoiceLayout);
        holder.voiceIcon = (ImageView)convertView.findViewById(R.id.vVoiceIcon);

    }

    /**
     * bind views data, accord to view's type
     *
     * @param type 类型
     * @param msg ChatMessage
     * @param holder ViewHolder
     */
    protected void bindByType(int type, ChatMessage msg, ViewHolder holder)
    {
        // System, received and sent text all share bindText, which skips word highlighting only
        // for direction 0.
        switch (type)
        {
            case VIEW_TYPE_SYS_MSG:
            case VIEW_TYPE_RECEIVED_MSG:
            case VIEW_TYPE_SEND_MSG:
                bindText(msg, holder);
                break;

            case VIEW_TYPE_RECEIVED_PICTURE:
            case VIEW_TYPE_SEND_PICTURE:
                bindPicture(msg, holder);
                break;

            case VIEW_TYPE_SEND_VOICE:
            case VIEW_TYPE_RECEIVED_VOICE:
                bindVoice(msg, holder);
                break;

            default:
                break;
        }
    }

    /**
     * bind click or long click listeners
     *
     * @param holder ViewHolder
     * @param row
     */
    protected void bindClickListeners(ViewHolder holder, int row)
    {
        // Each layout has only some of these children, hence the null checks. The child's resource
        // id is passed as type so the item listener can tell which part of the row was pressed.
        if (holder.avatarView != null)
        {
            attachClickListeners(holder, holder.avatarView, R.id.userheadIv, row);
        }
        if (holder.statusView != null)
        {
            attachClickListeners(holder, holder.statusView, R.id.msg_status, row);
        }
        // The content text gets a long press but no click, leaving taps on the text to the word
        // spans and to selection.
        if (holder.contentText != null)
        {
            // 长按更多
            attachLongClickListener(holder, holder.contentText, R.id.chatContentTv, row);
        }

        if (holder.pictureView != null)
        {
            attachClickListeners(holder, holder.pictureView, R.id.pictureIv, row);
        }
        if (holder.voiceLayout != null)
        {
            attachClickListeners(holder, holder.voiceLayout, R.id.vVoiceLayout, row);
        }
    }

    /**
     * attach click listeners to press-able view
     *
     * @param row row index
     * @param type type
     * @param view press-able view
     * @param holder ViewHolder
     */
    protected void attachClickListeners(ViewHolder holder, View view, int type, int row)
    {
        // On the first bind of a view, a new pair is created and cached. On later binds the cached
        // pair is reused with an updated type and row. The setters run again in both cases because
        // bindVoice and bindPicture can set a row's listeners to null.
        final ItemListeners listeners = holder.listenerCache.get(view.hashCode());

        if (listeners == null)
        {
            final ItemListeners newListeners = new ItemListeners(type, row);
            view.setOnClickListener(newListeners.clickListener);
            view.setOnLongClickListener(newListeners.longClickListener);

            holder.listenerCache.put(view.hashCode(), newListeners);
        }
        else
        {
            // update position
            listeners.clickListener.setPosition(type, row);
            listeners.longClickListener.setPosition(type, row);

            view.setOnClickListener(listeners.clickListener);
            view.setOnLongClickListener(listeners.longClickListener);
        }
    }

    /**
     * attach long click listener to press-able view
     *
     * @param row row index
     * @param type type
     * @param view press-able view
     * @param holder ViewHolder
     */
    protected void attachLongClickListener(ViewHolder holder, View view, int type, int row)
    {
        // Clears the click listener so only the long press reaches the adapter. The cached click
        // listener is still created and kept up to date, even though it is never attached here.
        final ItemListeners listeners = holder.listenerCache.get(view.hashCode());

        if (listeners == null)
        {
            final ItemListeners newListeners = new ItemListeners(type, row);
            view.setOnClickListener(null);
            view.setOnLongClickListener(newListeners.longClickListener);

            holder.listenerCache.put(view.hashCode(), newListeners);
        }
        else
        {
            // update position
            listeners.clickListener.setPosition(type, row);
            listeners.longClickListener.setPosition(type, row);

            view.setOnClickListener(null);
            view.setOnLongClickListener(listeners.longClickListener);
        }
    }

    /**
     * bind avatar data
     *
     * @param holder ViewHolder
     * @param message ChatMessage
     */
    protected void bindAvatar(ChatMessage message, ViewHolder holder)
    {
        // The default image is set first, so a recycled row does not keep the previous sender's
        // avatar when the message has no URL or while the new image loads.
        holder.avatarView.setImageResource(R.drawable.ic_default_user);

        if (StringUtil.isNotEmpty(message.avatarUrl) && (holder.avatarView != null))
        {
            imageLoader.loadImage(holder.avatarView, message.avatarUrl);
        }
    }

    /**
     * bind text data (support for highlight word)
     *
     * @param holder ViewHolder
     * @param message ChatMessage
     */
    protected void bindText(ChatMessage message, ViewHolder holder)
    {
        if (message.direction == 0)
        {
            holder.contentText.setText(message.content);
        }
        else
        {
            // highlightWords colours each recognised word with this colour resource and makes it
            // clickable.
            holder.contentText.setText(highlightWords(message.content, R.color.fortune_dr_pro_title_bg));
        }
        // Status 1 shows the progress bar, 2 shows the error icon, and other values hide both.
        this.updateSendStatus(holder, message.status);
    }

    /**
     * bind voice data.
     *
     * @param holder ViewHolder
     * @param message ChatMessage
     */
    protected void bindVoice(ChatMessage message, ViewHolder holder)
    {
        // keep click listener
        final ItemListeners listeners = holder.listenerCache.get(holder.voiceLayout.hashCode());
        // Re-attaches the cached listeners because an earlier bind of this recycled view may have
        // removed them while a clip was downloading. This relies on getView having run
        // bindClickListeners just before, which puts the voice layout's pair in the cache.
        holder.voiceLayout.setOnClickListener(listeners.clickListener);
        holder.voiceLayout.setOnLongClickListener(listeners.longClickListener);

        // A non-null voicePath means a download finished or was attempted. The branches below
        // choose the icon, indicators, length label and bubble width from status: 2 failed, 1
        // downloading, 3 unread, 4 playing, and anything else a clip already heard.
        if(message.voicePath != null)
        {// 已有声音文件
            if (message.status == 2)
            { // 失败
                if(message.direction == 1)
                {
                    holder.voiceIcon.setImageResource(R.drawable.ic_dr_voice_left_2);
                }
                else
                {
                    holder.voiceIcon.setImageResource(R.drawable.ic_dr_voice_right_2);
                }
                holder.statusView.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                holder.redPointView.setVisibility(View.GONE);
                holder.contentText.setText(" ");
                // Failed and downloading clips show a blank label and a bubble at the minimum
                // width of 60 dp.
                this.setVoiceBubbleWidth(holder.voiceLayout, 0);
            }
            else if(message.status == 1)
            { // 下载中
                if(message.direction == 1)
                {
                    holder.voiceIcon.setImageResource(R.drawable.ic_dr_voice_left_2);
                }
                else
                {
                    holder.voiceIcon.setImageResource(R.drawable.ic_dr_voice_right_2);
                }
                holder.statusView.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.redPointView.setVisibility(View.GONE);
                holder.contentText.setText(" ");
                // 下载过程中，无事件处理，否则有可能导致重复下载
                holder.voiceLayout.setOnClickListener(null);
                holder.voiceLayout.setOnLongClickListener(null);
                this.setVoiceBubbleWidth(holder.voiceLayout, 0);
            }
            else if (message.status == 3)
            { // 新的未读语音消息
                if(message.direction == 1)
                {
                    holder.voiceIcon.setImageResource(R.drawable.ic_dr_voice_left_2);
                }
                else
                {
                    holder.voiceIcon.setImageResource(R.drawable.ic_dr_voice_right_2);
                }
                holder.statusView.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.redPointView.setVisibility(View.VISIBLE);
                // A negative duration hides the label. Otherwise the duration is divided by 1000
                // and a quotient of 0 is raised to 1. Example: 2500 shows 2" with a 64 dp bubble,
                // and 400 shows 1" with a 62 dp bubble.
                if (message.voiceDuration >= 0)
                {
                    long length = message.voiceDuration / 1000;
                    // 非0长度，强制显示
                    if (length == 0) length = 1;
                    holder.contentText.setText(Math.abs(length) + "\"");
                    this.setVoiceBubbleWidth(holder.voiceLayout, length);
                }
                else
                {
                    holder.contentText.setText(" ");
                    this.setVoiceBubbleWidth(holder.voiceLayout, 0);
                }
            }
            else if(message.status == 4)
            { // 正在播放声音
                // Playing uses animated drawables that are started right after being set; the cast
                // below requires these resources to be AnimationDrawable.
                if(message.direction == 1)
                {
                    holder.voiceIcon.setImageResource(R.drawable.anim_dr_voice_play_left);
                }
                else
                {
                    holder.voiceIcon.setImageResource(R.drawable.anim_dr_voice_play_right);
                }
                ((AnimationDrawable)holder.voiceIcon.getDrawable()).start();
                holder.statusView.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.redPointView.setVisibility(View.GONE);
                if (message.voiceDuration >= 0)
                {
                    long length = message.voiceDuration / 1000;
                    // 非0长度，强制显示
                    if (length == 0) length = 1;
                    holder.contentText.setText(Math.abs(length) + "\"");
                    this.setVoiceBubbleWidth(holder.voiceLayout, length);

                    holder.contentText.setText(Math.abs(message.voiceDuration / 1000) + "\"");
                    this.setVoiceBubbleWidth(holder.voiceLayout, message.voiceDuration / 1000);
                }
                else
                {
                    holder.contentText.setText(" ");
                    this.setVoiceBubbleWidth(holder.voiceLayout, 0);
                }
            }
            else
            { // 下载完成的读过的消息
                if(message.direction == 1)
                {
                    holder.voiceIcon.setImageResource(R.drawable.ic_dr_voice_left_2);
                }
                else
                {
                    holder.voiceIcon.setImageResource(R.drawable.ic_dr_voice_right_2);
                }
                holder.statusView.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.redPointView.setVisibility(View.GONE);
                if (message.voiceDuration >= 0)
                {
                    long length = message.voiceDuration / 1000;
                    // 非0长度，强制显示
                    if (length == 0) length = 1;
                    holder.contentText.setText(Math.abs(length) + "\"");
                    this.setVoiceBubbleWidth(holder.voiceLayout, length);

                    holder.contentText.setText(Math.abs(message.voiceDuration / 1000) + "\"");
                    this.setVoiceBubbleWidth(holder.voiceLayout, message.voiceDuration / 1000);
                }
                else
                {
                    holder.contentText.setText(" ");
                    this.setVoiceBubbleWidth(holder.voiceLayout, 0);
                }
            }
        }
        else if(!TextUtils.isEmpty(message.voiceFileId))
        { // 没有本地声音文件，主动下载
            // Status 1 is written into the message before the request, and the row is drawn in the
            // downloading state with tapping disabled.
            message.status = 1; // 变为正在接收中
            if(message.direction == 1)
            {
                holder.voiceIcon.setImageResource(R.drawable.ic_dr_voice_left_2);
            }
            else
            {
                holder.voiceIcon.setImageResource(R.drawable.ic_dr_voice_right_2);
            }
            holder.statusView.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.redPointView.setVisibility(View.GONE);
            holder.contentText.setText(" ");
            // 下载过程中，无事件处理，否则有可能导致重复下载
            holder.voiceLayout.setOnClickListener(null);
            holder.voiceLayout.setOnLongClickListener(null);
            this.setVoiceBubbleWidth(holder.voiceLayout, 0);

            // 执行下载
            String fp = message.voiceFileId.replace("/", "_");
            // Replacing '/' with '_' turns the file id into a flat file name inside the cache
            // directory. A file already under that name is deleted only when no download for it is
            // pending, so a file that an ongoing download is still writing is left alone.
            if (!PendingDownloads.isPending(ClinicChatFragment.CACHE_DIR, fp))
            { // 删除本地残留文件
                try
                {
                    File file = new File(ClinicChatFragment.CACHE_DIR + fp);
                    if (file.exists())
                    {
                        file.delete();
                    }
                }
                catch (Exception e)
                {}
            }

            // The server file id is sent as fileId. VoiceDownloadCallback then receives the stored
            // path, or an empty value when the download fails.
            Map<String, String> parameters = new HashMap<String, String>();
            parameters.put("fileId", message.voiceFileId);
            PendingDownloads.fetchNamed("http://api.clinic.example:80/1/contact/consult/history_message/accessory/download",
                    parameters, ClinicChatFragment.CACHE_DIR, fp, new VoiceDownloadCallback(message));
        }
    }

    /**
     * 设置声音气泡宽度，随着声音长度大小变化<br/>
     * 1-10秒：60dp - 80dp之间，公式2*秒+60<br/>
     * 11-60秒：80dp-180dp之间，公式2*秒+60<br/>
     */
    protected void setVoiceBubbleWidth(View voiceBubble, long length)
    {
        // The width in dp is 60 plus twice the length, with the added part clamped to 0..120, so
        // bubbles range from 60 to 180 dp before scaling by density. Example: length 15 gives 30 +
        // 60 = 90 dp, which is 180 px at density 2.0. Any length of 60 or more gives 180 dp.
        long l = (length * 2) < 0 ? 0 : (length * 2);
        l = (l >= 120 ? 120 : l);
        // The cast requires the bubble's parent to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)voiceBubble.getLayoutParams();
        params.width = (int)((l + 60) * displayMetrics.density);

        voiceBubble.setLayoutParams(params);
    }

    /**
     * bind picture data
     *
     * @param holder ViewHolder
     * @param message ChatMessage
     */
    protected void bindPicture(ChatMessage message, ViewHolder holder)
    {
        // imageMode picks the source. Modes 0 and 1 load a local picturePath, 2 uses a completed
        // cached download or fetches the file, 3 uses a cached file or uploads it, and any other
        // value loads pictureFileId through ImageLoader. The status left in the message drives the
        // indicators at the end.
        if (message.imageMode == 0)
        { // 本地图片
            if (message.picturePath != null)
            {
                Bitmap bitmap = imageLoader.loadImageFromLocal(message.picturePath);
                holder.progressBar.setVisibility(View.GONE);
                if (bitmap != null)
                {
                    holder.pictureView.setImageBitmap(bitmap);
                }
                else
                {
                    // When the file can't be decoded, the image is cleared and its listeners are
                    // removed, so taps on the empty picture are not forwarded.
                    holder.pictureView.setImageBitmap(null);
                    holder.pictureView.setOnClickListener(null);
                    holder.pictureView.setOnLongClickListener(null);
                }
            }
        }
        else if (message.imageMode == 1)
        { // 本地图片
            if (message.picturePath != null)
            {
                Bitmap bitmap = imageLoader.loadImageFromLocal(message.picturePath);
                holder.progressBar.setVisibility(View.GONE);
                if (bitmap != null)
                {
                    holder.pictureView.setImageBitmap(bitmap);
                }
                else
                {
                    holder.pictureView.setImageBitmap(null);
                    holder.pictureView.setOnClickListener(null);
                    holder.pictureView.setOnLongClickListener(null);
                }
            }
        }
        else if (message.imageMode == 2)
        { // 检查本地文件是否已完整下载
            if (message.pictureFileId != null)
            {
                String fileName = message.pictureFileId.replace("/", "_");
                String p = ClinicChatFragment.CACHE_DIR + fileName;
                // Existence alone is not enough here, because a file being written by a pending
                // download already exists before it is complete.
                if (fileExists(p) && !PendingDownloads.isPending(p))
                { // 本地已存在，并且已下载完成
                    message.picturePath = p;
                }
            }

            if (message.picturePath != null)
            { // 本地已存在
                Bitmap bitmap = imageLoader.loadImageFromLocal(message.picturePath);
                holder.progressBar.setVisibility(View.GONE);
                if (bitmap != null)
                {
                    holder.pictureView.setImageBitmap(bitmap);
                }
                else
                {
                    holder.pictureView.setImageBitmap(null);
                    holder.pictureView.setOnClickListener(null);
                    holder.pictureView.setOnLongClickListener(null);
                }
            }
            else if (!TextUtils.isEmpty(message.pictureFileId))
            { // 需要下载
                // picturePath stays null until PictureDownloadCallback sets it. A rebind before
                // then reaches this branch again and passes an equal callback for the same message
                // to fetchNamed.
                message.status = 1; // 变为正在接收中
                holder.pictureView.setImageBitmap(null);

                // 执行下载
                String fp = message.pictureFileId.replace("/", "_");
                if (!PendingDownloads.isPending(ClinicChatFragment.CACHE_DIR, fp))
                { // 删除本地残留文件
                    try
                    {
                        File file = new File(ClinicChatFragment.CACHE_DIR + fp);
                        if (file.exists())
                        {
                            file.delete();
                        }
                    }
                    catch (Exception e)
                    {}
                }

                Map<String, String> parameters = new HashMap<String, String>();
                parameters.put("fileId", message.pictureFileId);
                PendingDownloads.fetchNamed("http://api.clinic.example:80/1/contact/consult/history_message/accessory/download",
                        parameters, ClinicChatFragment.CACHE_DIR, fp, new PictureDownloadCallback(message));
            }
        }
        else if (message.imageMode == 3)
        { // 检查本地文件是否存在
            if (message.pictureFileId != null)
            {
                String fileName = message.pictureFileId.replace("/", "_");
                String p = ClinicChatFragment.CACHE_DIR + fileName;
                // Mode 3 only checks that the file exists, with no pending-download check.
                if (fileExists(p))
                { // 本地已存在
                    message.picturePath = p;
                }
            }

            if (message.picturePath != null)
            { // 本地已存在
                Bitmap bitmap = imageLoader.loadImageFromLocal(message.picturePath);
                holder.progressBar.setVisibility(View.GONE);
                if (bitmap != null)
                {
                    holder.pictureView.setImageBitmap(bitmap);
                }
                else
                {
                    holder.pictureView.setImageBitmap(null);
                    holder.pictureView.setOnClickListener(null);
                    holder.pictureView.setOnLongClickListener(null);
                }
                // A picture found locally counts as complete, so status is forced to 0 whatever it
                // was before.
                message.status = 0; // 变为接收完成
            }
            else if (!TextUtils.isEmpty(message.pictureFileId))
            {
                message.status = 1; // 变为正在接收中
                holder.pictureView.setImageBitmap(null);

                String fp = message.pictureFileId.replace("/", "_");
                // Switching to mode 0 before uploading means later binds take the mode 0 branch
                // and do not start another upload. picturePath stays null until UploadCallback
                // sets it.
                message.imageMode = 0;
                new PictureUploader().upload(message, fp);

            }
        }
        else
        { // 其他情况从网络加载
            // status is set to 0 as soon as the network load is requested, before ImageLoader has
            // finished it.
            if (StringUtil.isNotEmpty(message.pictureFileId) && (holder.pictureView != null))
            {
                imageLoader.loadImage(holder.pictureView, message.pictureFileId);
                message.status = 0; // 变为接收完成
            }
        }
        this.updateSendStatus(holder, message.status);
    }

    /**
     * update status -- sending or error
     *
     * @param holder ViewHolder
     * @param status
     */
    protected void updateSendStatus(ViewHolder holder, int status)
    {
        // Layouts without a progress bar or status icon still pass through here, hence the null
        // checks. Status 1 shows only the progress bar, 2 shows only the error icon, and every
        // other value hides both.
        switch (status)
        {
            case 1:
                if (holder.progressBar != null)
                {
                    holder.progressBar.setVisibility(View.VISIBLE);
                }
                if (holder.statusView != null)
                {
                    holder.statusView.setVisibility(View.GONE);
                }
                break;

            case 2:
                if (holder.progressBar != null)
                {
                    holder.progressBar.setVisibility(View.GONE);
                }
                if (holder.statusView != null)
                {
                    holder.statusView.setVisibility(View.VISIBLE);
                }
                break;

            default:
                if (holder.progressBar != null)
                {
                    holder.progressBar.setVisibility(View.GONE);
                }
                if (holder.statusView != null)
                {
                    holder.statusView.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * 判断本地文件是否存在
     *
     * @param filePath
     * @return
     */
    private static boolean fileExists(String filePath)
    {
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * 高亮并使词语可点
     *
     * @param content 原始内容
     * @param colorRes 高亮颜色资源ID
     * @return
     */
    protected SpannableString highlightWords(String content, int colorRes)
    {
        SpannableString highlightSpan = null;
        // Null or empty content yields an empty span string, so setText never receives null from
        // this method.
        if (StringUtil.isEmpty(content))
        {
            highlightSpan = new SpannableString("");
        }
        else
        {
            final List<Word> words = analyzer.analysis(content, false);
            highlightSpan = new SpannableString(content);
            for (final Word word : words)
            {
                // Each word gets its own WordClickListener holding the adapter, so a tap can open
                // a page using the adapter's context.
                View.OnClickListener l = new WordClickListener(this, word);
                // getEnd is treated as inclusive, hence the +1 for setSpan's exclusive end.
                // Example: a word with begin 3 and end 5 covers characters 3 to 5 through
                // setSpan(3, 6).
                int start = word.getBegin(), end = word.getEnd() + 1;

                // 高亮
                highlightSpan.setSpan(
                        new ForegroundColorSpan(context.getResources().getColor(colorRes)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // 可点
                highlightSpan.setSpan(new ClickableWordSpan(l), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return highlightSpan;
    }

    /**
     * @param l 要设置的 itemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener l)
    {
        // ItemClickListener reads this field at click time, so it can be set or replaced after
        // rows already exist.
        this.itemClickListener = l;
    }

    /**
     * @param l 要设置的 itemLongClickListener
     */
    public void setOnItemLongClickListener(OnItemLongClickListener l)
    {
        this.itemLongClickListener = l;
    }
}
