/*
 * Plays a shop's live or video stream in an IjkVideoView. It requests the shop show list with type
 * 5 and, if the first entry has a URL, sets it as the video source without starting playback. The
 * user starts playback with a play button, and a spinner stays up until the player reports state
 * 3. While playing, a touch shows a pause button for two seconds, and pausing brings back a play
 * button that resumes. An empty list, blank URL or failed request hides the player and shows a
 * fallback button that opens a no-URL dialog, while player errors replace the spinner with an
 * error text.
 */
package com.calratix.smartcitypad.newbeautifyfragment.newshowfragment;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galdara.cosmetology.base.BaseCosmetologyFragment;
import com.calratix.common.request.BeanCallback;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.entity.Shopshow;
import com.calratix.smartcitypad.request.MyApiWrapper;
import com.calratix.smartcitypad.utils.DialogUtils;
import com.calratix.smartcitypad.view.Progress;
import com.calratix.smartcitypad.view.media.IjkVideoView;

import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class NewLiveFragment extends BaseCosmetologyFragment {
    private IjkVideoView ijkMediaPlayer;
    /**
     * Set only after a successful response whose first entry has a URL.
     */
    private List<Shopshow.DataBean> data;
    private ImageView iv_play;
    private TextView textErrormessage;
    private ProgressBar progress;
    private ImageView iv_puase;
    private LinearLayout linearLayout;
    private Button button;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout params are not resolved against
        // any container.
        return inflater.inflate(R.layout.fragment_live_new,null);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must come first, because it attaches the error listener and finds every view
        // the callbacks use.
        initView(view);
        // This screen requests type 5; the ids are passed as strings.
        initData(""+Constant.getShopInfo().getId(),5 ,""+Constant.getUser().getMerchantId());
    }

    private void initData(String ShopId, final int type, final String merchantId) {
        // The progress indicator is dismissed in both callbacks.
        Progress.show(getContext());
        MyApiWrapper.getInstance()
                .getShopshow(ShopId,type,merchantId)
                .execute(new BeanCallback<Shopshow>() {
                    @Override
                    protected void onSuccess(Shopshow response, int id) {
                        Progress.dismiss();
                        if (response.getData().size()>0&&!TextUtils.isEmpty(response.getData().get(0).getUrl())){
                            data=response.getData();
                            ijkMediaPlayer.setAspectRatio(0);
                            // Only the first entry's URL is used. Setting the source does not
                            // start playback; that waits for the play button.
                            ijkMediaPlayer.setVideoURI(Uri.parse(data.get(0).getUrl()));

                            // The play button appears only after a source is set, so its start()
                            // always has a URI.
                            iv_play.setVisibility(View.VISIBLE);

                            iv_play.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The spinner is hidden once getCurrentState() returns 3,
                                    // checked again every 200 ms while it is still shown.
                                    progress.setVisibility(View.VISIBLE);
                                    iv_play.setVisibility(View.GONE);
                                ijkMediaPlayer.start();

                                    // The first state check runs on a later pass of the message
                                    // loop rather than right after start().
                                    progress.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if ( ijkMediaPlayer.getCurrentState()==3){
                                                progress.setVisibility(View.GONE);
                                                iv_play.setVisibility(View.GONE);
                                            } else if (progress.getVisibility()==View.VISIBLE){
                                                progress.postDelayed(this, 200);
                                            }
                                        }
                                    });
                                }

                            });
                            // Installed only when a URL was found, so the pause control exists
                            // only for a loaded stream.
                            ijkMediaPlayer.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    // In state 0 the touch is consumed and nothing is shown.
                                    if (ijkMediaPlayer.getCurrentState()==0){
                                        return true;
                                    }else if (ijkMediaPlayer.getCurrentState()==3){
                                        iv_puase.setVisibility(View.VISIBLE);

                                        iv_puase.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                iv_puase.setVisibility(View.GONE);
                                            }
                                        },2000);

                                        iv_puase.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                iv_puase.setVisibility(View.GONE);
                                                ijkMediaPlayer.pause();
                                                ijkMediaPlayer.getCurrentState();

                                                // Replaces the initial play listener, so resuming
                                                // after a pause calls start() without showing the
                                                // spinner or polling.
                                                iv_play.setVisibility(View.VISIBLE);
                                                iv_play.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        ijkMediaPlayer.start();
                                                        ijkMediaPlayer.getCurrentState();
                                                        iv_play.setVisibility(View.GONE);
                                                        iv_puase.setVisibility(View.GONE);

                                                    }
                                                });
                                            }
                                        });
                                    }


                                    // Returning false leaves the touch event open to other
                                    // handlers.
                                    return false;
                                }
                            });
                        }else {
                            // An empty list or blank first URL removes the player and shows the
                            // fallback layout and the dialog button.
                            ijkMediaPlayer.setVisibility(View.GONE);
                            button.setVisibility(View.VISIBLE);
                            linearLayout.setVisibility(View.VISIBLE);
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogUtils.getNoUrl((Activity)getContext());
                                }
                            });
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        Progress.dismiss();
                        ijkMediaPlayer.setVisibility(View.GONE);
                        button.setVisibility(View.VISIBLE);
                        linearLayout.setVisibility(View.VISIBLE);
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialogUtils.getNoUrl((Activity)getContext());
                            }
                        });
                    }
                });
    }
    /**
     * Created when the fragment is constructed, so it already exists when initView attaches it.
     * Hiding the spinner also ends the polling loop, and returning false does not mark the error
     * as handled.
     */
    IMediaPlayer.OnErrorListener onErrorListener=new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            progress.setVisibility(View.GONE);
            textErrormessage.setVisibility(View.VISIBLE);
            return false;
        }
    } ;
    private void initView(View view) {
        progress= view.findViewById(R.id.progressbar);
        ijkMediaPlayer=view.findViewById(R.id.ij_live);
        // Attached before any source is set, so errors from the first load reach the listener.
        ijkMediaPlayer.setOnErrorListener(onErrorListener);
        textErrormessage=view.findViewById(R.id.live_text_error);
        iv_play=view.findViewById(R.id.iv_play);
        iv_puase=view.findViewById(R.id.iv_puase);
        button=view.findViewById(R.id.bt_dialog);
        linearLayout=view.findViewById(R.id.ll_live);

    }

}
