/*
 * Draws a wrapping counter and the canvas's hardware-acceleration flag as red text into the
 * top-left 200 by 200 region of a Surface.
 */
package ashy.earl.unstable_hk_camera;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.view.Surface;

public class DemoTest {

    private Surface mSurface;

    private int mCounter = 0;
    private Paint mPaint;
    private Rect mRect = new Rect(0, 0, 200, 200);

    private void fresh() {
        // With no surface there is nothing to draw and the counter stays unchanged.
        if (mSurface == null) {
            return;
        }
        mCounter ++;
        try {
            Canvas cvs = mSurface.lockCanvas(mRect);

            if (mPaint == null) {
                // The Paint is built once on the first draw and reused after that.
                mPaint = new Paint();
                mPaint.setTextSize(30);
                mPaint.setColor(Color.RED);
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setAntiAlias(true);
            }

            // CLEAR wipes the locked region to transparent, so the previous text does not show
            // through.
            cvs.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            cvs.drawText("dddd  :"+mCounter +cvs.isHardwareAccelerated(), 0, 80, mPaint);
            // The counter is raised before drawing, so 10000 becomes 10001 and is drawn, then
            // wraps to 0, and the next frame shows 1.
            if (mCounter> 10000) {
                mCounter = 0;
            }
            mSurface.unlockCanvasAndPost(cvs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
