/*
 * The host's part of the device where Robolectric's own shadows differ from it (registered in
 * src/test/resources/robolectric.properties): a receiver is unregistered only from the context that
 * unregisters it, and a VideoView plays its file through the media player (ShadowMediaPlayer, the
 * media as Host describes it), so it prepares and completes as time passes.
 */
package stubs.host;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.VideoView;

import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

public class Device {

    @Implements(className = ShadowContextImpl.CLASS_NAME)
    public static class Receivers extends ShadowContextImpl {
        @RealObject private Context context;

        @Implementation
        @Override
        protected void unregisterReceiver(BroadcastReceiver receiver) {
            ShadowInstrumentation device = Shadow.extract(ShadowInstrumentation.getInstrumentation());
            List<ShadowApplication.Wrapper> registered = ReflectionHelpers.getField(device, "registeredReceivers");
            synchronized (registered) {
                if (!registered.removeIf(w -> w.broadcastReceiver == receiver && w.context == context)) {
                    throw new IllegalArgumentException("Receiver not registered: " + receiver);
                }
            }
        }
    }

    @Implements(VideoView.class)
    public static class Video extends ShadowVideoView {
        @RealObject private VideoView view;
        private MediaPlayer player;

        @Implementation
        @Override
        protected void start() {
            super.start();
            if (player != null) {
                player.start();
                return;
            }
            player = new MediaPlayer();
            // As the device does when the video's surface goes with its window, playing stops.
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override public void onViewAttachedToWindow(View v) { }
                @Override public void onViewDetachedFromWindow(View v) { stopPlayback(); }
            });
            player.setOnPreparedListener(mp -> {
                if (getOnPreparedListener() != null) getOnPreparedListener().onPrepared(mp);
                mp.start();
            });
            player.setOnCompletionListener(mp -> {
                if (getOnCompletionListener() != null) getOnCompletionListener().onCompletion(mp);
            });
            player.setOnErrorListener((mp, what, extra) -> getOnErrorListener() != null && getOnErrorListener().onError(mp, what, extra));
            try {
                player.setDataSource(getVideoPath());
                player.prepareAsync();
            } catch (Exception e) {
                if (getOnErrorListener() != null) getOnErrorListener().onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }

        @Implementation
        @Override
        protected void stopPlayback() {
            super.stopPlayback();
            if (player != null) player.release();
            player = null;
        }
    }
}
