/*
 * Shows the player screen from activity_main and fills its view fields through ButterKnife; the
 * activity has no further logic.
 */
package com.dortelor.player;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortelor.player.widget.LiveInfoView;
import com.dortelor.player.widget.MediaControllerView;
import com.dortelor.player.widget.QHDMenuView;
import com.dortelor.player.widget.VideoLoadingView;

/**
 * The player screen: video area, loading indicator, channel menu, info bar, controls and the
 * channel number.
 */
public class MainActivity extends AppCompatActivity {
    @BindView(R.id.loading_view)
    VideoLoadingView loadingView;
    @BindView(R.id.video_view)
    FrameLayout mVideoView;
    @BindView(R.id.menu_view)
    QHDMenuView mMenuView;
    @BindView(R.id.info_view)
    LiveInfoView infoView;
    @BindView(R.id.cv)
    MediaControllerView cv;
    @BindView(R.id.tv_num)
    TextView tvNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must come after setContentView, because binding looks the ids up in the layout that was
        // just set.
        ButterKnife.bind(this);
    }
}
