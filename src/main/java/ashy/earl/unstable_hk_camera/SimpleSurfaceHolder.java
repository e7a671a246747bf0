/*
 * Implements every SurfaceHolder method as a no-op. Callback registration and setters are dropped,
 * isCreating reports false, and each getter and lockCanvas returns null.
 */
package ashy.earl.unstable_hk_camera;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

/**
 * A SurfaceHolder that does nothing by itself. The player only needs {@link #getSurface()}, which
 * a subclass overrides to hand over the Surface it wraps.
 */
public class SimpleSurfaceHolder implements SurfaceHolder {

    @Override
    public void addCallback(Callback callback) {
    }

    @Override
    public void removeCallback(Callback callback) {
    }

    @Override
    public boolean isCreating() {
        return false;
    }

    @Override
    public void setType(int type) {
    }

    @Override
    public void setFixedSize(int width, int height) {
    }

    @Override
    public void setSizeFromLayout() {
    }

    @Override
    public void setFormat(int format) {
    }

    @Override
    public void setKeepScreenOn(boolean screenOn) {
    }

    @Override
    public Canvas lockCanvas() {
        // A null Canvas is what SurfaceHolder returns when the surface cannot be drawn on, so a
        // caller that checks for null skips drawing.
        return null;
    }

    @Override
    public Canvas lockCanvas(Rect dirty) {
        return null;
    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas) {
    }

    @Override
    public Rect getSurfaceFrame() {
        return null;
    }

    @Override
    public Surface getSurface() {
        return null;
    }
}
