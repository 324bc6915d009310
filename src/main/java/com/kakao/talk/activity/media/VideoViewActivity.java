package com.kakao.talk.activity.media;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.network.ChatRequestSender;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ResourceRepository;
import com.kakao.talk.util.TaskQueue;

import java.io.File;

/**
 * One video of a chat room: downloads it (resuming a partial file, with a progress dialog) and
 * hands it to an external player; Save copies it into the gallery.
 * Extras: "url" (the attachment's file name) and "category" (the room's folder).
 */
public class VideoViewActivity extends BaseActivity {
	/** the chat log of the video; its download state is written back after a download */
	public static ChatLog dao;

	ProgressDialog progressDialog;
	Handler progressHandler;
	Handler completionHandler;
	String videoPath;
	boolean ready = false;
	boolean downloading = false;
	boolean autoPlay = true;
	long progress;

	private String url;
	private String category;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_video_activity);
		url = getIntent().getStringExtra("url");
		category = getIntent().getStringExtra("category");
		autoPlay = getIntent().getBooleanExtra("autoPlay", true);
		progressHandler = new VideoProgressHandler(this);

		findViewById(R.id.play).setOnClickListener(new VideoViewPlayClickListener(this));
		findViewById(R.id.save).setOnClickListener(new VideoSaveClickListener(this));

		File file = ResourceRepository.getFile(url, category);
		// An existing non-empty file that is, with a known chat log, at least the attachment's
		// size is played without downloading; otherwise videoPath stays null.
		if (file != null && file.exists() && file.length() > 0 && (dao == null || file.length() >= dao.getAttachmentSize())) {
			videoPath = file.getAbsolutePath();
		}
		helper.showWaitingDialog(R.string.message_for_waiting_dialog, false);
		// Posted so the check runs after onCreate, with the waiting dialog already shown.
		GlobalApplication.getInstance().getMainHandler().post(new VideoViewCheckRunnable(this));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only id 1 is the download dialog. Back does not close it; only its Cancel button does.
		if (id != 1) {
			return super.onCreateDialog(id);
		}
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(R.string.title_for_downloading);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMax(100);
		progressDialog.setCancelable(false);
		progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, getString(R.string.Cancel), new VideoViewDialogClickListener(this));
		progressDialog.setOnDismissListener(new VideoViewDismissListener(this));
		return progressDialog;
	}

	/** The download has ended: the file is ready to play. */
	static void access$1400(VideoViewActivity activity, File file) {
		activity.downloading = false;
		activity.helper.dismissWaitingDialog();
		activity.videoPath = file.getAbsolutePath();
		// With no chat log there is no download state to write back.
		if (dao != null) {
			TaskQueue.getInstance().postDb(new MediaDbUpdateRunnable(activity));
		}
		// With autoPlay false (the extra defaults to true) the video is only marked ready for the
		// Play button.
		if (activity.autoPlay) {
			activity.startPlayback();
		} else {
			activity.ready = true;
		}
	}

	/** Downloads the video with a progress dialog, resuming a partial file. */
	static void access$2800(VideoViewActivity activity) {
		File file = ResourceRepository.getFile(activity.url, activity.category);
		// The download resumes after the bytes already on disk, or from 0 when there is no file
		// yet.
		long offset = file.exists() ? file.length() : 0;
		ChatRequestSender.getInstance().resumeDownload(new VideoDownloadHandler(activity, file), activity.url, file, offset);
	}

	/** Loads the video without a progress dialog. */
	static void access$2900(VideoViewActivity activity) {
		File file = ResourceRepository.getFile(activity.url, activity.category);
		ChatRequestSender.getInstance().downloadFile(new VideoFileLoadHandler(activity, file), activity.url, file);
	}

	/**
	 * A download is under way.
	 */
	static void access$3400(VideoViewActivity activity) {
		activity.downloading = true;
	}

	/**
	 * The download ended without a file: the waiting dialog is dismissed.
	 */
	static void access$3600(VideoViewActivity activity) {
		activity.downloading = false;
		activity.helper.dismissWaitingDialog();
	}

	/** Opens the file in an external player. */
	final void startPlayback() {
		// Nothing to play until a file is on disk.
		if (videoPath == null) {
			return;
		}
		ready = true;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(videoPath)), "video/*");
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// The player intent is sent 500 ms later on the main thread.
		GlobalApplication.getInstance().getMainHandler().postDelayed(new StartVideoIntentRunnable(this, intent), 500L);
	}
}
