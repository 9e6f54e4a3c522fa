// Stand-in for the GuideView tutorial library, which no registry here serves: an overlay on the
// activity's window that dims it, frames the target view and shows a title and a text. A tap
// removes it and calls the listener's onDismiss with the target view.
package smartdevelop.ir.eram.showcaseviewlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

public class GuideView extends FrameLayout {
    private final View targetView;
    private final GuideListener listener;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int[] location = new int[2];
    private final int[] ownLocation = new int[2];

    private GuideView(Context context, String title, String contentText, View targetView, GuideListener listener) {
        super(context);
        this.targetView = targetView;
        this.listener = listener;
        setWillNotDraw(false);
        setBackgroundColor(0xB3000000);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        framePaint.setColor(Color.YELLOW);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        box.setPadding(padding, padding, padding, padding);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(20);
        TextView textView = new TextView(context);
        textView.setText(contentText);
        textView.setTextColor(Color.DKGRAY);
        box.addView(titleView);
        box.addView(textView);
        // The box is centered on screen here, whereas the library places the message next to the
        // target and draws a pointer to it.
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // Any tap anywhere dismisses here; the library lets setDismissType, which this Builder
        // lacks, choose which taps do.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void show() {
        ViewGroup decor = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (listener != null) {
            listener.onDismiss(targetView);
        }
    }

    /** The frame follows the target, which may only be laid out after show(). */
    @Override
    protected void onDraw(Canvas canvas) {
        // The frame is drawn over the dimmed backdrop, so the target stays dimmed; the library
        // instead clears the target's area so it shows through undimmed.
        super.onDraw(canvas);
        if (targetView != null) {
            targetView.getLocationInWindow(location);
            getLocationInWindow(ownLocation);
            int left = location[0] - ownLocation[0];
            int top = location[1] - ownLocation[1];
            canvas.drawRect(new Rect(left, top, left + targetView.getWidth(), top + targetView.getHeight()), framePaint);
        }
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String contentText;
        private View targetView;
        private GuideListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        public Builder setTargetView(View targetView) {
            this.targetView = targetView;
            return this;
        }

        public Builder setGuideListener(GuideListener listener) {
            this.listener = listener;
            return this;
        }

        public GuideView build() {
            return new GuideView(context, title, contentText, targetView, listener);
        }
    }
}
