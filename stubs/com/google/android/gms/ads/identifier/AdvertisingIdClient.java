// Stand-in for the advertising-ID service of Google Play services, which can't run here.
// It answers a random ID made once and kept for the process, as a device's ad ID stays the same.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.util.UUID;

public class AdvertisingIdClient {
	private static final Info INFO = new Info(UUID.randomUUID().toString());

	public static Info getAdvertisingIdInfo(final Context context) {
		return INFO;
	}

	public static final class Info {
		private final String id;

		Info(final String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}
	}
}
