/*
 * Shows a list of ChatMessage objects as chat rows, choosing one of seven layouts from each
 * message's direction and contentType. getView inflates a row once per view type and keeps its
 * child views in a ViewHolder tag. On every call it rebinds click handlers, content, time and
 * avatar. Pictures and voice clips without a local path are fetched through PendingDownloads into
 * ChatBaseFragment.imCacheDir. Their callbacks write the result into the message and call
 * notifyDataSetChanged, so the row is bound again. Taps on the avatar, status, content, picture
 * and voice views go to outside callbacks with the view's id and position.
 */
package com.ralsadex.mhs.phone.chat.message2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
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

import com.jalroza.consultantionsdk.im.InstantMessageManager;
import com.ralsadex.mhs.android.tools.ApiClient;
import com.ralsadex.mhs.android.tools.DateUtils;
import com.ralsadex.mhs.android.tools.ImageLoader;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.android.tools.PendingDownloads;
import com.ralsadex.mhs.android.tools.StringUtil;
import com.ralsadex.mhs.chat.analyzer.wrapper.AnalyzerWrapper;
import com.ralsadex.mhs.chat.analyzer.wrapper.Word;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.chat.doctor.ui.ChatBaseFragment;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 聊天适配器
 */
public class ChatMessageAdapter extends BaseAdapter {

    // **************************************************************************
    // ** Predefined Constants
    // **************************************************************************
    protected static final int VIEW_TYPE_SYSTEM = 1;

    /**
     * Types 2 to 4 are for received messages (direction 1), and types 5 to 7 are for any other
     * non-system direction.
     */
    protected static final int VIEW_TYPE_RECEIVED_TEXT = 2;

    protected static final int VIEW_TYPE_RECEIVED_PICTURE = 3;

    protected static final int VIEW_TYPE_RECEIVED_VOICE = 4;

    protected static final int VIEW_TYPE_SENT_TEXT = 5;

    protected static final int VIEW_TYPE_SENT_PICTURE = 6;

    /**
     * Both sent-voice constants equal 7. getItemViewType returns this name while createView and
     * bindContent switch on the other, and since the values match they pick the same layout.
     */
    protected static final int VIEW_TYPE_SENT_VOICE_2 = 7;

    protected static final int VIEW_TYPE_SENT_VOICE = 7;

    /**
     * ListView needs every returned type to be between 0 and this count minus one. The types used
     * run from 1 to 7, so 8 covers them all, and type 0 is never returned.
     */
    private static final int VIEW_TYPE_COUNT = 8;

    // **************************************************************************
    // ** Static Members
    // **************************************************************************
    protected static ImageLoader imageLoader;

    // **************************************************************************
    // ** Members
    // **************************************************************************
    protected Context context;

    protected LayoutInflater inflater;

    /**
     * Splits message text into words that analyzeText turns into clickable, coloured spans.
     */
    protected AnalyzerWrapper analyzer = null;

    /**
     * Assigned directly by callers. While it is null, getCount reports 0, so the ListView requests
     * no rows.
     */
    public List<ChatMessage> messages = null;

    /**
     * Receives taps forwarded by every ClickHandler. While it is null, taps are ignored.
     */
    public ItemClickCallback itemClickCallback = null;

    public ItemLongClickCallback itemLongClickCallback = null;

    /**
     * Its density converts the voice bubble width from dp to pixels in setVoiceBubbleWidth.
     */
    private DisplayMetrics displayMetrics;

    // **************************************************************************
    // ** Inner class
    // **************************************************************************
    protected static class ViewHolder {
        public ImageView avatarView;

        public ImageView pictureView;

        public TextView contentView;

        public TextView timeView;

        public ProgressBar progressBar;

        public ImageView statusView;

        public ImageView redPointView;

        public View voiceLayout;

        public ImageView voiceIconView;

        /**
         * Maps a child view's hashCode to its handler pair. When a recycled row is bound again,
         * the existing handlers are updated instead of new ones being allocated.
         */
        public HashMap<Integer, ClickHandlers> clickListenerMap = new HashMap<Integer, ClickHandlers>();

        public ViewHolder() {
        }
    }

    /**
     * Pairs the click handler and the long-click handler for one child view, both created with
     * that child's resource id and the current row position.
     */
    protected class ClickHandlers {
        public ClickHandler clickHandler;
        public LongClickHandler longClickHandler;

        public ClickHandlers(int itemId, int position) {
            clickHandler = new ClickHandler(itemId, position);
            longClickHandler = new LongClickHandler(itemId, position);
        }
    }

    private class ClickHandler implements View.OnClickListener {
        /**
         * index holds the clicked child's resource id, such as R.id.pictureIv, not a list index.
         * position is the row being shown.
         */
        int index, position;

        public ClickHandler(int index, int position) {
            this.index = index;
            this.position = position;
        }

        /**
         * Called when a recycled row is rebound, so a tap reports the row now on screen rather
         * than the one the handler was created for.
         */
        public void update(int index, int position) {
            this.index = index;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (itemClickCallback != null) {
                itemClickCallback.onItemClick(index, position);
            }
        }
    }

    private class LongClickHandler implements View.OnLongClickListener {
        int index, position;

        public LongClickHandler(int index, int position) {
            this.index = index;
            this.position = position;
        }

        public void update(int index, int position) {
            this.index = index;
            this.position = position;
        }

        @Override
        public boolean onLongClick(View v) {
            // Returns the callback's answer, so the callback decides whether the long press is
            // consumed. Without a callback it returns false and the press is left unhandled.
            if (itemLongClickCallback != null)
                return itemLongClickCallback.onItemLongClick(index, position);
            return false;
        }
    }

    public interface ItemClickCallback {
        /**
         * index is the resource id of the tapped child view, and position is the adapter row.
         */
        public void onItemClick(int index, int position);
    }

    public interface ItemLongClickCallback {
        public boolean onItemLongClick(int index, int position);
    }

    /**
     * Finishes a voice download for one message. On success it sets state 0, stores the file path
     * and reads the clip duration from the file. On failure it sets state 2 with an empty path and
     * zero duration. Either way it refreshes the list so bindVoiceMessage redraws the row.
     */
    protected class VoiceDownloadCallback implements ApiClient.ResultCallback {
        private ChatMessage message = null;

        public VoiceDownloadCallback(ChatMessage message) {
            this.message = message;
        }

        @Override
        public void onResult(String id, String fileName) {
            if (StringUtil.isNotEmpty(fileName)) {
                message.state = 0;
                message.voicePath = fileName;

                int durationSeconds = InstantMessageManager.getVoiceDurationSeconds(fileName);
                message.duration = (long) durationSeconds;

            } else {
                message.state = 2;
                // An empty path is not null, so on the next bind bindVoiceMessage takes its
                // local-file branch and shows the failed status. It does not start another
                // download.
                message.voicePath = "";
                message.duration = 0L;
            }

            notifyDataSetChanged();
        }

        @Override
        public boolean equals(Object o) {
            // Two callbacks are equal when they wrap the same ChatMessage instance, compared by
            // reference.
            if (o instanceof VoiceDownloadCallback) {
                return ((VoiceDownloadCallback) o).message == message;
            }

            return false;
        }
    }

    public ChatMessageAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        // imageLoader is static, so building another adapter replaces the loader that all adapters
        // share.
        imageLoader = new ImageLoader();
        this.analyzer = new AnalyzerWrapper();
        this.displayMetrics = context.getResources().getDisplayMetrics();
    }

    // **************************************************************************
    // ** Public Methods
    // **************************************************************************
    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change whenever messages are inserted or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Direction 0 is a system row, 1 is received and any other value is sent. contentType 2
        // means picture, 3 means voice and anything else falls back to text. For example,
        // direction 2 with contentType 3 gives type 7.
        ChatMessage message = messages.get(position);

        if (message.direction == 0) {
            return VIEW_TYPE_SYSTEM;

        } else if (message.direction == 1) {
            if (message.contentType == 2) {
                return VIEW_TYPE_RECEIVED_PICTURE;

            } else if (message.contentType == 3) {
                return VIEW_TYPE_RECEIVED_VOICE;

            } else {
                return VIEW_TYPE_RECEIVED_TEXT;
            }

        } else {
            if (message.contentType == 2) {
                return VIEW_TYPE_SENT_PICTURE;

            } else if (message.contentType == 3) {
                return VIEW_TYPE_SENT_VOICE_2;

            } else {
                return VIEW_TYPE_SENT_TEXT;
            }
        }
    }

    @Override
    public int getViewTypeCount() {

        return VIEW_TYPE_COUNT;
    }

    public ChatMessage getMessage(int position) {
        return messages == null ? null : messages.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ListView hands back a convertView only from a row of the same view type, so the cached
        // holder matches this layout.
        int viewType = getItemViewType(position);

        if (convertView == null) {
            convertView = createView(viewType);
        }

        ViewHolder viewHolder = (ViewHolder) convertView.getTag();

        // Click handlers are bound before content because bindVoiceMessage reads the voice
        // layout's handlers from clickListenerMap. bindVoiceMessage and bindPictureMessage may
        // also clear them, which the next rebind undoes.
        bindClickListeners(viewHolder, position);

        ChatMessage msg = getMessage(position);

        bindContent(viewType, msg, viewHolder);

        // Every layout inflated in createView is expected to contain chatTimeTv, since timeView is
        // used without a null check.
        viewHolder.timeView.setText(DateUtils.formatDateTimeMillis(msg.time));

        if (msg != null && viewHolder != null) {
            loadAvatar(msg, viewHolder);
        }

        return convertView;
    }

    /**
     * Inflates the layout for the view type with no parent and tags it with a freshly bound
     * ViewHolder. For a type outside 1 to 7 nothing is inflated and null is returned.
     */
    protected View createView(int viewType) {
        View view = null;

        ViewHolder viewHolder = new ViewHolder();

        switch (viewType) {
            case VIEW_TYPE_SYSTEM:
                view = inflater.inflate(R.layout.item_chat_mid_sys_msg, null);
                bindViews(view, viewHolder);
                view.setTag(viewHolder);
                break;
            case VIEW_TYPE_RECEIVED_TEXT:
                view = inflater.inflate(R.layout.item_row_received_message, null);
                bindViews(view, viewHolder);
                view.setTag(viewHolder);
                break;
            case VIEW_TYPE_RECEIVED_PICTURE:
                view = inflater.inflate(R.layout.item_row_received_picture, null);
                bindViews(view, viewHolder);
                view.setTag(viewHolder);
                break;
            case VIEW_TYPE_RECEIVED_VOICE:
                view = inflater.inflate(R.layout.item_row_received_voice, null);
                bindViews(view, viewHolder);
                view.setTag(viewHolder);
                break;
            case VIEW_TYPE_SENT_TEXT:
                view = inflater.inflate(R.layout.item_row_send_message, null);
                bindViews(view, viewHolder);
                view.setTag(viewHolder);
                break;
            case VIEW_TYPE_SENT_PICTURE:
                view = inflater.inflate(R.layout.item_row_send_picture, null);
                bindViews(view, viewHolder);
                view.setTag(viewHolder);
                break;
            case VIEW_TYPE_SENT_VOICE:
                view = inflater.inflate(R.layout.item_row_send_voice, null);
                bindViews(view, viewHolder);
                view.setTag(viewHolder);
                break;
            default:
                break;
        }

        return view;
    }

    /**
     * findViewById returns null for ids that a given layout lacks. Those holder fields stay null,
     * and later code skips them through null checks.
     */
    protected void bindViews(View view, ViewHolder viewHolder) {
        viewHolder.avatarView = (ImageView) view.findViewById(R.id.userheadIv);
        viewHolder.pictureView = (ImageView) view.findViewById(R.id.pictureIv);
        viewHolder.contentView = (TextView) view.findViewById(R.id.chatContentTv);
        viewHolder.timeView = (TextView) view.findViewById(R.id.chatTimeTv);
        viewHolder.progressBar = (ProgressBar) view.findViewById(R.id.pb_receiving);
        viewHolder.statusView = (ImageView) view.findViewById(R.id.msg_status);
        viewHolder.redPointView = (ImageView) view.findViewById(R.id.vRedPoint);
        viewHolder.voiceLayout = view.findViewById(R.id.vVoiceLayout);
        viewHolder.voiceIconView = (ImageView) view.findViewById(R.id.vVoiceIcon);
    }

    /**
     * System rows share bindTextMessage with the two text types. Picture and voice rows go to
     * their own binders whatever their direction.
     */
    protected void bindContent(int viewType, ChatMessage msg, ViewHolder viewHolder) {
        switch (viewType) {
            case VIEW_TYPE_SYSTEM:
            case VIEW_TYPE_RECEIVED_TEXT:
            case VIEW_TYPE_SENT_TEXT:
                bindTextMessage(msg, viewHolder);
                break;
            case VIEW_TYPE_RECEIVED_PICTURE:
            case VIEW_TYPE_SENT_PICTURE:
                bindPictureMessage(msg, viewHolder);
                break;
            case VIEW_TYPE_RECEIVED_VOICE:
            case VIEW_TYPE_SENT_VOICE:
                bindVoiceMessage(msg, viewHolder);
                break;
            default:
                break;
        }
    }

    /**
     * Each child view present in the layout gets handlers carrying its own resource id, so one
     * callback can tell avatar, status, content, picture and voice taps apart.
     */
    protected void bindClickListeners(ViewHolder viewHolder, int position) {
        if (viewHolder.avatarView != null) {
            setItemClickListeners(viewHolder, viewHolder.avatarView, R.id.userheadIv, position);
        }

        if (viewHolder.statusView != null) {
            setItemClickListeners(viewHolder, viewHolder.statusView, R.id.msg_status, position);
        }

        if (viewHolder.contentView != null) {
            setItemClickListeners(viewHolder, viewHolder.contentView, R.id.chatContentTv,
                    position);
        }

        if (viewHolder.pictureView != null) {
            setItemClickListeners(viewHolder, viewHolder.pictureView, R.id.pictureIv, position);
        }

        if (viewHolder.voiceLayout != null) {
            setItemClickListeners(viewHolder, viewHolder.voiceLayout, R.id.vVoiceLayout, position);
        }
    }

    /**
     * The first bind of a child creates and stores its handlers. Later binds update them to the
     * new position. The listeners are set again in both cases because the picture and voice
     * binders may have cleared them with null.
     */
    protected void setItemClickListeners(ViewHolder viewholder, View view, int itemId, int position) {
        ClickHandlers handlers = viewholder.clickListenerMap.get(view.hashCode());
        if (handlers == null) {
            handlers = new ClickHandlers(itemId, position);
            view.setOnClickListener(handlers.clickHandler);
            view.setOnLongClickListener(handlers.longClickHandler);

            viewholder.clickListenerMap.put(view.hashCode(), handlers);
        } else {
            handlers.clickHandler.update(itemId, position);
            handlers.longClickHandler.update(itemId, position);

            view.setOnClickListener(handlers.clickHandler);
            view.setOnLongClickListener(handlers.longClickHandler);
        }

    }

    protected void loadAvatar(ChatMessage msg, ViewHolder viewHolder) {
        // The default picture is set first, so a recycled row never keeps the previous message's
        // avatar while the new one loads or when avatarUrl is empty.
        viewHolder.avatarView.setImageResource(R.drawable.ic_default_user);
        if (StringUtil.isNotEmpty(msg.avatarUrl) && viewHolder.avatarView != null) {
            imageLoader.loadImage(viewHolder.avatarView, msg.avatarUrl);
        }
    }

    protected void bindTextMessage(ChatMessage msg, ViewHolder viewHolder) {
        // Received messages show a fixed string for contentType 6 and analysed text otherwise.
        // Sent messages (direction 2) show a fixed string for 5, raw text for 8 and 9, and
        // analysed text otherwise. For other directions only contentType 10 sets the text.
        if (msg.direction == 1) {
            if (msg.contentType == 6) {
                viewHolder.contentView.setText(context.getString(R.string.clinic_evaluation_msg_show_text));
            } else {
                viewHolder.contentView.setText(analyzeText(msg.content, 0));
            }

        } else if (msg.direction == 2) {
            // Only sent text rows reflect send progress, via the spinner and status icon.
            this.updateProgressState(viewHolder, msg.state);

            if (msg.contentType == 5) {
                viewHolder.contentView.setText(context.getString(R.string.clinic_document_msg_show_text));

            } else if (msg.contentType == 8) {
                viewHolder.contentView.setText(msg.content);

            } else if (msg.contentType == 9) {
                viewHolder.contentView.setText(msg.content);
            } else {
                viewHolder.contentView.setText(analyzeText(msg.content, 1));
            }
        } else if (msg.contentType == 10) {
            viewHolder.contentView.setText(msg.content);
        }
    }

    protected void bindVoiceMessage(final ChatMessage msg, ViewHolder viewHolder) {
        // The handlers stored by bindClickListeners for the voice layout are looked up and set
        // again, since the downloading branches below remove them.
        ClickHandlers handlers = viewHolder.clickListenerMap.get(viewHolder.voiceLayout.hashCode());

        viewHolder.voiceLayout.setOnClickListener(handlers.clickHandler);
        viewHolder.voiceLayout.setOnLongClickListener(handlers.longClickHandler);

        // A non-null voicePath means a file has been stored or a download has failed. In both
        // cases the state alone picks the display: 2 failed, 1 in progress, 3 unplayed, 4 playing,
        // and any other value idle.
        if (msg.voicePath != null) {//音频文件已经下载
            // Failed: the status icon is shown, the bubble has the minimum width and the text is a
            // blank space.
            if (msg.state == 2) {
                if (msg.direction == 1) {
                    viewHolder.voiceIconView.setImageResource(R.drawable.ic_dr_voice_left_2);
                } else {
                    viewHolder.voiceIconView.setImageResource(R.drawable.ic_dr_voice_right_2);
                }

                viewHolder.statusView.setVisibility(View.VISIBLE);
                viewHolder.progressBar.setVisibility(View.GONE);
                viewHolder.redPointView.setVisibility(View.GONE);
                viewHolder.contentView.setText(" ");
                setVoiceBubbleWidth(viewHolder.voiceLayout, 0);

            } else if (msg.state == 1) {
                if (msg.direction == 1) {
                    viewHolder.voiceIconView.setImageResource(R.drawable.ic_dr_voice_left_2);
                } else {
                    viewHolder.voiceIconView.setImageResource(R.drawable.ic_dr_voice_right_2);
                }

                viewHolder.statusView.setVisibility(View.GONE);
                viewHolder.progressBar.setVisibility(View.VISIBLE);
                viewHolder.redPointView.setVisibility(View.GONE);
                viewHolder.contentView.setText(" ");

                viewHolder.voiceLayout.setOnClickListener(null);
                viewHolder.voiceLayout.setOnLongClickListener(null);
                setVoiceBubbleWidth(viewHolder.voiceLayout, 0);

            } else if (msg.state == 3) {
                if (msg.direction == 1) {
                    viewHolder.voiceIconView.setImageResource(R.drawable.ic_dr_voice_left_2);
                } else {
                    viewHolder.voiceIconView.setImageResource(R.drawable.ic_dr_voice_right_2);
                }

                viewHolder.statusView.setVisibility(View.GONE);
                viewHolder.progressBar.setVisibility(View.GONE);
                viewHolder.redPointView.setVisibility(View.VISIBLE);

                if (msg.duration != null) {
                    long duration = msg.duration / 1000;
                    if (duration == 0) {
                        duration = 1;
                    }

                    viewHolder.contentView.setText(Math.abs(duration) + "\"");
                    setVoiceBubbleWidth(viewHolder.voiceLayout, duration);
                } else {
                    viewHolder.contentView.setText(" ");
                    setVoiceBubbleWidth(viewHolder.voiceLayout, 0);
                }
            } else if (msg.state == 4) {
                if (msg.direction == 1) {
                    viewHolder.voiceIconView.setImageResource(R.drawable.anim_dr_voice_play_left);
                } else {
                    viewHolder.voiceIconView.setImageResource(R.drawable.anim_dr_voice_play_right);
                }

                // The drawable is read back from the view after setImageResource, so the animation
                // started is the one the view actually draws.
                AnimationDrawable voiceAnimation = (AnimationDrawable) viewHolder.voiceIconView
                        .getDrawable();
                voiceAnimation.start();

                viewHolder.statusView.setVisibility(View.GONE);
                viewHolder.progressBar.setVisibility(View.GONE);
                viewHolder.redPointView.setVisibility(View.GONE);

                if (msg.duration != null) {
                    long duration = msg.duration / 1000;
                    if (duration == 0) {
                        duration = 1;
                    }

                    viewHolder.contentView.setText(Math.abs(duration) + "\"");
                    setVoiceBubbleWidth(viewHolder.voiceLayout, duration);

                    viewHolder.contentView.setText(Math.abs(msg.duration / 1000) + "\"");
                    setVoiceBubbleWidth(viewHolder.voiceLayout, msg.duration / 1000);
                } else {
                    viewHolder.contentView.setText(" ");
                    setVoiceBubbleWidth(viewHolder.voiceLayout, 0);
                }
            } else {
                if (msg.direction == 1) {
                    viewHolder.voiceIconView.setImageResource(R.drawable.ic_dr_voice_left_2);
                } else {
                    viewHolder.voiceIconView.setImageResource(R.drawable.ic_dr_voice_right_2);
                }

                viewHolder.statusView.setVisibility(View.GONE);
                viewHolder.progressBar.setVisibility(View.GONE);
                viewHolder.redPointView.setVisibility(View.GONE);

                if (msg.duration != null) {
                    long duration = msg.duration / 1000;
                    if (duration == 0) {
                        duration = 1;
                    }
                    viewHolder.contentView.setText(Math.abs(duration) + "\"");
                    setVoiceBubbleWidth(viewHolder.voiceLayout, duration);

                    viewHolder.contentView.setText(Math.abs(msg.duration / 1000) + "\"");
                    setVoiceBubbleWidth(viewHolder.voiceLayout, msg.duration / 1000);
                } else {
                    viewHolder.contentView.setText(" ");
                    setVoiceBubbleWidth(viewHolder.voiceLayout, 0);
                }
            }

        } else if (!TextUtils.isEmpty(msg.voiceFileId)) {
            // 设置正在下载状态
            msg.state = 1;

            if (msg.direction == 1) {
                viewHolder.voiceIconView.setImageResource(R.drawable.ic_dr_voice_left_2);
            } else {
                viewHolder.voiceIconView.setImageResource(R.drawable.ic_dr_voice_right_2);
            }

            viewHolder.statusView.setVisibility(View.GONE);
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            viewHolder.redPointView.setVisibility(View.GONE);
            viewHolder.contentView.setText(" ");

            viewHolder.voiceLayout.setOnClickListener(null);
            viewHolder.voiceLayout.setOnLongClickListener(null);
            setVoiceBubbleWidth(viewHolder.voiceLayout, 0);

            // Slashes become underscores so the id names a single file directly under the cache
            // directory, for example a/b becomes a_b.
            String fixedfileId = msg.voiceFileId.replace("/", "_");
            // An existing file with that name is deleted only when no download for it is pending,
            // so a download in progress is not disturbed. Any exception from the delete is
            // ignored.
            if (!PendingDownloads.isPending(ChatBaseFragment.imCacheDir, fixedfileId)) {
                try {
                    File audioFile = new File(ChatBaseFragment.imCacheDir + fixedfileId);
                    if (audioFile.exists()) {
                        audioFile.delete();
                    }
                } catch (Exception e) {

                }
            }

            // 下载文件
            // /contact/consult/history_message/accessory/download?fileId={fileId}

            // 开始下载
            HashMap<String, String> params = new HashMap<String, String>();
            // The original id, slashes included, is sent as the fileId query parameter. Only the
            // local file name uses the replaced form.
            params.put("fileId", msg.voiceFileId);

            // The file is saved into imCacheDir under the replaced name. VoiceDownloadCallback
            // then updates this same message object.
            PendingDownloads.fetchNamed("http://api.clinic.example:80/1/contact/consult/history_message/accessory/download", params,
                    ChatBaseFragment.imCacheDir, fixedfileId, new VoiceDownloadCallback(msg));
        }
    }

    /**
     * 根据声音时间修正聊天气泡宽度
     */
    protected void setVoiceBubbleWidth(View voiceView, long duration) {
        // The width is 60dp plus 2dp per second, with the extra clamped to 0 to 120. So 0 s gives
        // 60dp, 10 s gives 80dp, and 60 s or more gives 180dp. At density 2.0, 10 s is 160 pixels.
        long length = duration * 2;
        if (length < 0) {
            length = 0;
        }

        if (length > 120) {
            length = 120;
        }

        // The cast requires the voice layout to sit inside a LinearLayout in every voice row.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) voiceView.getLayoutParams();
        lp.width = (int) ((length + 60) * displayMetrics.density);
        voiceView.setLayoutParams(lp);
    }

    /**
     * A cached file named after the picture id takes priority and sets imagePath. Only when there
     * is no path and an id is present is a download started.
     */
    protected void bindPictureMessage(ChatMessage msg, ViewHolder viewHolder) {
        if (msg.pictureFileId != null) {
            String fileName = msg.pictureFileId.replace("/", "_");
            String cachedPath = ChatBaseFragment.imCacheDir + fileName;

            // A file whose download is still pending is not used, so an incomplete image is never
            // decoded.
            if (fileExists(cachedPath) && (!PendingDownloads.isPending(cachedPath))) {
                msg.imagePath = cachedPath;
            }
        }

        // A failed download leaves imagePath empty rather than null, so the row comes here instead
        // of downloading again.
        if (msg.imagePath != null) {

            Bitmap bm = imageLoader.loadImageFromLocal(msg.imagePath);
            viewHolder.progressBar.setVisibility(View.GONE);

            if (bm != null) {
                viewHolder.pictureView.setImageBitmap(bm);

            } else {
                // With no bitmap the picture is cleared and its tap listeners are removed, so an
                // empty image cannot be opened. The next bind restores them.
                viewHolder.pictureView.setImageBitmap(null);
                viewHolder.pictureView.setOnClickListener(null);
                viewHolder.pictureView.setOnLongClickListener(null);
            }
        } else if (!TextUtils.isEmpty(msg.pictureFileId)) {
            // 设置正在下载状态
            msg.state = 1;

            // The old bitmap is cleared so a recycled row does not show another message's picture
            // while this one downloads.
            viewHolder.pictureView.setImageBitmap(null);

            String fixedfileId = msg.pictureFileId.replace("/", "_");
            if (!PendingDownloads.isPending(ChatBaseFragment.imCacheDir, fixedfileId)) {
                try {
                    File imageFile = new File(ChatBaseFragment.imCacheDir + fixedfileId);
                    if (imageFile.exists()) {
                        imageFile.delete();
                    }
                } catch (Exception e) {

                }
            }

            // 下载文件
            // /contact/consult/history_message/accessory/download?fileId={fileId}

            // 开始下载
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("fileId", msg.pictureFileId);

            // Same endpoint and naming as the voice download, but FileDownloadCallback stores the
            // result as imagePath.
            PendingDownloads.fetchNamed("http://api.clinic.example:80/1/contact/consult/history_message/accessory/download", params,
                    ChatBaseFragment.imCacheDir, fixedfileId, new FileDownloadCallback(msg));
        }

        // Runs last, so the state set on the download path (1) shows the spinner on the same bind.
        this.updateProgressState(viewHolder, msg.state);
    }

    protected void updateProgressState(ViewHolder viewHolder, int messageStatus) {
        // State 2 shows the status icon, state 1 shows the spinner, and any other state hides
        // both. Each view is checked for null because some layouts lack it.
        switch (messageStatus) {
            case 2:

                if (viewHolder.progressBar != null) {
                    viewHolder.progressBar.setVisibility(View.GONE);
                }

                if (viewHolder.statusView != null) {
                    viewHolder.statusView.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                if (viewHolder.progressBar != null) {
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                }

                if (viewHolder.statusView != null) {
                    viewHolder.statusView.setVisibility(View.GONE);
                }
                break;

            default:
                if (viewHolder.progressBar != null) {
                    viewHolder.progressBar.setVisibility(View.GONE);
                }

                if (viewHolder.statusView != null) {
                    viewHolder.statusView.setVisibility(View.GONE);
                }
        }
    }

    private static boolean fileExists(String fileName) {
        return new File(fileName).exists();
    }

    /**
     * Each word the analyzer finds gets a colour span and a clickable LinkSpan over the same
     * range. Colour 0 uses the received colour and any other value uses the sent colour. Empty or
     * null text yields an empty SpannableString.
     */
    protected SpannableString analyzeText(String text, int color) {
        SpannableString ss = null;

        if (StringUtil.isEmpty(text)) {
            ss = new SpannableString("");
        } else {
            List<Word> words = analyzer.analysis(text, false);
            ss = new SpannableString(text);
            for (final Word word : words) {
                MhsLog.printObject(word);
                int start = word.getBegin();
                // getEnd is inclusive while span ends are exclusive, hence the +1. A word with
                // begin 3 and end 5 covers characters 3, 4 and 5.
                int end = word.getEnd() + 1;
                View.OnClickListener listener = new WordClickListener(this, word);

                int clr = 0;
                if (color == 0) {
                    clr = context.getResources().getColor(R.color.fortune_dr_pro_title_bg);
                    ss.setSpan(new ForegroundColorSpan(clr), start, end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    clr = context.getResources().getColor(R.color.chat_word_linked_send);
                    ss.setSpan(new ForegroundColorSpan(clr), start, end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                ss.setSpan(new LinkSpan(listener), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return ss;
    }

    /**
     * Finishes a picture download. On success it sets state 0, stores the path and evicts that
     * path from ImageLoader's cache, so a bitmap already cached for the same file name is not
     * reused. On failure it sets state 2 with an empty path. Both cases refresh the list.
     */
    private class FileDownloadCallback implements ApiClient.ResultCallback {
        private ChatMessage message = null;

        public FileDownloadCallback(ChatMessage message) {
            this.message = message;
        }

        @Override
        public void onResult(String id, String fileName) {
            if (StringUtil.isNotEmpty(fileName)) {
                message.state = 0;
                message.imagePath = fileName;
                ImageLoader.evict(fileName);
            } else {
                message.state = 2;
                message.imagePath = "";
            }

            notifyDataSetChanged();
        }

        @Override
        public boolean equals(Object o) {
            if (o == null)
                return false;

            if (o instanceof FileDownloadCallback) {
                return ((FileDownloadCallback) o).message == message;
            } else {
                return false;
            }
        }
    }

    /**
     * A clickable span that forwards taps to a View.OnClickListener and draws in the paint's link
     * colour with an underline.
     */
    private class LinkSpan extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener delegate;

        public LinkSpan(View.OnClickListener listener) {
            delegate = listener;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(true);
        }

        @Override
        public void onClick(View widget) {
            delegate.onClick(widget);
        }
    }

    /**
     * Both setters can be called at any time, since each handler reads the callback field when the
     * tap happens.
     */
    public void setItemClickCallback(ItemClickCallback itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    public void setItemLongClickCallback(ItemLongClickCallback itemLongClickCallback) {
        this.itemLongClickCallback = itemLongClickCallback;
    }

    /**
     * Same as setItemClickCallback, under another name.
     */
    public void setClickListener(ItemClickCallback itemClickCallback) {
        setItemClickCallback(itemClickCallback);
    }

    /**
     * Same as setItemLongClickCallback, under another name.
     */
    public void setLongClickListener(ItemLongClickCallback itemLongClickCallback) {
        setItemLongClickCallback(itemLongClickCallback);
    }

}
