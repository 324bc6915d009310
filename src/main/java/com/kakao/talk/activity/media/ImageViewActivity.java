package com.kakao.talk.activity.media;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.network.ChatRequestSender;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ResourceRepository;
import com.kakao.talk.util.TaskQueue;

import java.io.File;

/**
 * One image of a chat room, zoomable: downloads it first (resuming a partial file, with a progress
 * dialog) when it is not on disk; Save copies it into the gallery.
 * Extras: "url" (the attachment's file name) and "category" (the room's folder).
 */
public class ImageViewActivity extends BaseActivity {
	/** the chat log of the image; its download state is written back after a download */
	public static ChatLog dao;

	Handler replyHandler;
	ProgressDialog progressDialog;
	ProgressBar progressBar;
	long progress;
	File imageFile;
	ImageView imageView;
	String resourceDir;
	String resourceName;
	boolean waitingDialogPending = false;
	/** the loading indicator's animation, stopped when loading ends */
	Animation loader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_view);
		resourceDir = getIntent().getStringExtra("url");
		resourceName = getIntent().getStringExtra("category");

		imageView = (ImageView) findViewById(R.id.image_view);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		progressBar.setMax(100);
		findViewById(R.id.save).setOnClickListener(new SaveClickListener(this));
		handler = new ProgressHandler(this);
		loader = AnimationUtils.loadAnimation(this, R.anim.fade_in_out);
		progressBar.startAnimation(loader);

		File file = ResourceRepository.getFile(resourceDir, resourceName);
		// The file on disk is shown as is only when it is non-empty and, with a known chat log, at
		// least the attachment's size; a shorter file counts as a partial download.
		if (file != null && file.exists() && file.length() > 0 && (dao == null || file.length() >= dao.getAttachmentSize())) {
			new UpdateImageRunnable(this).run();
		} else if (file != null) {
			// The download resumes after the bytes already on disk, or from 0 when there is no
			// file yet. A null file starts no download.
			ChatRequestSender.getInstance().resumeDownload(new ImageViewHandler(this), resourceDir, file, file.exists() ? file.length() : 0);
		}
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
		progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, getString(R.string.Cancel), new EmptyDialogClickListener(this));
		progressDialog.setOnDismissListener(new DialogDismissListener(this));
		return progressDialog;
	}

	/** The download has started: a waiting dialog follows the progress dialog. */
	final void completeTransfer() {
		waitingDialogPending = true;
	}

	/**
	 * Download failed: no waiting dialog is due any more, the loading animation stops and the
	 * shown dialog is hidden.
	 */
	final void onTransferFailed() {
		waitingDialogPending = false;
		loader.cancel();
		dialogHelper.hide();
	}

	/** Shows the image from disk, fitted, and records the download. */
	static void updateImage(ImageViewActivity activity) {
		// Cleared first so no waiting dialog follows once the image is shown.
		activity.waitingDialogPending = false;
		activity.dialogHelper.hide();
		activity.progressBar.setVisibility(android.view.View.GONE);
		// Without a chat log there is no download state to record.
		if (dao != null) {
			TaskQueue.getInstance().postDb(new ImageViewDbUpdater(activity));
		}
		new ImageLoadRunnable(activity).run();
		// Posted to the view so the fit runs after the current pass, once the view has its size.
		activity.imageView.post(new MatrixScaleRunnable(activity));
	}
}
