package com.dordezo.businessvpn.utils.encryption;

/**
 * The SecureRandom fixes for Android 4.1 to 4.3 (API 16 to 18), whose default PRNG was badly
 * seeded. The app's minimum is API 19 (AndroidManifest.xml), where the platform PRNG is sound,
 * so there is nothing to change.
 */
final class PrngFixes {

    private PrngFixes() {
    }

    static void apply() {
    }
}
