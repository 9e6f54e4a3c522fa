// Stand-in for Firebase, which no registry here serves: only what MyApp calls. No server is reached.
package com.google.firebase.firestore;

public final class FirebaseFirestoreSettings {
    /** The cache size the real SDK starts with: 100 MB. */
    public static final long DEFAULT_CACHE_SIZE_BYTES = 100 * 1024 * 1024;

    private final long cacheSizeBytes;

    private FirebaseFirestoreSettings(long cacheSizeBytes) {
        this.cacheSizeBytes = cacheSizeBytes;
    }

    public long getCacheSizeBytes() {
        return cacheSizeBytes;
    }

    public static final class Builder {
        private long cacheSizeBytes = DEFAULT_CACHE_SIZE_BYTES;

        public Builder setCacheSizeBytes(long cacheSizeBytes) {
            // No range check; the SDK throws IllegalArgumentException below 1 MB unless given
            // CACHE_SIZE_UNLIMITED.
            this.cacheSizeBytes = cacheSizeBytes;
            return this;
        }

        public FirebaseFirestoreSettings build() {
            return new FirebaseFirestoreSettings(cacheSizeBytes);
        }
    }
}
