/*
 * Playback states of an AnimatedGifView, from default through loading to playing, stopped or
 * failed.
 */
package com.kakao.talk.widget;

enum GifStatus {
	DEFAULT, LOADING, PLAYING, STOPPED, FAILED;
}
