package com.mirorix.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.Locale;

/**
 * The banner's layout: places each view at one of nine positions (left, center, right by top,
 * center, bottom), keeping the view's own width and height.
 */
public class Substrate extends RelativeLayout {

    public enum HPosition {
        LEFT, CENTER, RIGHT;

        /**
         * Reads a config word ("left", "center", "right", any case); anything else is CENTER.
         */
        public static HPosition detectPosition(String position) {
            // A null position matches nothing and falls through to CENTER.
            for (HPosition p : values()) {
                if (p.toString().equalsIgnoreCase(position)) {
                    return p;
                }
            }
            return CENTER;
        }

        @Override
        public String toString() {
            // Locale.ROOT keeps "left" and "right" stable under locales where lower-casing "I"
            // gives another letter.
            return name().toLowerCase(Locale.ROOT);
        }
    }

    public enum VPosition {
        TOP, CENTER, BOTTOM;

        /**
         * Reads a config word ("top", "center", "bottom", any case); anything else is BOTTOM.
         */
        public static VPosition detectPosition(String position) {
            for (VPosition p : values()) {
                if (p.toString().equalsIgnoreCase(position)) {
                    return p;
                }
            }
            // Unknown or null gives BOTTOM, while HPosition falls back to CENTER.
            return BOTTOM;
        }

        @Override
        public String toString() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    public Substrate(Context context) {
        super(context);
    }

    public void addView(View view, HPosition h, VPosition v) {
        ViewGroup.LayoutParams own = view.getLayoutParams();
        // Fresh params keep only the width and height; margins and rules from the view's own
        // params are dropped.
        LayoutParams params = own == null ?
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT) :
                new LayoutParams(own.width, own.height);
        // Any h other than LEFT or RIGHT, null included, centers horizontally.
        params.addRule(h == HPosition.LEFT ? ALIGN_PARENT_LEFT : h == HPosition.RIGHT ? ALIGN_PARENT_RIGHT : CENTER_HORIZONTAL);
        // Any v other than TOP or BOTTOM, null included, centers vertically.
        params.addRule(v == VPosition.TOP ? ALIGN_PARENT_TOP : v == VPosition.BOTTOM ? ALIGN_PARENT_BOTTOM : CENTER_VERTICAL);
        // Android throws if the view already has a parent.
        addView(view, params);
    }

    /**
     * Fills its parent, so the positions are the parent's edges.
     */
    @Override
    public LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }
}
