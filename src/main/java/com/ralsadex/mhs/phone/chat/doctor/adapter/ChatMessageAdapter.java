/*
 * Binds a list of chat messages to ListView rows, using one of five row layouts per message.
 * getItemViewType decides for each message whether it is sent or received and what kind of content
 * it has, and it masks picture and record content when showPrivacy is false. getView then inflates
 * or reuses the matching layout and fills in the time, the text, the picture or the record card,
 * and it attaches click listeners. Text rows go through buildLinkedText, which gives every word
 * the analyzer finds a color span and a LinkSpan that forwards clicks to WordClickListener.
 * Callers must call setMessages before the list draws.
 */
package com.ralsadex.mhs.phone.chat.doctor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalroza.consultantionsdk.model.AttachmentInfo;
import com.jalroza.consultantionsdk.model.ChatMessage;
import com.jalroza.consultantionsdk.model.GroupMessage;
import com.ralsadex.mhs.android.tools.DateUtils;
import com.ralsadex.mhs.android.tools.ImageLoader;
import com.ralsadex.mhs.android.tools.MhsLog;
import com.ralsadex.mhs.android.tools.StringUtil;
import com.ralsadex.mhs.chat.analyzer.wrapper.AnalyzerWrapper;
import com.ralsadex.mhs.chat.analyzer.wrapper.Word;
import com.ralsadex.mhs.phone.chat.R;
import com.ralsadex.mhs.phone.e.StoragePaths;

import java.io.File;
import java.util.List;

/**
 * 聊天消息适配器
 * 
 * 
 */
public class ChatMessageAdapter extends BaseAdapter
{
  /**
   * View type codes returned by getItemViewType. ListView requires every type to be below
   * getViewTypeCount, and these run from 1 to 5, under the count of 6.
   */
  private static final int TYPE_SEND_TEXT          = 1;
  private static final int TYPE_SEND_PICTURE       = 2;

  private static final int TYPE_RECEIVED_TEXT      = 3;
  private static final int TYPE_RECEIVED_PICTURE   = 4;
  private static final int TYPE_RECEIVED_RECORD    = 5;

  /**
   * Static, so all adapter instances share one loader. Each constructor call replaces it, and the
   * static loadPortrait uses whichever loader was assigned last.
   */
  private static ImageLoader imageLoader;
  private LayoutInflater     inflater;
  private List<ChatMessage>  messages;

  private final int          viewTypeCount         = 6 ;

  /**
   * Set at the start of each getView call and read by the binding steps later in that same call.
   */
  private ChatMessage        currentMessage        = null;
  
  private AnalyzerWrapper analyzerWrapper = null;
  
  Context context;

  /**
   * Compared with each message's sender id. A match forces that message's status to 3, which makes
   * it a received row. MessageClickListener also reads this value.
   */
  public long                patientId;

  private String userHeadUrl;

  public void setUserHeadUrl(String userHeadUrl)
  {
    this.userHeadUrl = userHeadUrl;
  }

  /**
   * When false, picture messages and record messages are shown as text rows instead of their real
   * content.
   */
  public boolean showPrivacy = true;

  public ChatMessageAdapter(Context context)
  {
    super();
    this.context = context;
    this.inflater = LayoutInflater.from(context);
    this.imageLoader = new ImageLoader();
    this.analyzerWrapper = new AnalyzerWrapper();
  }

  /**
   * 给数据源赋值
   * 
   * @param messages
   */
  public void setMessages(List<ChatMessage> messages)
  {
    this.messages = messages;
  }

  @Override
  public int getCount()
  {
    // 避免出现空指针的情况，data为空时，getCount类似于getSize()返回0
    return messages == null ? 0 : messages.size();
  }

  @Override
  public Object getItem(int position)
  {
    // 返回指定位置的数据
    return this.getMessage(position);
  }

  @Override
  public long getItemId(int position)
  {
    // 返回position
    return position;
  }

  /**
   * Chooses the layout for a row. Status 3 leads to a received type and any other status to a sent
   * type, refined by content type. Unknown content types fall back to the text type of that side.
   * This method writes status and content into the message object held in the list.
   */
  @Override
  public int getItemViewType(int position)
  {
    int type;

    ChatMessage message = messages.get(position);

    // Done before the status test below, so the patient's own messages always take the received
    // branch.
    if (this.patientId == message.getSenderId()) {
      message.setStatus(3);
    }

    if (message.getStatus() == 3) {
      if (message.getContentType() == 1) {
        type = TYPE_RECEIVED_TEXT;
      } else if (message.getContentType() == 2) {
        if (this.showPrivacy) {
          type = TYPE_RECEIVED_PICTURE;
        } else {
          // Overwrites the message's content in the list with the privacy string. The text row
          // then shows that string instead of the picture.
          message.setContent(context.getString(R.string.chat_detail_init_msg_privacy));
          type = TYPE_RECEIVED_TEXT;
        }
      } else if (message.getContentType() == 4) {
        if (this.showPrivacy) {
          type = TYPE_RECEIVED_RECORD;
        } else {
          // Content type 4 falls to a text row here, and getView then shows the privacy string for
          // it.
          type = TYPE_RECEIVED_TEXT;
        }
      } else if (message.getContentType() == 6) {
        type = TYPE_RECEIVED_TEXT;
      } else {
        type = TYPE_RECEIVED_TEXT;
      }
    } else {
      if (message.getContentType() == 1) {
        type = TYPE_SEND_TEXT;
      } else if (message.getContentType() == 2) {
        // Only sent pictures with status 1 are masked. Sent pictures with any other status stay
        // pictures even when showPrivacy is false.
        if (message.getStatus() == 1) {
          if (this.showPrivacy) {
            type = TYPE_SEND_PICTURE;
          } else {
            message.setContent(context.getString(R.string.chat_detail_init_msg_privacy));
            type = TYPE_SEND_TEXT;
          }
        } else {
          type = TYPE_SEND_PICTURE;
        }
      } else if (message.getContentType() == 5) {
        type = TYPE_SEND_TEXT;
      } else {
        type = TYPE_SEND_TEXT;
      }
    }

    return type;
  }

  @Override
  public int getViewTypeCount()
  {
    return this.viewTypeCount;
  }

  public ChatMessage getMessage(int position)
  {
    return messages.get(position);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    // 返回指定位置的View
    final MessageViewHolder holder;
    // The status is forced here as well as in getItemViewType, so currentMessage already carries
    // status 3 before binding reads it.
    currentMessage = getMessage(position);

    if (this.patientId == currentMessage.getSenderId()) {
      currentMessage.setStatus(3);
    }

    int itemViewType = getItemViewType(position);

    // ListView only passes back a recycled view from a row of the same view type, so the tag cast
    // in the else branch matches the layout being bound.
    if (convertView == null) {
      switch (itemViewType) {
      case TYPE_SEND_TEXT:
        convertView = inflater.inflate(R.layout.item_row_send_message, null);

        holder = new MessageViewHolder();

        holder.avatarView = (ImageView) convertView.findViewById(R.id.userheadIv);
        holder.contentView = (TextView) convertView.findViewById(R.id.chatContentTv);
        // Clicks on a ClickableSpan only reach LinkSpan when the TextView uses LinkMovementMethod.
        holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
        holder.contentView.setTextIsSelectable(true);
        holder.timeView = (TextView) convertView.findViewById(R.id.chatTimeTv);
        holder.statusView = (ImageView) convertView.findViewById(R.id.msg_status);

        convertView.setTag(holder);
        break;

      case TYPE_SEND_PICTURE:
        convertView = inflater.inflate(R.layout.item_row_send_picture, null);

        holder = new MessageViewHolder();
        holder.pictureView = (ImageView) convertView.findViewById(R.id.pictureIv);
        holder.avatarView = (ImageView) convertView.findViewById(R.id.userheadIv);
        holder.timeView = (TextView) convertView.findViewById(R.id.chatTimeTv);
        holder.statusView = (ImageView) convertView.findViewById(R.id.msg_status);

        convertView.setTag(holder);
        break;

      case TYPE_RECEIVED_TEXT:

        convertView = inflater.inflate(R.layout.item_row_received_message, null);

        holder = new MessageViewHolder();
        holder.avatarView = (ImageView) convertView.findViewById(R.id.userheadIv);
        holder.contentView = (TextView) convertView.findViewById(R.id.chatContentTv);
        holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
        holder.contentView.setTextIsSelectable(true);
        holder.timeView = (TextView) convertView.findViewById(R.id.chatTimeTv);

        convertView.setTag(holder);

        break;

      case TYPE_RECEIVED_PICTURE:
        convertView = inflater.inflate(R.layout.item_row_received_picture, null);

        holder = new MessageViewHolder();
        holder.pictureView = (ImageView) convertView.findViewById(R.id.pictureIv);
        holder.avatarView = (ImageView) convertView.findViewById(R.id.userheadIv);
        holder.timeView = (TextView) convertView.findViewById(R.id.chatTimeTv);
        holder.receivingProgress = (ProgressBar) convertView.findViewById(R.id.pb_receiving);
        holder.statusView = (ImageView) convertView.findViewById(R.id.msg_status);

        convertView.setTag(holder);

        break;

      case TYPE_RECEIVED_RECORD:
        convertView = inflater.inflate(R.layout.item_row_received_record, null);

        holder = new MessageViewHolder();
        holder.pictureView = (ImageView) convertView.findViewById(R.id.pictureIv);
        holder.recordImageView = (ImageView) convertView.findViewById(R.id.recordImageIv);
        holder.recordNameView = (TextView) convertView.findViewById(R.id.recordNameTv);
        holder.recordSexView = (TextView) convertView.findViewById(R.id.recordSexTv);
        holder.timeView = (TextView) convertView.findViewById(R.id.chatTimeTv);
        holder.recordLayout = (LinearLayout) convertView.findViewById(R.id.recordLayout);
        convertView.setTag(holder);

        break;

      default:
        holder = null;
      }
    } else {

      holder = (MessageViewHolder) convertView.getTag();
    }

    // 设置聊天时间
    long time = currentMessage.getReceiveTime();

    // Uses the first positive time in this order: receive, send, create, then local. For example,
    // a receive time of 0 and a send time of 1000 gives 1000.
    if (time <= 0) {
      time = currentMessage.getSendTime();
    }

    if (time <= 0) {
      time = currentMessage.getCreateTime();
    }

    if (time <= 0) {
      time = currentMessage.getLocalTime();
    }

    holder.timeView.setText(DateUtils.formatDateTimeMillis(time));

    switch (itemViewType) {
    case TYPE_RECEIVED_TEXT:

      // Content type 6 shows a fixed evaluation string. Content type 4 reaches this branch only
      // when showPrivacy is false, and it shows the privacy string.
      if (currentMessage.getContentType() == 6) {
        holder.contentView.setText(context.getString(R.string.clinic_evaluation_msg_show_text));
      } else if (currentMessage.getContentType() == 4) {
        holder.contentView.setText(context.getString(R.string.chat_detail_init_msg_privacy));
      } else {
        holder.contentView.setText(buildLinkedText(currentMessage.getContent(), 0));
      }

      break;

    case TYPE_RECEIVED_PICTURE:

      // The progress bar stays visible until a local path exists. It is hidden as soon as a load
      // is attempted, whether or not that load succeeds.
      holder.receivingProgress.setVisibility(View.VISIBLE);

      if (StringUtil.isNotEmpty(currentMessage.getLocalPath())) {
        Bitmap bitmap = this.imageLoader.loadImageFromLocal(currentMessage.getLocalPath());

        holder.receivingProgress.setVisibility(View.GONE);

        if (bitmap != null) {
          holder.pictureView.setImageBitmap(bitmap);
          holder.statusView.setVisibility(View.GONE);

          setPhotoClick(context, holder.pictureView, currentMessage.getLocalPath());
        } else {
          // The image is cleared so a recycled row does not keep an earlier bitmap, and the status
          // icon marks the failed load.
          holder.pictureView.setImageBitmap(null);
          holder.statusView.setVisibility(View.VISIBLE);
        }

      } else {
        holder.pictureView.setImageBitmap(null);
        holder.receivingProgress.setVisibility(View.VISIBLE);
        holder.statusView.setVisibility(View.GONE);
      }

      break;

    case TYPE_RECEIVED_RECORD:

      // The record card comes from the content parsed as a group message. A sex value of 1 is
      // shown as female, and any other value as male.
      AttachmentInfo attachment = GroupMessage.parse(currentMessage.getContent()).getEmr();
      String sex;

      if (attachment.getSex() == 1) {
        sex = context.getString(R.string.female);
      } else {
        sex = context.getString(R.string.male);
      }

      holder.recordSexView.setText(sex);
      holder.recordNameView.setText(attachment.getName());

      // The attachment id is used both to find the portrait file and as the id handed to the
      // record click.
      loadPortrait(holder, attachment.id);

      // The id is narrowed to int and becomes MessageClickListener's position.
      setPatientClick(context, holder.recordLayout, (int) attachment.id);

      break;
    case TYPE_SEND_TEXT:
      // Only sent rows reflect the send status, through the status icon.
      this.updateStatusVisibility(holder, currentMessage.getStatus());

      if (currentMessage.getContentType() == 5) {
        holder.contentView.setText(context.getString(R.string.clinic_document_msg_show_text));
      } else {
        holder.contentView.setText(buildLinkedText(currentMessage.getContent(), 1));
      }

      if (StringUtil.isNotEmpty(this.userHeadUrl)) {
        imageLoader.loadImage(holder.avatarView, this.userHeadUrl);
      }

      break;

    case TYPE_SEND_PICTURE:
      this.updateStatusVisibility(holder, currentMessage.getStatus());

      Bitmap bitmap = this.imageLoader.loadImageFromLocal(currentMessage.getLocalPath());

      if (bitmap != null) {
        holder.pictureView.setImageBitmap(bitmap);
      } else {
        holder.pictureView.setImageBitmap(null);
      }

      // The preview click is attached even when the bitmap failed to load, so tapping it still
      // opens the viewer with the local path.
      setPhotoClick(context, holder.pictureView, currentMessage.getLocalPath());

      if (StringUtil.isNotEmpty(this.userHeadUrl)) {
        imageLoader.loadImage(holder.avatarView, this.userHeadUrl);
      }
      break;


    default:
      break;

    }

    return convertView;
  }
  
  
  /**
   * Status 2 shows the status icon, status 4 shows the sending progress bar, and every other
   * status hides both. The null checks skip holders that have no sending progress bar.
   */
  private void updateStatusVisibility(final MessageViewHolder holder, int status) {
    switch (status) {
    case 2:
      if (holder.sendingProgress != null) {
        holder.sendingProgress.setVisibility(View.GONE);
      }
      holder.statusView.setVisibility(View.VISIBLE);
      break;

    case 4:
      if (holder.sendingProgress != null) {
        holder.sendingProgress.setVisibility(View.VISIBLE);
      }
      holder.statusView.setVisibility(View.GONE);
      break;

    default:
      if (holder.sendingProgress != null) {
        holder.sendingProgress.setVisibility(View.GONE);
      }
      holder.statusView.setVisibility(View.GONE);
      break;
    }

  }

  /**
   * 为分析出的词语添加颜色和点击链接
   * 
   * @param content
   *          消息内容
   * @param msgWay
   *          0 为接收的消息，否则为发送的消息
   * @return
   */
  private SpannableString buildLinkedText(String content, int msgWay) {
    // Returns an empty span string for null or empty content. Otherwise it wraps the full content
    // and adds two spans per analyzed word over the same character range. For example, a word with
    // begin 2 and end 4 is spanned from 2 to 5.
    SpannableString result;

    if (StringUtil.isEmpty(content)) {
      result = new SpannableString("");
    } else {
      List<Word> words = this.analyzerWrapper.analysis(content, false);
      result = new SpannableString(content);

      for (Word word : words) {
        // Logs every analyzed word each time a row is bound.
        MhsLog.printObject(word);

        View.OnClickListener listener = new WordClickListener(ChatMessageAdapter.this, word);

        int spanStart = word.getBegin();
        // The word's end index is inclusive, while Spannable end indices are exclusive, hence the
        // +1.
        int spanEnd = word.getEnd() + 1;

        if (msgWay == 0) {
          result.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.fortune_dr_pro_title_bg)), spanStart, spanEnd,
              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
          result.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.chat_word_linked_send)), spanStart, spanEnd,
              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Uses SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge of the word is not
        // covered by the span.
        result.setSpan(new LinkSpan(listener), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
    }

    return result;
  }

  /**
   * Clickable span that forwards clicks to a listener
   * 
   * 
   */
  private class LinkSpan extends ClickableSpan implements View.OnClickListener
  {
    private final View.OnClickListener listener;

    public LinkSpan(final View.OnClickListener listener)
    {
      this.listener = listener;
    }

    /**
     * Draws the word in the paint's link color and underlines it.
     */
    @Override
    public void updateDrawState(final TextPaint ds)
    {
      ds.setColor(ds.linkColor);
      ds.setUnderlineText(true);
    }

    @Override
    public void onClick(final View v)
    {
      this.listener.onClick(v);
    }
  }

  /**
   * Each layout fills only the fields it has. For example, record rows set no avatar or status
   * view, and text rows set no picture view.
   */
  private static class MessageViewHolder
  {
    private ImageView      avatarView;
    private TextView       timeView;
    private TextView       contentView;

    private ImageView      pictureView;
    private ProgressBar    receivingProgress;
    private ProgressBar    sendingProgress;
    private ImageView      statusView;

    private ImageView      recordImageView;
    private TextView       recordNameView;
    private TextView       recordSexView;
    private LinearLayout   recordLayout;

  }

  /**
   * Looks for the file named "p" + id + ".jpg" in the portraits folder under external storage.
   * When the file is missing, the image view keeps whatever it already showed.
   */
  private static void loadPortrait(MessageViewHolder holder, long deviceId) {
    String picName = "p" + deviceId + ".jpg";
    String path = StoragePaths.getExternalRoot() + "/FortuneDr/pro/emr/portraits/";

    File file = new File(path, picName);

    if (file.exists()) {
      Bitmap bitmap = imageLoader.loadImageFromLocal(file.getPath());
      holder.recordImageView.setImageBitmap(bitmap);
    }
  }

  /**
   * The id is given to MessageClickListener, which opens the record for patientId together with
   * this id.
   */
  private void setPatientClick(Context context, View view, int deviceId) {
    view.setOnClickListener(new MessageClickListener(this, deviceId, context));
  }

  private static void setPhotoClick(Context context, View view, String path) {
    view.setOnClickListener(new PhotoViewClickListener(context, path));
  }

  /**
   * Public entry point for other screens. It opens the same viewer, read-only, through
   * PhotoPathClickListener.
   */
  public static void setPhotoPreviewClick(Context context, View view, String path) {
    view.setOnClickListener(new PhotoPathClickListener(context, path));
  }
}
