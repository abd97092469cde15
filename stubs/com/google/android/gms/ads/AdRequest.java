package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's ad request, which is not rebuilt here: it carries nothing to a server.
 */
public final class AdRequest {

	/**
	 * The id that names the emulator as a test device.
	 */
	public static final String a = "emulator";

	/**
	 * Builds an AdRequest.
	 */
	public static final class Builder {

		/**
		 * Adds a test device id.
		 */
		public Builder b(String testDevice) {
			// Drops the id, unlike the SDK's builder, which keeps it for the request.
			return this;
		}

		/**
		 * Gives the request.
		 */
		public AdRequest a() {
			return new AdRequest();
		}
	}
}
