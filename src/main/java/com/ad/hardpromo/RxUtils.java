package com.ad.hardpromo;

import android.app.Activity;

import com.obrinex.utils.AssetsUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import rx.Observable;

/**
 * The Rx sources HardPromo reads its promos through: random indexes, asset text and the check that
 * a promo's video is there to play.
 */
final class RxUtils {
    private static final Random RANDOM = new Random();

    /**
     * An endless stream of random indexes below bound; callers take as many as they need.
     */
    static Observable<Integer> randomIntObservable(int bound) {
        // fromCallable runs again on every repeat, so each item is a fresh index. Bound must be
        // positive or nextInt throws IllegalArgumentException.
        return Observable.fromCallable(() -> RANDOM.nextInt(bound)).repeat();
    }

    static final class Assets {
        /**
         * The asset's text (line breaks removed); an empty string when it cannot be read.
         */
        static Observable<String> getFileContent(Activity activity, String name) {
            return Observable.fromCallable(() -> AssetsUtils.getAllFileData(activity, name));
        }
    }

    static final class MediaPlayer {
        /**
         * True when the video, an asset path, is there and not empty: the player copies it out
         * of the assets and plays it.
         */
        static Observable<Boolean> videoExist(Activity activity, String video) {
            return Observable.fromCallable(() -> hasContent(activity, video));
        }

        private static boolean hasContent(Activity activity, String video) {
            // An empty path is rejected without opening any asset.
            if (video.isEmpty()) {
                return false;
            }
            try (InputStream in = AssetsUtils.getFileInputStream(activity, video)) {
                // One byte is enough to tell an empty file from one with content.
                return in.read() != -1;
            } catch (IOException e) {
                return false;
            }
        }
    }
}
