/*
 * Shows one question either as a playable voice clip with a frame animation or as plain text.
 * Every instance plays its clip through one shared MediaPlayer. init chooses the mode and wires
 * the click handlers, and a click leads to player, which prepares the clip asynchronously and
 * starts the clip and the animation once it is ready. The static completion listener records which
 * view the shared player last served, so starting another clip first clears that view's animation
 * and playing flag.
 */
package com.nordevio.ui.widgets;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nordevio.R;
import com.nordevio.utils.MediaPlayerUtils;

import java.io.IOException;

/**
 * 问题的View
 */
public class QuestionView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {

    AnimationDrawable mAnimationDrawable;      // 帧动画
    FrameLayout mLoadingView;                  // 帧动画父容器
    AppCompatTextView mTextView;               // 问题的文本
    MediaPlayer mMediaPlayer;                  // 音频播放器
    /**
     * Set true only once the clip is prepared and started, and false by this view's completion
     * listener. A click while it is true is ignored.
     */
    boolean mPlaying;                          // 是否正在播放
    View mDivider;                             // 分割线
    String mVoice;                             // 语音地址
    static MediaPlayer.OnCompletionListener sCompletionListener; // 共享播放器当前语音的结束回调

    public QuestionView(Context context) {
        this(context, null);
    }

    public QuestionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuestionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_question, this);
        mLoadingView = findViewById(R.id.loading_parent);
        // The loading image's drawable must be an AnimationDrawable, or this cast throws during
        // construction.
        mAnimationDrawable = (AnimationDrawable) ((ImageView) findViewById(R.id.loading)).getDrawable();
        mDivider = findViewById(R.id.divider);
        mTextView = findViewById(R.id.tv_question);
        // Every instance gets the same player object, so one view's playback changes the player
        // state seen by all.
        mMediaPlayer = MediaPlayerUtils.getInstance();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loading_parent: //播放语音
                try {
                    if (!mPlaying) {
                        // The player is busy with another view's clip, so it is seeked to the end
                        // of that clip and this view's clip starts 1000 ms later.
                        if (mMediaPlayer.isPlaying()) {
                            Log.i("HUANG", "正在播放");
                            mMediaPlayer.seekTo(mMediaPlayer.getDuration());
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    player();
                                }
                            }, 1000);
                        } else {
                            player();
                        }
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    Log.i("HUANG", "e = " + e.getMessage());
                }
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.loading_parent: //长按展开收起问题文本
                // The divider is updated first, while the text's old visibility can still be read,
                // so both end in the same state.
                mDivider.setVisibility(mTextView.getVisibility() == GONE ? VISIBLE : GONE);
                mTextView.setVisibility(mTextView.getVisibility() == GONE ? VISIBLE : GONE);
                break;
        }
        // Returning false leaves the long press unconsumed, so the click listener still runs on
        // release.
        return false;
    }


    /**
     * A non-empty voice shows the clip and hides the text until a long press, while an empty or
     * null voice shows only the text. The text is set either way so a long press can reveal it.
     */
    public void init(String voice, String text) {
        if (!TextUtils.isEmpty(voice)) {
            mVoice = voice;
            findViewById(R.id.loading_parent).setOnClickListener(this);
            findViewById(R.id.loading_parent).setOnLongClickListener(this);
            mLoadingView.setVisibility(VISIBLE);
            mDivider.setVisibility(GONE);
            mTextView.setVisibility(GONE);
        } else {
            mLoadingView.setVisibility(GONE);
            mDivider.setVisibility(GONE);
            mTextView.setVisibility(VISIBLE);
        }
        mTextView.setText(text);
    }

    private void player() {
        try {
            // reset() fires no completion, so the view whose voice the shared player holds is
            // ended here first.
            if (sCompletionListener != null) {
                sCompletionListener.onCompletion(mMediaPlayer);
            }
            // Returns the shared player to idle whatever it was doing, which is required before a
            // new data source can be set.
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(mVoice);
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    mPlaying = true;
                    mAnimationDrawable.start();
                }
            });
            // The listener is also stored statically, so the next player call from any view can
            // end this view's playing state first.
            mMediaPlayer.setOnCompletionListener(sCompletionListener = new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mPlaying = false;
                    mAnimationDrawable.selectDrawable(0);
                    mAnimationDrawable.stop();
                }
            });
            // Preparation runs in the background, and the start, the flag and the animation wait
            // for onPrepared. An IOException from setDataSource is only printed, and the view
            // stays idle.
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
