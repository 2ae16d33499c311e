package com.a.a;

import android.content.Context;

/**
 * Stand-in for the analytics service's session calls (its channel is the manifest's
 * UMENG_CHANNEL). The service is not rebuilt: pausing and resuming a screen record nothing.
 */
public final class b {
	/** A screen was paused. */
	public static void a(Context context) {
	}

	/** A screen was resumed. */
	public static void b(Context context) {
	}
}
