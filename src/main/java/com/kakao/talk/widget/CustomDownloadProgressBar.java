/*
 * Wraps an inflated layout holding a stop button and a progress bar, and exposes small setters
 * that act only on those two child views; setProgress takes a value on the bar's current scale,
 * which initProgressMax (or reset) fixes at 100 so that values read as percentages.
 */
package com.kakao.talk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.kakao.talk.orange.chaosland.R;

public class CustomDownloadProgressBar extends LinearLayout {
	private ImageButton uploadStopButton;
	private ProgressBar downloadProgressBar;
	
    public CustomDownloadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot true adds the layout's views under this LinearLayout, so the
        // lookups below search this view's own subtree.
        View v = inflater.inflate(R.layout.custom_download_progress_layout, this, true);
        uploadStopButton = (ImageButton) v.findViewById(R.id.upload_stop);
        downloadProgressBar = (ProgressBar) v.findViewById(R.id.download_progress_bar);
    }
	
    public final void setStopClickListener(final OnClickListener listner){
    	// findViewById returns null when the layout has no such id; the listener is then dropped
    	// without effect.
    	if(uploadStopButton != null){
    	       uploadStopButton.setOnClickListener(listner);
    	}
    }
    
    public final void setProgress(final int percent){
    	downloadProgressBar.setProgress(percent);
    }
    
    public final void initProgressMax(){
    	downloadProgressBar.setMax(100);
    }

    // The broadcast dialog names the same three under these names.
    public final void reset(){
    	initProgressMax();
    }

    public final void setPercent(final int percent){
    	setProgress(percent);
    }

    public final void setOnCancelListener(final OnClickListener listener){
    	setStopClickListener(listener);
    }
	
}
