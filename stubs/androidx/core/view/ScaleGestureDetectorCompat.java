// Stand-in for androidx.core's ScaleGestureDetectorCompat, which no registry here serves: zoomage's
// ZoomageView calls it. The platform detector has the switch itself since API 19.
package androidx.core.view;

import android.view.ScaleGestureDetector;

public final class ScaleGestureDetectorCompat {
    private ScaleGestureDetectorCompat() {
    }

    public static void setQuickScaleEnabled(ScaleGestureDetector detector, boolean enabled) {
        detector.setQuickScaleEnabled(enabled);
    }
}
