package com.cyvotia.app468311.cachedir;

/**
 * Checks whether Context.getExternalFilesDir exists on this platform.
 */
public final class ExternalFilesDirCheck {
	
	private static boolean externalFilesDirAvailable;
	
	static {
		// Probed once when the class loads; a missing method leaves the flag at its default of
		// false.
		try {
			Class<?> context = Class.forName("android.content.Context");
			context.getDeclaredMethod("getExternalFilesDir", String.class);
			externalFilesDirAvailable = true;
		} catch (NoSuchMethodException e) {
			// ignore
		} catch (ClassNotFoundException e) {
			// Context itself is missing, so class initialization fails.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Is Context.getExternalFilesDir available on this phone?
	 * @return Whether getExternalFilesDir exists.
	 */
	public static boolean isAvailable(){
		return externalFilesDirAvailable;
	}
}
