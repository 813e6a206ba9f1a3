/*
 * Hands out IDs from one process-wide atomic counter and reads a view's size from layout
 * parameters, climbing the parent chain when a dimension is MATCH_PARENT.
 */
package com.obrinex.utils;

import android.view.View;
import android.view.ViewGroup;

import java.util.concurrent.atomic.AtomicLong;

public class Views {

	private static final AtomicLong sNextGeneratedId = new AtomicLong(1);

	/**
	 * Generate a process-wide unique ID value.
	 *
	 * @return a generated ID value
	 */
	public static long generateUniqueId() {
		long result;
		long newValue;
		// Retries whenever another thread changed the counter between get and compareAndSet, so
		// concurrent callers never share a value before wraparound.
		do {
			result = sNextGeneratedId.get();
			newValue = result + 1;
			// After 0x7ffffffffffffffe is handed out the counter resets to 1, so IDs stay between
			// 1 and Long.MAX_VALUE - 1.
			if (newValue > 0x7ffffffffffffffeL) newValue = 1; // wrap around.
		} while (!sNextGeneratedId.compareAndSet(result, newValue));
		return result;
	}

	public static void removeFromParent(View view){
		if(view != null && view.getParent() != null && view.getParent() instanceof ViewGroup){
			((ViewGroup)view.getParent()).removeView(view);
		}
	}

	public static int[] checkDimensions(View view) throws RuntimeException {
		int viewWidth;
		int viewHeight;
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		if (layoutParams == null) {
			throw new RuntimeException("AMMobView should have LayoutParams.");
		}
		int[] result = new int[2];
		viewWidth = layoutParams.width;
		viewHeight = layoutParams.height;
		//likely match_parent, let's try to find parent properties
		if (viewWidth == ViewGroup.LayoutParams.MATCH_PARENT) {
			ViewGroup parent = (ViewGroup) view.getParent();
			// Climbs until an ancestor has a non-negative width; ancestors with MATCH_PARENT or
			// WRAP_CONTENT pass the search upward. Example: view and parent MATCH_PARENT,
			// grandparent 300 gives 300.
			while (parent != null) {
				ViewGroup.LayoutParams parentParams = parent.getLayoutParams();
				if (parentParams != null) {
					viewWidth = parentParams.width;
					if (viewWidth >= 0) {
						break;
					}
				}
				try {
					parent = (ViewGroup) parent.getParent();
				} catch (Exception e) {
					break;
				}
			}
		}
		// A negative leftover, such as WRAP_CONTENT (-2) or an exhausted walk, becomes 0 and
		// triggers the exception below.
		if (viewWidth < 0) {
			viewWidth = 0;
		}
		//likely match_parent, let's try to find parent properties
		if (viewHeight == ViewGroup.LayoutParams.MATCH_PARENT) {
			ViewGroup parent = (ViewGroup) view.getParent();
			while (parent != null) {
				ViewGroup.LayoutParams parentParams = parent.getLayoutParams();
				if (parentParams != null) {
					viewHeight = parentParams.height;
					if (viewHeight >= 0) {
						break;
					}
				}
				try {
					parent = (ViewGroup) parent.getParent();
				} catch (Exception e) {
					break;
				}
			}
		}
		if (viewHeight < 0) {
			viewHeight = 0;
		}
		if (viewWidth <= 0 || viewHeight <= 0) {
			throw new RuntimeException("AMMobView width and height should be positive.");
		}
		result[0] = viewWidth;
		result[1] = viewHeight;
		return result;
	}
}
