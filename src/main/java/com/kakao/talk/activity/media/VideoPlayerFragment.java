/*
 * One page of the chat media gallery that shows a video attachment and plays it through an outside
 * viewer. onCreate resolves the attachment URL and the chat log entry for its position, and the
 * play button leads after a delay to launchVideoIntent or loadVideo. loadVideo uses
 * checkDownloadState to pick between showing the stored file and resuming the download with
 * ProgressCallback, whose runnables later call showFile and saveMediaState. The byte counters,
 * dialog and handler fields are package-visible and shared with those helper classes.
 */
package com.kakao.talk.activity.media;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.kakao.talk.activity.BaseFragment;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.chatroom.ChatLogCache;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.network.ChatRequestSender;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ResourceRepository;
import com.kakao.talk.util.TaskQueue;
import com.kakao.talk.util.ToastUtils;

import java.io.File;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class VideoPlayerFragment extends BaseFragment {
    int          position;
    String       url;
    /**
     * Set to the file's absolute path when code decides to show it; while null,
     * DelayedPlayRunnable fetches the file before playing.
     */
    String       videoPath;
    String       category;

    ChatLog      mediaItem;
    ProgressDialog progressDialog;
    /**
     * True only when onCreate found a chat log entry; it sends DelayedPlayRunnable down the
     * loadVideo path instead of a plain fetch.
     */
    boolean        hasMediaItem;

    ResourceRepository             fileManager;
    ChatRoomMediaGalleryActivity   galleryActivity;

    boolean                        autoPlay;
    /**
     * downloadedBytes is the resume offset taken from the file length, totalBytes the entry's
     * stored attachment size, and expectedBytes the size reported during a download.
     */
    long                           downloadedBytes;
    long                           totalBytes;
    long                           expectedBytes;
    /**
     * False, as startDownload sets it, makes showFile only pass the file to the gallery and save
     * it.
     */
    boolean                        playOnLoad;
    /**
     * Created only when the chat log list exists; while null, ProgressCallback neither forwards
     * progress nor dismisses the dialog.
     */
    Handler                        progressHandler;
    Handler                        completionHandler;

    public VideoPlayerFragment() {
        super();

        this.autoPlay = true;
        this.downloadedBytes = 0;
        this.totalBytes = 0;
        this.expectedBytes = 0;
        this.playOnLoad = true;
        this.hasMediaItem = false;
    }

    /**
     * position must index the list from ChatLogCache.getLastChatLogs(), because onCreate reads
     * the chat log at that index.
     */
    static Fragment newInstance(int position, String attachment, String category) {
        Fragment fragment = new VideoPlayerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("num", position);
        bundle.putString(SecureStrings.KEY_ATTACHMENT, attachment);
        bundle.putString("category", category);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            position = arguments.getInt("num");
            try {
                // The attachment argument is JSON; if it fails to parse, the trace is printed and
                // url stays null.
                url = new JSONObject(arguments.getString(SecureStrings.KEY_ATTACHMENT)).getString(SecureStrings.MEDIA_URL);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            category = arguments.getString("category");
        } else {
            position = 0;
            url = null;
        }
        fileManager = ResourceRepository.getInstance();
        galleryActivity = (ChatRoomMediaGalleryActivity) getActivity();
        // Without a cached chat log list the page cannot find its entry, so the host activity is
        // finished.
        List list = ChatLogCache.getInstance().getLastChatLogs();
        if (list == null) {
            getActivity().finish();
        } else {
            mediaItem = (ChatLog) list.get(position);
            progressHandler = new ProgressHandler2(this);
            if (mediaItem != null) {
                hasMediaItem = true;
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        ProgressViewHolder holder;
        // A container that already carries a tag is reused as the page view along with its holder;
        // otherwise a fresh layout is inflated and tagged.
        if (group != null && group.getTag() != null) {
            holder = (ProgressViewHolder) group.getTag();
        } else {
            ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.show_video_activity, null, false);
            holder = new ProgressViewHolder(this);
            holder.playButton = (Button) layout.findViewById(R.id.play);
            holder.saveButton = (Button) layout.findViewById(R.id.save);
            layout.setTag(holder);
            group = layout;
        }
        group.setOnClickListener(new ContainerClickListener(this));
        holder.playButton.setOnClickListener(new PlayClickListener(this));
        // 8 is View.GONE, so the save button takes no space on this page.
        holder.saveButton.setVisibility(8);
        return group;
    }

    public final void startDownload() {
        // Clearing playOnLoad first makes the eventual showFile save the file instead of playing
        // it.
        playOnLoad = false;
        loadVideo();
    }

    final void loadVideo() {
        File file = ResourceRepository.getInstance().getFile(url, category);
        if (mediaItem != null && file != null) {
            // checkDownloadState must run before resumeDownload because it sets downloadedBytes,
            // the offset sent with the request; when no file exists that offset keeps its earlier
            // value, 0 at first.
            switch (checkDownloadState(file)) {
                case 100:
                    videoPath = file.getAbsolutePath();
                    showFile(file);
                    break;
                default:
                    {
                        ProgressCallback callback = new ProgressCallback(this, file);
                        ChatRequestSender.getInstance().resumeDownload(callback, url, file, downloadedBytes);
                        break;
                    }
            }
        } else {
            ToastUtils.showMessage(galleryActivity, R.string.error_message_for_load_data_failure);
        }
    }

    // Plays the file right away, or only hands it to the gallery when playback was not requested.
    void showFile(File file) {
        if (playOnLoad) {
            launchVideoIntent();
        } else {
            galleryActivity.setFile(file, position);
            galleryActivity.saveImage();
        }
    }

    final void launchVideoIntent() {
        AppLogger.info("videoPath %s", new Object[]{videoPath});
        File file = ResourceRepository.getInstance().getFile(url, category);
        // An entry with a chat log must be fully downloaded; example: a 3000-byte file for a
        // 5000-byte attachment gets the failure toast.
        if (hasMediaItem && checkDownloadState(file) != 100) {
            ToastUtils.showToast(R.string.error_message_for_load_data_failure);
        } else {
            galleryActivity.setFile(file, position);
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(Uri.parse(videoPath), "video/*");
            // 536870912 is Intent.FLAG_ACTIVITY_SINGLE_TOP.
            intent.setFlags(536870912);
            GlobalApplication.getInstance().getMainHandler().postDelayed(new StartVideoRunnable(this, intent), 500L);
        }
    }

    // 100: fully downloaded, 101: partial or empty file, 102/103: nothing usable yet
    private int checkDownloadState(File file) {
        // Starts at 103, the result when there is no entry or no file on disk.
        int state = 103;
        if (mediaItem != null) {
            totalBytes = mediaItem.getAttachmentSize();
            // An existing empty file is deleted and reported as 101.
            if (file.exists() && file.length() == 0L) {
                FileUtils.deleteQuietly(file);
                state = 101;
            } else if (file.exists() && mediaItem.isAutoDownload()) {
                // Example: attachment size 5000 and a 3000-byte file give 101 with downloadedBytes
                // 3000; a 5000-byte file gives 100.
                downloadedBytes = file.length();
                state = downloadedBytes >= totalBytes ? 100 : 101;
            } else if (file.exists() && !mediaItem.isAutoDownload()) {
                downloadedBytes = file.length();
                state = downloadedBytes >= totalBytes ? 100 : 101;
            } else if (file.exists() && mediaItem.isAutoDownload()) {
                state = 102;
            }
        }
        return state;
    }

    final void saveMediaState() {
        // The write runs later on the database task queue, not on the caller's thread.
        TaskQueue.getInstance().postDb(new SaveMediaRunnable(this));
    }
}
