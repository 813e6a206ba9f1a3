package com.ad.hardpromo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.ad.wrapper.Rx;
import com.obrinex.utils.AssetsUtils;
import com.obrinex.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The hard promo player, started by HardPromo for a result with the extra "Bundle" ("rewarded",
 * "skip_interval" in ms). It plays the promo HardPromo holds with its title, icon, stars and
 * votes; the close button shows once the skip interval has counted down. Its events go on the
 * wrapper bus as promo_interstitial_* or promo_rewarded_* from HardPromo's sender.
 */
public class PlayerActivity extends Activity {
    private static final int[] STARS = {R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5};

    private HardPromo.Promo promo;

    /**
     * "promo_interstitial" or "promo_rewarded", the prefix of every event published here.
     */
    private String adType;

    private boolean muted;

    private MediaPlayer mediaPlayer;

    private CountDownTimer countdown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any orientation value other than "portrait", null included, gives sensor landscape. The
        // sensor variants still follow the device's rotation within that orientation.
        setRequestedOrientation("portrait".equals(HardPromo.orientation.getValue())
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        setContentView(R.layout.ssd_activity_player);
        // Holds null until HardPromo has loaded a promo, while a stored availability can already
        // have announced one.
        promo = HardPromo.randomPromoObservable.toBlocking().first();
        // With no promo the screen finishes before any event is published, so no _shown event goes
        // out.
        if (promo == null) {
            Logger.e(HardPromo.TAG, "no promo to show");
            finish();
            return;
        }
        // The "Bundle" extra is required here. A missing "rewarded" key reads as false, so the
        // promo then runs as an interstitial.
        Bundle extras = getIntent().getBundleExtra("Bundle");
        boolean rewarded = extras.getBoolean("rewarded");
        adType = rewarded ? "promo_rewarded" : "promo_interstitial";

        ((TextView) findViewById(R.id.game_title)).setText(promo.title);
        ((TextView) findViewById(R.id.votes)).setText(String.valueOf(promo.votes));
        // Each star is full, half or empty. For example, rating 3.5 gives stars 1 to 3 full, star
        // 4 half and star 5 empty.
        for (int i = 0; i < STARS.length; i++) {
            ((ImageView) findViewById(STARS[i])).setImageResource(promo.rating >= i + 1 ? R.drawable.full_star
                    : promo.rating >= i + 0.5 ? R.drawable.half_star : R.drawable.empty_star);
        }
        // An unreadable icon only leaves the image empty; the promo still plays.
        try (InputStream in = AssetsUtils.getFileInputStream(this, promo.image)) {
            ((ImageView) findViewById(R.id.icon)).setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            Logger.e(HardPromo.TAG, "promo image " + promo.image, e);
        }

        findViewById(R.id.download_button).setOnClickListener(v -> openStore());
        findViewById(R.id.sound_button).setOnClickListener(v -> setMuted(!muted));
        findViewById(R.id.close).setOnClickListener(v -> close());
        playVideo(rewarded);
        // A missing "skip_interval" reads as 0, and CountDownTimer then finishes at once, so close
        // shows immediately.
        startCountdown(extras.getInt("skip_interval"));
        // Published after playback and the countdown have started, and at most once per created
        // screen.
        Rx.publish(adType + "_shown", HardPromo.TAG);
    }

    private void playVideo(boolean rewarded) {
        VideoView videoView = findViewById(R.id.video_view);
        // The player is only known once prepared. Reapplying the flag carries a mute chosen before
        // that over to the player.
        videoView.setOnPreparedListener(mp -> {
            mediaPlayer = mp;
            setMuted(muted);
        });
        // Only a rewarded promo reports completion; an interstitial that ends publishes nothing.
        videoView.setOnCompletionListener(mp -> {
            if (rewarded) {
                Rx.publish("promo_rewarded_complete", HardPromo.TAG);
            }
        });
        // A video that cannot play leaves the screen up, without a dialog, until it is closed.
        videoView.setOnErrorListener((mp, what, extra) -> true);
        // If the copy fails, the video never starts, but the countdown and close button still
        // work.
        try {
            videoView.setVideoPath(copyVideoFromAssets().getPath());
            videoView.start();
        } catch (IOException e) {
            Logger.e(HardPromo.TAG, "promo video " + promo.video, e);
        }
    }

    /**
     * VideoView plays files, not assets, so the promo's video is copied to the cache first.
     */
    private File copyVideoFromAssets() throws IOException {
        // The cache file is named after the asset's last path segment, so each show overwrites the
        // previous copy of that video.
        File file = new File(getCacheDir(), new File(promo.video).getName());
        try (InputStream in = AssetsUtils.getFileInputStream(this, promo.video);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }

    /**
     * Counts the skip interval down in whole seconds, then swaps the counter for the close button.
     */
    private void startCountdown(int skipIntervalMs) {
        TextView counter = findViewById(R.id.video_downcounter);
        countdown = new CountDownTimer(skipIntervalMs, 1000) {
            @Override
            public void onTick(long left) {
                // Rounds up to whole seconds: 4500 ms left shows 5 and 1 ms shows 1. 0 never shows
                // because onFinish hides the counter.
                counter.setText(String.valueOf((left + 999) / 1000));
            }

            @Override
            public void onFinish() {
                counter.setVisibility(View.GONE);
                findViewById(R.id.close).setVisibility(View.VISIBLE);
            }
        }.start();
    }

    private void setMuted(boolean mute) {
        muted = mute;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(mute ? 0f : 1f, mute ? 0f : 1f);
        }
        Button sound = findViewById(R.id.sound_button);
        // The button shows the action a tap performs: while muted it reads "Unmute".
        sound.setBackgroundResource(mute ? R.drawable.unmute_button : R.drawable.mute_button);
        sound.setText(mute ? "Unmute" : "Mute");
    }

    private void openStore() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(promo.market_url)));
        // Published after the store is started; this screen stays open.
        Rx.publish(adType + "_click", HardPromo.TAG);
    }

    private void close() {
        // Published before finish, so the event goes out while the activity still exists.
        Rx.publish(adType + "_closed", HardPromo.TAG);
        finish();
    }

    /**
     * Back acts as the close button, and only once that shows.
     */
    @Override
    public void onBackPressed() {
        // Before the countdown ends, back does nothing, because super is never called.
        if (findViewById(R.id.close).getVisibility() == View.VISIBLE) {
            close();
        }
    }

    @Override
    protected void onDestroy() {
        // Null when onCreate returned early without a promo. Cancelling keeps onFinish from
        // touching views after destroy.
        if (countdown != null) {
            countdown.cancel();
        }
        super.onDestroy();
    }
}
