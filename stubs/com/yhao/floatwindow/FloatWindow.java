// Stand-in for the FloatWindow library, which no registry here serves: one floating view added to
// the WindowManager as an application overlay, sized and placed in pixels or as a share of the
// screen, draggable unless its move type is 1. The overlay layer shows on the desktop as well.
package com.yhao.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public class FloatWindow {
    private static FloatWindow current;

    private final B b;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private boolean shown;

    private FloatWindow(B b) {
        this.b = b;
        windowManager = (WindowManager) b.context.getSystemService(Context.WINDOW_SERVICE);
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.TOP | Gravity.START;
        params.width = b.width;
        params.height = b.height;
        params.x = b.x;
        params.y = b.y;
        if (b.moveType != 1) {
            b.view.setOnTouchListener(new View.OnTouchListener() {
                private float lastX;
                private float lastY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        params.x += (int) (event.getRawX() - lastX);
                        params.y += (int) (event.getRawY() - lastY);
                        windowManager.updateViewLayout(v, params);
                        if (b.viewStateListener != null) {
                            b.viewStateListener.onPositionUpdate(params.x, params.y);
                        }
                    }
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    return event.getAction() == MotionEvent.ACTION_MOVE;
                }
            });
        }
    }

    public static B with(Context context) {
        return new B(context);
    }

    public static FloatWindow get() {
        return current;
    }

    /** Removes the current floating view. */
    public static void destroy() {
        if (current != null) {
            if (current.shown) {
                current.windowManager.removeView(current.b.view);
            }
            if (current.b.viewStateListener != null) {
                current.b.viewStateListener.onDismiss();
            }
            current = null;
        }
    }

    /** Adds the view as an overlay when overlays are allowed; the permission listener hears which. */
    public void show() {
        // Without overlay permission this stub calls onFail at once and asks for nothing, whereas
        // the library opens its own request for the permission and reports the outcome.
        if (!Settings.canDrawOverlays(b.context)) {
            if (b.permissionListener != null) {
                b.permissionListener.onFail();
            }
            return;
        }
        if (b.permissionListener != null) {
            b.permissionListener.onSuccess();
        }
        if (!shown) {
            windowManager.addView(b.view, params);
            shown = true;
            if (b.viewStateListener != null) {
                b.viewStateListener.onShow();
            }
        }
    }

    public static class B {
        private final Context context;
        private View view;
        private int width = WindowManager.LayoutParams.WRAP_CONTENT;
        private int height = WindowManager.LayoutParams.WRAP_CONTENT;
        private int x;
        private int y;
        private int moveType;
        private ViewStateListener viewStateListener;
        private PermissionListener permissionListener;

        private B(Context context) {
            this.context = context;
        }

        /** A share of the screen's width (screenType 0) or height (1), in pixels. */
        private int screen(int screenType, float ratio) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            return (int) ((screenType == 0 ? metrics.widthPixels : metrics.heightPixels) * ratio);
        }

        public B setView(View view) {
            this.view = view;
            return this;
        }

        public B setWidth(int width) {
            this.width = width;
            return this;
        }

        public B setHeight(int screenType, float ratio) {
            height = screen(screenType, ratio);
            return this;
        }

        public B setX(int x) {
            this.x = x;
            return this;
        }

        public B setX(int screenType, float ratio) {
            x = screen(screenType, ratio);
            return this;
        }

        public B setY(int screenType, float ratio) {
            y = screen(screenType, ratio);
            return this;
        }

        public B setMoveType(int moveType) {
            this.moveType = moveType;
            return this;
        }

        /** The overlay always shows on the desktop too; the app asks for no other. */
        public B setDesktopShow(boolean show) {
            return this;
        }

        public B setViewStateListener(ViewStateListener listener) {
            viewStateListener = listener;
            return this;
        }

        public B setPermissionListener(PermissionListener listener) {
            permissionListener = listener;
            return this;
        }

        /** Makes this the current floating window; show() adds it. */
        public void build() {
            // This replaces current even while an earlier window is shown, leaving that view on
            // screen and out of destroy()'s reach; the library keeps windows by tag and refuses a
            // second build under a tag in use.
            current = new FloatWindow(this);
        }
    }
}
