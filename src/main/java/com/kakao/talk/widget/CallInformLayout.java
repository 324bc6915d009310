/*
 * Drives a chat room's call bar from the call state held by the shared VoxManager. attach wires in
 * the manager, a UI handler and a speaker-update registration, and must run before anything reads
 * voxManager, chatRoomActivity or noticeHelper. startCall or setVisibility(VISIBLE) inflates a
 * layout, and applyOrientation swaps in the portrait or landscape one, rebinding the view fields
 * and click listeners. refreshViews then sets the signal icon and runs three state views
 * (connected, ask-join, joining), each guarded by its own call state. disconnectWithReason,
 * reached from finishCall and from failure paths, acts only when the manager's call belongs to
 * this activity's room: it restyles the bar for closing and ends the call if it is still live.
 */
package com.kakao.talk.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kakao.talk.activity.chat.ChatRoomActivity;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.NotificationOwner;
import com.kakao.talk.util.NotificationRegistrar;
import com.kakao.talk.util.ToastUtils;
import com.kakao.talk.vox.config.CallParams;
import com.kakao.talk.vox.manager.CallState;
import com.kakao.talk.vox.manager.VoxManager;
import com.kakao.vox.jni.VoxException;

import java.util.Timer;

/**
 * Call status bar shown inside a chat room. It keeps one layout inflated at a time (portrait or
 * landscape), and the bar of a room without a call has inflated none, so any view field may be null.
 */
public class CallInformLayout extends RelativeLayout implements View.OnClickListener, NotificationOwner {
	/**
	 * Shared call manager, set by attach; the two button-update methods check it for null, but
	 * most other methods assume attach has run.
	 */
	VoxManager voxManager;
    ToastUtils noticeHelper;
	private Button btnJoinCall;
	private Button btnDropCall;
	private Button btnBigDropCall;

	private TextView txtSmallTimer;
	private TextView txtBigTimer;
	private View rootView;

	private ImageView imgSmallStatus;
	private ImageView imgBigStatus;
	private ImageView imgSmallArrow;

	/**
	 * Ticks once a second from a background Timer thread, started by startCall and
	 * showAskJoinViews; cancelTimer stops it but keeps the reference.
	 */
	Timer timer;

	private View layoutCallSmall;
	private View layoutCallBig;

	private ImageButton btnMonster;
	private ImageButton btnAliens;
	private ImageButton btnMuteBig;
	private ImageButton btnSpeakerBig;

	private Button btnMuteSmall;
	private Button btnSpeakerSmall;
	
	private LayoutInflater inflater;
	private View layoutRoot;
	
	/**
	 * Created in both constructors, so that attach can register on it and rejoin can unregister
	 * from it.
	 */
	private NotificationRegistrar callEventHelper;
	
	/**
	 * Passed to updateSignalIcon on every refresh; the initial -1 falls to the average icon, like
	 * any value other than 0 or 2.
	 */
	int networkQuality = -1;
	ChatRoomActivity chatRoomActivity;
	
	boolean joinPending = false;
	boolean onHold = false;
	
	/**
	 * Registered with voxManager in attach, and also used to post the join timeout.
	 */
	Handler uiHandler = new CallInformHandler2(this);

	public CallInformLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		callEventHelper = new NotificationRegistrar(this);
	}

	public CallInformLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		callEventHelper = new NotificationRegistrar(this);
	}

	/**
	 * Sets voxManager, chatRoomActivity, noticeHelper and inflater, which setVisibility,
	 * applyOrientation and the state views all read, so it must come first.
	 */
	public final void attach(ChatRoomActivity activity) {
		voxManager = VoxManager.getInstance();
		chatRoomActivity = activity;
		noticeHelper = new ToastUtils(super.getContext());
		inflater = activity.getLayoutInflater();
		voxManager.addHandler(uiHandler);
		// This registration stays in place until rejoin calls unregisterAll.
		callEventHelper.register("HeadsetConnectionReceiver.NOTIFICATION_SPEAKER_UPDATE", new CallInformHandler(this));
	}

	// Logs the disconnect reason and shows the matching message, if any.
	final void showDisconnectReason(int reason) {
		int messageId = 0;
		AppLogger.verbose("Disconnect reason:%s", Integer.valueOf(reason));
		// This toast shows the raw code for every reason, including codes the switch below leaves
		// at messageId 0, which get no alert.
		new ToastUtils(chatRoomActivity).showMessage("reason:" + reason);
		switch (reason) {
		case -2009:
		case -2002:
			messageId = R.string.error_message_for_network_is_unavailable;
			break;
		case 3:
			messageId = R.string.message_for_mvoip_maintenence;
			break;
		case 5:
			messageId = R.string.message_for_mvoip_3g_call_interrupt;
			break;
		case 1001:
			messageId = R.string.message_for_mvoip_friend_is_out_of_service;
			break;
		case 1005:
			messageId = R.string.message_for_mvoip_callee_is_blocked;
			break;
		case 1006:
			messageId = R.string.message_for_mvoip_callee_is_not_available;
			break;
		case 1007:
			messageId = R.string.message_for_mvoip_callee_is_not_supported_version;
			break;
		}
		if (messageId != 0)
			noticeHelper.showAlert(messageId);
	}

	// A join not answered within this time is cancelled.
	private static final long JOIN_TIMEOUT_MILLIS = 30000L;

	/**
	 * The runnable runs 30 s later on uiHandler's thread, and handleJoinTimeout rechecks the state
	 * and room at that point, so a join that has already finished is left alone.
	 */
	final void scheduleJoinTimeout() {
		uiHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				handleJoinTimeout();
			}
		}, JOIN_TIMEOUT_MILLIS);
	}

	// Joins the call of this chat room, as the join button does.
	final void doJoin() {
		// A VoxException is logged, shown as the network-unavailable toast and turned into
		// disconnectWithReason(9), the same path the join button takes in onClick.
		try {
			VoxManager.getInstance().joinCall();
		} catch (VoxException ve) {
			AppLogger.errorWithTag("com.kakao.vox", "error:%s", new Object[] { ve.toString() });
			ToastUtils.makeToast(R.string.error_message_for_network_is_unavailable, 0).show();
			disconnectWithReason(9);
		}
	}

	// Cancels a join that is still pending in this chat room.
	final void handleJoinTimeout() {
		try {
			// Cancels only while the state is still JOINNING and the manager's call is this
			// room's; otherwise the timeout does nothing.
			if (CallState.JOINNING == voxManager.getCallState() && chatRoomActivity.getChatRoomId() == voxManager.getChatRoomId())
				voxManager.cancelJoin();
		} catch (Exception e) {
			// A failure here, from the state query or from cancelJoin, ends the call with reason 9
			// instead.
			disconnectWithReason(9);
		}
	}
	
	@Override
	public void setVisibility(int visibility) {
		// Inflation happens only on the first VISIBLE while nothing is inflated, and it always
		// uses the landscape layout; applyOrientation replaces it for portrait.
		if (visibility == VISIBLE && rootView == null) {
			inflater = (LayoutInflater)super.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			inflateLandscapeLayout();
			if (voxManager.getCallState() != CallState.CONNECTED)
				noticeHelper.onCallViewShown();
		}
		// The superclass call comes after inflation, so the bar becomes visible with its children
		// already in place.
		super.setVisibility(visibility);
	}

	private void inflateLandscapeLayout() {
		// Clearing first keeps a single inflated layout; with attachToRoot true, inflate returns
		// this view, so rootView is this layout and the lookups below search it.
		removeAllViews();
		rootView = inflater.inflate(R.layout.call_inform_layout_land, this, true);
		layoutRoot = rootView.findViewById(R.id.layout_root);
		layoutCallBig = rootView.findViewById(R.id.layout_call_big);
		layoutCallBig.setOnClickListener(new CallInformClickListener(this));

		txtBigTimer = (TextView)layoutCallBig.findViewById(R.id.txt_big_timer);
		imgBigStatus = (ImageView)layoutCallBig.findViewById(R.id.img_big_status);

		btnDropCall = (Button)rootView.findViewById(R.id.btn_drop_call);
		btnDropCall.setOnClickListener(this);
		btnJoinCall = (Button)rootView.findViewById(R.id.btn_join_call);
		btnJoinCall.setOnClickListener(this);

		btnMuteSmall = (Button)rootView.findViewById(R.id.btn_mute);
		btnMuteSmall.setOnClickListener(this);
		btnSpeakerSmall = (Button)rootView.findViewById(R.id.btn_speaker);
		btnSpeakerSmall.setOnClickListener(this);
		// Before the call connects, the landscape bar hides its mute, speaker and signal views;
		// showConnectedViews shows them again.
		if (voxManager.getCallState() != CallState.CONNECTED) {
			btnSpeakerSmall.setVisibility(View.GONE);
			btnMuteSmall.setVisibility(View.GONE);
			imgBigStatus.setVisibility(View.GONE);
		}
		// The landscape layout has no effect buttons and no big mute or speaker buttons, so those
		// fields are cleared and every update skips them.
		btnAliens = null;
		btnMonster = null;
		btnMuteBig = null;
		btnSpeakerBig = null;
		updateSpeakerMuteButtons();
	}

	public final void refreshViews() {
		// The three show methods guard on distinct states, so while the state holds at most one of
		// them changes the views; any exception is logged and swallowed, so a refresh never
		// throws.
		try {
			updateSignalIcon(networkQuality);
			showConnectedViews();
			showAskJoinViews();
			showJoiningViews();
		} catch (Exception e) {
			AppLogger.warn(e);
		}
	}

	public final void applyStatus(CallParams arg) {
		// The state is logged before the update, so the log shows the state the new status is
		// applied to.
		AppLogger.debug("com.kakao.vox", "currentStatus : %s", new Object[] { voxManager.getCallState() });
		voxManager.updateStatus(arg.getStatus(), arg.getCode(), arg.getValue(), arg.getExtra());
	}
	
	public final void handleEvent(CallParams arg) {
		voxManager.onCallEvent(arg);
	}

	/** Whether the server has put this room's call on hold. */
	public final void setHold(boolean hold) {
		onHold = hold;
		refreshViews();
	}

	/** The call went on hold: the held call's status is applied and the views follow it. */
	public final void holdCall(CallParams arg) {
		applyStatus(arg);
		setHold(true);
	}

	/**
	 * Same order as holdCall: the status reaches voxManager before setHold refreshes the views.
	 */
	public final void unholdCall(CallParams arg) {
		applyStatus(arg);
		setHold(false);
	}

	public final void applyOrientation(Configuration configuration) {
		// Portrait inflates the layout that has both the small and big bars, and landscape reuses
		// inflateLandscapeLayout; any other orientation value keeps the current views and only
		// refreshes them. inflater must already be set by attach or setVisibility.
		switch (configuration.orientation) {
		case Configuration.ORIENTATION_PORTRAIT:
			removeAllViews();
			rootView = inflater.inflate(R.layout.call_inform_layout, this, true);
			layoutRoot = rootView.findViewById(R.id.layout_root);
			layoutCallSmall = rootView.findViewById(R.id.layout_call_small);
			layoutCallSmall.setVisibility(View.VISIBLE);
			layoutCallSmall.setOnClickListener(this);
			
			txtSmallTimer = (TextView)layoutCallSmall.findViewById(R.id.txt_small_timer);
			imgSmallStatus = (ImageView)layoutCallSmall.findViewById(R.id.img_small_status);
			imgSmallArrow = (ImageView)layoutCallSmall.findViewById(R.id.img_small_arrow);

			btnDropCall = (Button)rootView.findViewById(R.id.btn_drop_call);
			btnDropCall.setOnClickListener(this);
			btnJoinCall = (Button)rootView.findViewById(R.id.btn_join_call);
			btnJoinCall.setOnClickListener(this);

			layoutCallBig = rootView.findViewById(R.id.layout_call_big);
			// The portrait bar starts collapsed: the small bar shows and the big one stays hidden
			// until a tap or showConnectedViews expands it.
			layoutCallBig.setVisibility(View.GONE);
			layoutCallBig.setOnClickListener(this);
			
			txtBigTimer = (TextView)layoutCallBig.findViewById(R.id.txt_big_timer);
			imgBigStatus = (ImageView)layoutCallBig.findViewById(R.id.img_big_status);

			btnBigDropCall = (Button)layoutCallBig.findViewById(R.id.btn_big_drop_call);
			btnBigDropCall.setOnClickListener(this);
			
			btnAliens = (ImageButton)layoutCallBig.findViewById(R.id.btn_aliens);
			btnAliens.setOnClickListener(this);
			btnMonster = (ImageButton)layoutCallBig.findViewById(R.id.btn_monster);
			btnMonster.setOnClickListener(this);
			btnMuteBig = (ImageButton)layoutCallBig.findViewById(R.id.btn_mute);
			btnMuteBig.setOnClickListener(this);
			btnSpeakerBig = (ImageButton)layoutCallBig.findViewById(R.id.btn_speaker);
			btnSpeakerBig.setOnClickListener(this);
			
			// Portrait uses the big bar's mute and speaker buttons, so the small ones are cleared
			// and the update calls below touch only buttons that are present.
			btnSpeakerSmall = null;
			btnMuteSmall = null;
			updateSpeakerMuteButtons();
			updateAlienMonsterButtons();
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			inflateLandscapeLayout();
			break;
		}
		refreshViews();
	}

	@Override
	public void onClick(View inView) {
		// Small and big mute share R.id.btn_mute, and small and big speaker share
		// R.id.btn_speaker, so one case serves both layouts.
		switch (inView.getId()) {
		case R.id.layout_call_small:
			// The small bar expands only while the call is connected; in any other state a tap
			// does nothing.
			if (voxManager.getCallState() == CallState.CONNECTED && layoutCallBig != null) {
				layoutCallBig.setVisibility(View.VISIBLE);
				if (layoutCallSmall != null) {
					layoutCallSmall.setVisibility(View.GONE);
				}
			}
			break;
		case R.id.btn_join_call:
			try {
				VoxManager.getInstance().joinCall();
				// Returning on success skips the failure handling below, which runs only after a
				// VoxException.
				return;
			} catch (VoxException ve) {
				AppLogger.errorWithTag("com.kakao.vox", "error:%s", new Object[] { ve.toString() });
			}
			ToastUtils.makeToast(R.string.error_message_for_network_is_unavailable, 0).show();
			disconnectWithReason(9);
			break;
		case R.id.btn_drop_call:
		case R.id.btn_big_drop_call:
			// A drop while the call is already disconnecting is ignored; otherwise
			// finishCall(false) ends the call with the manager's stored end reason.
			if (voxManager.getCallState() != CallState.DISCONNECTING)
				finishCall(false);
			break;
		case R.id.layout_call_big:
			if (layoutCallSmall != null)
				layoutCallSmall.setVisibility(View.VISIBLE);
			// layoutCallSmall is null until a portrait layout has been inflated, hence the check.
			layoutCallBig.setVisibility(View.GONE);
			break;
		case R.id.btn_aliens:
			// updateAlienMonsterButtons highlights the aliens button for effect 1 and the monster
			// button for effect 2.
			voxManager.setVoiceEffect(1);
			updateAlienMonsterButtons();
			break;
		case R.id.btn_monster:
			voxManager.setVoiceEffect(2);
			updateAlienMonsterButtons();
			break;
		case R.id.btn_speaker:
			voxManager.toggleSpeaker();
			updateSpeakerMuteButtons();
			break;
		case R.id.btn_mute:
			voxManager.toggleMute();
			updateSpeakerMuteButtons();
			break;
		}
	}

	public final void rejoin() {
		// Unregistering first drops the speaker-update registration made in attach, before the
		// call ends with joinPending set.
		callEventHelper.unregisterAll();
		finishCall(true);
	}

	/**
	 * The reason comes from VoxManager.getEndReason(), not from the caller; the waiting dialog
	 * appears only when a join is pending and the state is ASK_JOIN.
	 */
	public final void finishCall(boolean aJoinPending) {
		joinPending = aJoinPending;
		int reason = VoxManager.getEndReason();
		CallState status = voxManager.getCallState();
		if (aJoinPending && status == CallState.ASK_JOIN) {
			noticeHelper.showProgressDialog(R.string.message_for_waiting_dialog, false);
		}
		disconnectWithReason(reason);
	}

	public final void disconnectWithReason(int disconnectReason) {
		// Calls of another chat room are left untouched, so this bar never ends a call it does not
		// show.
		if (voxManager.getChatRoomId() == chatRoomActivity.getChatRoomId()) {
			cancelTimer();
			// A failing join shows the wait-for-fail label; every other state shows the closing
			// label.
			if (voxManager.getCallState() == CallState.JOINNING)
				setStatusText(getResources().getString(R.string.label_for_mvoip_status_wait_for_fail));
			else
				setStatusText(getResources().getString(R.string.label_for_mvoip_status_closing));
			if (txtSmallTimer != null) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)txtSmallTimer.getLayoutParams();
				// setMargins sets all four margins, so the small timer gets a 20-pixel top margin
				// and loses any left, right or bottom margin from the layout.
				layoutParams.setMargins(0, 20, 0, 0);
				txtSmallTimer.setLayoutParams(layoutParams);
				txtSmallTimer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0F);
			}
			if (txtBigTimer != null)
				txtBigTimer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0F);

			if (btnJoinCall != null)
				btnJoinCall.setVisibility(View.GONE);
			if (btnBigDropCall != null)
				btnBigDropCall.setVisibility(View.GONE);
			if (imgBigStatus != null)
				imgBigStatus.setVisibility(View.GONE);
			if (imgSmallStatus != null)
				imgSmallStatus.setVisibility(View.GONE);
			if (btnDropCall != null)
				btnDropCall.setVisibility(View.GONE);
			if (btnMuteSmall != null)
				btnMuteSmall.setVisibility(View.GONE);
			if (btnSpeakerSmall != null)
				btnSpeakerSmall.setVisibility(View.GONE);
			if (btnMuteBig != null)
				btnMuteBig.setVisibility(View.GONE);
			if (btnAliens != null)
				btnAliens.setVisibility(View.GONE);
			if (btnMonster != null)
				btnMonster.setVisibility(View.GONE);
			if (btnSpeakerBig != null)
				btnSpeakerBig.setVisibility(View.GONE);
			if (imgSmallArrow != null) {
				imgSmallArrow.setVisibility(View.GONE);
			}
			// With the keyboard up the bar keeps its current size; otherwise it collapses to the
			// small bar.
			if (!chatRoomActivity.getFragment().isKeyboardShown()) {
				if (layoutCallBig != null)
					layoutCallBig.setVisibility(View.GONE);
				if (layoutCallSmall != null)
					layoutCallSmall.setVisibility(View.VISIBLE);
			}
			if (voxManager.getCurrentCall() != null) {
				// The end reason is stored and endCall is issued only in these five live states;
				// in any other state, or with no current call, the views are restyled but no call
				// is ended.
				switch (voxManager.getCallState()) {
				default:
					return;
				case CONNECTED:
				case CONNECTING:
				case JOINNING:
				case ASK_JOIN:
				case UPDATE:
					voxManager.setEndReason(disconnectReason);
					voxManager.endCall();
					break;
				}
			}
		}
	}

	final void cancelTimer() {
		if (timer != null)
			timer.cancel();
	}

	public final void startCall(long callId, long memberId) {
		// Only a fully disconnected manager may start a call; any other state shows the call-again
		// toast and returns.
		if (voxManager.getCallState() != CallState.DISCONNECTED) {
			ToastUtils.makeToast(R.string.message_for_mvoip_call_again, 0).show();
			return;
		}
		try {
		    cancelTimer();
		    timer = new Timer();
		    // The first tick comes after one second, then one every second at a fixed rate; if the
		    // timer fails to start, the failure is logged and the call still starts.
		    timer.scheduleAtFixedRate(new ElapsedTimerTask(this), 1000L, 1000L);
		} catch (Exception e) {
			AppLogger.warn(e);
		}
		try {
			voxManager.startCall(callId, memberId);
			// applyOrientation must run before layoutRoot is used, because it sets that field; it
			// also sets rootView, so the setVisibility call below does not inflate again.
			applyOrientation(getResources().getConfiguration());
			layoutRoot.setBackgroundResource(R.drawable.bg_mvoip);
			setVisibility(View.VISIBLE);
		} catch (Exception e) {
			AppLogger.error(e);
			ToastUtils.makeToast(R.string.error_message_for_network_is_unavailable, 0).show();
			// Any failure while starting or inflating ends the call with reason 9, after the
			// network-unavailable toast.
			disconnectWithReason(9);
		}
	}

	final void setStatusText(String aStatusText) {
		if (txtSmallTimer != null)
			txtSmallTimer.setText(aStatusText);
		if (txtBigTimer != null)
			txtBigTimer.setText(aStatusText);
	}

	/**
	 * Gives a label for CONNECTING, ASK_JOIN and JOINNING; every other state, CONNECTED included,
	 * yields the literal "%s".
	 */
	final String getStatusText() {
		if (voxManager.getCallState() == CallState.CONNECTING)
			return getResources().getString(R.string.label_for_mvoip_status_connecting);
		else if (voxManager.getCallState() == CallState.ASK_JOIN)
			return getResources().getString(R.string.label_for_mvoip_status_wait_for_connecting);
		else if (voxManager.getCallState() == CallState.JOINNING)
			return getResources().getString(R.string.label_for_mvoip_status_wait_for_joining);
		else
			return "%s";
	}

	/**
	 * 0 maps to the poor icon and 2 to the good one; any other value, such as 1 or the initial -1,
	 * keeps the average icon. Both status images get the same drawable.
	 */
	final void updateSignalIcon(int quality) {
		int networkQualityId = R.drawable.ico_network_average;
		switch (quality) {
		case 0:
			networkQualityId = R.drawable.ico_network_poor;
			break;
		case 2:
			networkQualityId = R.drawable.ico_network_good;
			break;
		}
		if (imgSmallStatus != null) {
			imgSmallStatus.setImageResource(networkQualityId);
		}

		if (imgBigStatus != null)
			imgBigStatus.setImageResource(networkQualityId);
	}

	final void updateSpeakerMuteButtons() {
		// Small and big buttons use the same right (speaker) and left (mute) drawables, with the
		// _on variant while the feature is active; each button is skipped when it is absent from
		// the current layout or before voxManager is set.
		if (btnSpeakerSmall != null && voxManager != null) {
			if (voxManager.isSpeakerOn())
				btnSpeakerSmall.setBackgroundResource(R.drawable.btn_black1_right_on);
			else
				btnSpeakerSmall.setBackgroundResource(R.drawable.btn_black1_right);
		}

		if (btnMuteSmall != null && voxManager != null) {
			if (voxManager.isMuted())
				btnMuteSmall.setBackgroundResource(R.drawable.btn_black1_left_on);
			else
				btnMuteSmall.setBackgroundResource(R.drawable.btn_black1_left);
		}

		if (btnSpeakerBig != null && voxManager != null) {
			if (voxManager.isSpeakerOn())
				btnSpeakerBig.setBackgroundResource(R.drawable.btn_black1_right_on);
			else
				btnSpeakerBig.setBackgroundResource(R.drawable.btn_black1_right);
		}

		if (btnMuteBig != null && voxManager != null) {
			if (voxManager.isMuted())
				btnMuteBig.setBackgroundResource(R.drawable.btn_black1_left_on);
			else
				btnMuteBig.setBackgroundResource(R.drawable.btn_black1_left);
		}
	}

	final void updateAlienMonsterButtons() {
		if (voxManager != null) {
			// At most one effect button is highlighted: 1 lights aliens, 2 lights monster, and any
			// other value lights neither.
			switch (voxManager.getVoiceEffect()) {
			default:
				if (btnAliens != null)
					btnAliens.setBackgroundResource(R.drawable.btn_black1_left);
				if (btnMonster != null)
					btnMonster.setBackgroundResource(R.drawable.btn_black1_right);
				break;
			case 1:
				if (btnAliens != null)
					btnAliens.setBackgroundResource(R.drawable.btn_black1_left_on);
				if (btnMonster != null)
					btnMonster.setBackgroundResource(R.drawable.btn_black1_right);
				break;
			case 2:
				if (btnMonster != null)
					btnMonster.setBackgroundResource(R.drawable.btn_black1_right_on);
				if (btnAliens != null)
					btnAliens.setBackgroundResource(R.drawable.btn_black1_left);
				break;
			}
		}
	}

	final void showConnectedViews() {
		// UPDATE is shown the same way as CONNECTED.
		if (voxManager.getCallState() == CallState.CONNECTED || voxManager.getCallState() == CallState.UPDATE) {
			if (btnJoinCall != null)
				btnJoinCall.setVisibility(View.GONE);
			
			if (imgSmallArrow != null) {
				imgSmallArrow.setVisibility(View.VISIBLE);
			}
			if (txtSmallTimer != null) {
				// setTextSize(float) uses scaled pixels, so this is 40 sp, against the 17 sp used
				// by the waiting and closing states.
				txtSmallTimer.setTextSize(40.0F);
				txtSmallTimer.setTextColor(getResources().getColor(R.color.font_white));
			}
			if (txtBigTimer != null) {
				txtBigTimer.setTextSize(40.0F);
				txtBigTimer.setTextColor(getResources().getColor(R.color.font_white));
			}
			if (imgSmallStatus != null)
				imgSmallStatus.setVisibility(View.VISIBLE);
			if (imgBigStatus != null)
				imgBigStatus.setVisibility(View.VISIBLE);
			if (btnDropCall != null)
				btnDropCall.setVisibility(View.VISIBLE);
			if (btnMuteSmall != null)
				btnMuteSmall.setVisibility(View.VISIBLE);
			if (btnSpeakerSmall != null)
				btnSpeakerSmall.setVisibility(View.VISIBLE);
			if (btnAliens != null)
				btnAliens.setVisibility(View.VISIBLE);
			if (btnMonster != null)
				btnMonster.setVisibility(View.VISIBLE);
			if (btnMuteBig != null)
				btnMuteBig.setVisibility(View.VISIBLE);
			if (btnSpeakerBig != null)
				btnSpeakerBig.setVisibility(View.VISIBLE);
			
			// Unless the keyboard is up, a connected call expands to the big bar.
			if (!chatRoomActivity.getFragment().isKeyboardShown()) {
				if (layoutCallSmall != null)
					layoutCallSmall.setVisibility(View.GONE);
				if (layoutCallBig != null)
					layoutCallBig.setVisibility(View.VISIBLE);
			}
		}
	}

	final void showJoiningViews() {
		// Joining is shown only for this room's call: a status label and 17 sp text, with the join
		// button, small drop button, status icons and all in-call controls hidden.
		if (voxManager.getCallState() == CallState.JOINNING && voxManager.getChatRoomId() == chatRoomActivity.getChatRoomId()) {
			setStatusText(getStatusText());
			if (txtSmallTimer != null) {
				txtSmallTimer.setTextAppearance(chatRoomActivity, android.R.attr.textAppearance);
				txtSmallTimer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0F);
			}
			if (txtBigTimer != null) {
				txtBigTimer.setTextAppearance(chatRoomActivity, android.R.attr.textAppearance);
				txtBigTimer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0F);
			}

			if (btnJoinCall != null)
				btnJoinCall.setVisibility(View.GONE);
			if (imgSmallStatus != null)
				imgSmallStatus.setVisibility(View.GONE);
			if (imgSmallArrow != null)
				imgSmallArrow.setVisibility(View.GONE);
			if (btnDropCall != null)
				btnDropCall.setVisibility(View.GONE);
			if (imgBigStatus != null)
				imgBigStatus.setVisibility(View.GONE);
			if (btnMuteSmall != null)
				btnMuteSmall.setVisibility(View.GONE);
			if (btnSpeakerSmall != null)
				btnSpeakerSmall.setVisibility(View.GONE);
			if (btnAliens != null)
				btnAliens.setVisibility(View.GONE);
			if (btnMonster != null)
				btnMonster.setVisibility(View.GONE);
			if (btnMuteBig != null)
				btnMuteBig.setVisibility(View.GONE);
			if (btnSpeakerBig != null)
				btnSpeakerBig.setVisibility(View.GONE);
			if (!chatRoomActivity.getFragment().isKeyboardShown()) {
				if (layoutCallBig != null)
					layoutCallBig.setVisibility(View.GONE);
				if (layoutCallSmall != null) {
					layoutCallSmall.setVisibility(View.VISIBLE);
				}
			}
			setVisibility(View.VISIBLE);
		}
	}

	final void showAskJoinViews() {
		if (voxManager.getCallState() == CallState.ASK_JOIN && voxManager.getChatRoomId() == chatRoomActivity.getChatRoomId()) {
			// Each call replaces the timer, so every refresh in this state restarts the one-second
			// ticks.
			cancelTimer();
			timer = new Timer();
			timer.scheduleAtFixedRate(new ElapsedTimerTask(this), 1000L, 1000L);
			setStatusText(getStatusText());
			if (txtSmallTimer != null) {
				txtSmallTimer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0F);
				txtSmallTimer.setTextAppearance(chatRoomActivity, android.R.attr.textAppearance);
			}
			if (txtBigTimer != null) {
				txtBigTimer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0F);
			}
			// Unlike joining, this state offers both the join and drop buttons while the in-call
			// controls stay hidden.
			if (btnJoinCall != null)
				btnJoinCall.setVisibility(View.VISIBLE);
			if (imgSmallStatus != null)
				imgSmallStatus.setVisibility(View.GONE);
			if (imgSmallArrow != null)
				imgSmallArrow.setVisibility(View.GONE);
			if (btnDropCall != null)
				btnDropCall.setVisibility(View.VISIBLE);
			if (imgBigStatus != null)
				imgBigStatus.setVisibility(View.GONE);
			if (btnMuteSmall != null)
				btnMuteSmall.setVisibility(View.GONE);
			if (btnSpeakerSmall != null)
				btnSpeakerSmall.setVisibility(View.GONE);
			if (btnMuteBig != null)
				btnMuteBig.setVisibility(View.GONE);
			if (btnAliens != null)
				btnAliens.setVisibility(View.GONE);
			if (btnMonster != null)
				btnMonster.setVisibility(View.GONE);
			if (btnSpeakerBig != null)
				btnSpeakerBig.setVisibility(View.GONE);
			if (!chatRoomActivity.getFragment().isKeyboardShown()) {
				if (layoutCallBig != null)
					layoutCallBig.setVisibility(View.GONE);
				if (layoutCallSmall != null) {
					layoutCallSmall.setVisibility(View.VISIBLE);
				}
			}
			// If nothing was inflated yet, the null checks above skipped every view, and this call
			// inflates a fresh landscape layout.
			setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returns false while a confirmation dialog is shown for a connected, connecting or ask-join
	 * call, and true otherwise; JOINNING and UPDATE therefore return true without asking.
	 */
	public final boolean confirmLeave() {
		CallState status = voxManager.getCallState();
		if (status == CallState.CONNECTED || status == CallState.CONNECTING || status == CallState.ASK_JOIN) {
			noticeHelper.showConfirm(R.string.message_for_mvoip_leave_chat_room, new DisconnectRunnable(this), new EmptyRunnable(this));
			return false;
		}

		return true;
	}
}
