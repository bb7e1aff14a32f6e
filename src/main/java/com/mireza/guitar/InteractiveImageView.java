/*
 * An ImageView that darkens while pressed and reports a tap through its own listener interface.
 * Its touch listener applies a translucent black color filter on press and clears it on release or
 * cancel. It calls the stored OnClickListener only on release.
 */
package com.mireza.guitar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class InteractiveImageView extends ImageView {

    /**
     * This is a separate interface from View.OnClickListener, so the setOnClickListener below
     * overloads the View method rather than replacing it.
     */
    public static interface OnClickListener{
        public void onClick(View btn);
    }

    private OnClickListener onClickListener = null;

    public InteractiveImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == getId()) {
                    ImageView img = (ImageView) v;
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            // Alpha 100 of 255 gives a partial dim that leaves the image visible.
                            img.setColorFilter(Color.argb(100, 0, 0, 0));
                            break;
                        }

                        case MotionEvent.ACTION_UP: {
                            // Passing 0 clears the dim.
                            img.setColorFilter(0);
                            if(onClickListener != null)
                                onClickListener.onClick(v);
                            break;
                        }

                        case MotionEvent.ACTION_CANCEL: {
                            // A cancelled gesture clears the dim without a click.
                            img.setColorFilter(0);
                            break;
                        }
                    }
                }
                // Returning true consumes every event, so the view's built-in click handling never
                // runs and only this listener reports taps.
                return true;
            }
        });

    }

    public OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
