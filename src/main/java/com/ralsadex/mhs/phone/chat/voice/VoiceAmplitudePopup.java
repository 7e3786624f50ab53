/*
 * Concrete voice popup that inflates a layout with a recording area, a volume icon, a tip icon, a
 * start-up progress view and a tip text; each hook sets which of these are visible and what the
 * tip says. The recording look shows only the progress view until MSG_RECORDING brings in the
 * recording area with the cancel prompt. The slide-up, release-cancel and too-short states swap in
 * a tip icon and text. Volume scores pick one of five icons by 20-point bands.
 */
package com.ralsadex.mhs.phone.chat.voice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.mhs.phone.chat.R;

/**
 * 在语音录制时以图标表示音量大小的弹出窗口。
 */
public class VoiceAmplitudePopup extends AbstractVoicePopup {

	/**
	 * 构造一个弹出窗口。
	 * 
	 * @param context 上下文，用于加载资源。
	 * @param anchor 锚点，PopupWindow将显示在该控件上。
	 */
	public VoiceAmplitudePopup(Context context, View anchor) {
		super(context, anchor);
	}
	
	@Override
	protected View createContentView() {
		// Inflated anew for each window AbstractVoicePopup creates, so the view fields below point
		// at the current window's views.
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.dlg_chat_voice_record_popup, null);
		recordingLayout = rootView.findViewById(R.id.vVoiceRecingLayout);
		amplitudeIcon = (ImageView)rootView.findViewById(R.id.vVoiceAmplIv);
		tipIcon = (ImageView)rootView.findViewById(R.id.vVoiceTipIv);
		initProgress = rootView.findViewById(R.id.vVoiceInitPrg);
		tipText = (TextView)rootView.findViewById(R.id.vVoiceRecTipTv);
		
		return rootView;
	}

	protected void onRecording() {
		// findViewById gives null when the layout lacks an id; only recordingLayout is checked,
		// and the other views are not checked separately.
		if (recordingLayout != null) {
			recordingLayout.setVisibility(View.GONE);
			tipIcon.setVisibility(View.GONE);
			initProgress.setVisibility(View.VISIBLE);

			// INVISIBLE rather than GONE keeps the tip's space in the layout while the progress
			// view shows.
			tipText.setVisibility(View.INVISIBLE);
		}
	}
	protected void onCancelPrompt() {
		if (recordingLayout != null) {
			recordingLayout.setVisibility(View.VISIBLE);
			tipIcon.setVisibility(View.GONE);
			initProgress.setVisibility(View.GONE);
			tipText.setText(R.string.voice_cancel_rcd);
			tipText.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onReleaseCancel() {
		if (recordingLayout != null) {
			recordingLayout.setVisibility(View.GONE);
			tipIcon.setImageResource(R.drawable.ic_chat_voice_popup_cancle);
			tipIcon.setVisibility(View.VISIBLE);
			initProgress.setVisibility(View.GONE);
			tipText.setText(R.string.voice_cancel_rcd_release);
			tipText.setVisibility(View.VISIBLE);
		}
	}
	protected void onCancelHint() {
		if (recordingLayout != null) {
			recordingLayout.setVisibility(View.GONE);
			tipIcon.setImageResource(R.drawable.ic_chat_voice_recd_to_cancel);
			tipIcon.setVisibility(View.VISIBLE);
			initProgress.setVisibility(View.GONE);
			tipText.setText(R.string.voice_cancel_rcd_upto_release);
			tipText.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onTooShort() {
		if (recordingLayout != null) {
			recordingLayout.setVisibility(View.GONE);
			tipIcon.setImageResource(R.drawable.ic_chat_voice_recd_warn);
			tipIcon.setVisibility(View.VISIBLE);
			initProgress.setVisibility(View.GONE);
			tipText.setText(R.string.toast_recode_is_to_short);
			tipText.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onScoreReceived(double score) {
		// Band i covers AMPLITUDE_LEVELS[i] up to but not including AMPLITUDE_LEVELS[i+1]: score
		// 45 falls in 40 to 60 and shows the third icon. A score below 0, or of 100 or more,
		// leaves the icon unchanged.
		for (int i = 0; i < AMPLITUDE_LEVELS.length - 1; ++i) {
			if (score >= AMPLITUDE_LEVELS[i] 
			          && score < AMPLITUDE_LEVELS[i + 1]) {
				amplitudeIcon.setImageResource(AMPLITUDE_ICONS[i]);
				break;
			}
		}
	}
	
	/**
	 * Six bounds define five bands, one per entry of AMPLITUDE_ICONS, so this array must stay one
	 * longer than the icon array.
	 */
	private static final int[] AMPLITUDE_LEVELS = new int[] {
		0, 20, 40, 60, 80, 100
	};
	
	private static final int[] AMPLITUDE_ICONS = new int[] {
		R.drawable.ic_chat_voice_interphone01,
		R.drawable.ic_chat_voice_interphone02,
		R.drawable.ic_chat_voice_interphone03,
		R.drawable.ic_chat_voice_interphone04,
		R.drawable.ic_chat_voice_interphone05
	};
	
	private View recordingLayout;
	private ImageView amplitudeIcon;
	private ImageView tipIcon;
	private View initProgress;
	private TextView tipText;
}
