/*
 * Draws a horizontal progress bar as a wave up to the level fraction and a faded track beyond it.
 * While active, each draw invalidates itself and moves the wave's phase by speed times the elapsed
 * seconds, so the wave scrolls. setAnimating switches this on or off and starts an animator
 * running from amplitudeFraction toward 1 or 0, whose listeners receive this drawable. The wave
 * path is rebuilt on every frame from half-wavelength cubic segments. The stroke paint draws the
 * played part, and the track paint, at 77/255 of the stroke alpha, draws the rest.
 */
package app.player;

import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.animation.PathInterpolator;

import anim.IndexedUpdateListener;

import kotlin.jvm.functions.Function2;

import com.google.android.material.math.MathUtils;

import widget.IndexedAnimatorListener;

public final class WavyLoadingDrawable extends Drawable {
    /**
     * Only when this is true does draw move the phase and ask for another frame.
     */
    public boolean active;
    public float amplitude;
    public ValueAnimator animator;
    public float heightOffset;
    /**
     * Uptime in milliseconds of the last frame that moved the phase. It is -1 until animation
     * first starts.
     */
    public long lastFrameTime;
    public final Paint strokePaint;
    public final float taperWavelengths;
    public final Paint trackPaint;
    /**
     * When true, the wave spans the whole width and the unplayed part is the same wave drawn in
     * the track paint. When false, the wave stops at the progress point and the rest is a straight
     * track line.
     */
    public boolean trimEnds;
    public final Path wavePath;
    public float wavelength;
    /**
     * Phase shift in pixels, reduced modulo wavelength on every animated frame.
     */
    public float offset = 0.0f;
    /**
     * Starting value for setAnimating's animator. It also scales the height of the dot drawn at x
     * 0.
     */
    public float amplitudeFraction = 0.0f;
    public float speed;
    /**
     * With edge at 1, the remap in draw returns the fraction unchanged, so 0.4 stays 0.4.
     */
    public final float edgeFraction = 1f;

    public WavyLoadingDrawable() {
        Paint paint = new Paint();
        this.strokePaint = paint;
        Paint paint2 = new Paint();
        this.trackPaint = paint2;
        this.wavePath = new Path();
        this.trimEnds = true;
        this.taperWavelengths = 1.5f;
        this.lastFrameTime = -1L;
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint2.setStrokeCap(Paint.Cap.ROUND);
        paint2.setStyle(Paint.Style.STROKE);
        paint.setStyle(Paint.Style.STROKE);
        // The track starts at alpha 77 of 255, the same ratio that setColorWithAlpha keeps.
        paint2.setAlpha(77);
    }

    public void setAnimating(boolean animating) {
        // A call with the current value does nothing, so a running animation is not restarted.
        if (this.active != animating) {
            this.active = animating;
            if (animating) {
                // Resetting the frame clock means the first draw after resuming moves the phase
                // only by the time since now, not by the time spent paused.
                this.lastFrameTime = SystemClock.uptimeMillis();
            }
            ValueAnimator valueAnimator = this.animator;
            if (valueAnimator != null) {
                valueAnimator.cancel();
            }
            // Starting from the current amplitudeFraction makes a reversal mid-animation continue
            // smoothly. The old animator is cancelled first so only one runs.
            ValueAnimator animator = ValueAnimator.ofFloat(this.amplitudeFraction, this.active ? 1f : 0f);
            PathInterpolator interpolator;
            if (this.active) {
                // Activation waits 60 ms and then eases over 800 ms. Deactivation starts at once
                // and eases over 550 ms.
                animator.setStartDelay(60);
                animator.setDuration(800);
                interpolator = new PathInterpolator(0.05f, 0.7f, 0.1f, 1.0f);
            } else {
                animator.setDuration(550);
                interpolator = new PathInterpolator(0.0f, 0.0f, 0.0f, 1.0f);
            }
            animator.setInterpolator(interpolator);
            animator.addUpdateListener(new IndexedUpdateListener(3, this));
            animator.addListener(new IndexedAnimatorListener(12, this));
            animator.start();
            this.animator = animator;
        }
    }

    /**
     * Applies the color's RGB with the given alpha to the stroke, and the same RGB to the track
     * with alpha scaled to 77/255. For example, alpha 255 gives a track alpha of 77, and alpha 128
     * gives 38 after truncation.
     */
    public void setColorWithAlpha(int color, int alpha) {
        if (alpha < 0 || alpha > 255) {
            throw new IllegalArgumentException("alpha must be between 0 and 255.");
        }
        // Masks off the color's own alpha, keeping the low 24 RGB bits, and puts in the new alpha.
        this.strokePaint.setColor((alpha << 24) | (16777215 & color));
        Paint paint = this.trackPaint;
        int trackAlpha = (int) (alpha / 255f * 77);
        if (trackAlpha < 0 || trackAlpha > 255) {
            throw new IllegalArgumentException("alpha must be between 0 and 255.");
        }
        paint.setColor((color & 16777215) | (trackAlpha << 24));
    }

    @Override
    public final void draw(Canvas canvas) {
        // invalidateSelf asks for the next frame, so frames keep coming only while active stays
        // true.
        if (this.active) {
            invalidateSelf();
            long uptimeMillis = SystemClock.uptimeMillis();
            // Moves the phase by speed pixels per second. For example, speed 100, 16 ms since the
            // last frame, offset 10 and wavelength 50 give 11.6.
            this.offset = (((uptimeMillis - this.lastFrameTime) / 1000.0f) * this.speed + this.offset) % this.wavelength;
            this.lastFrameTime = uptimeMillis;
        }
        // Drawable levels run from 0 to 10000, so level 2500 is a quarter of the width.
        float fraction = getLevel() / 10000.0f;
        float width = getBounds().width();
        float progressWidth = width * fraction;
        if (this.trimEnds) {
            float edge = this.edgeFraction;
            if (!(fraction > edge)) {
                fraction = MathUtils.lerp(0.0f, edge, 0.0f == edge ? 0.0f : (fraction - 0.0f) / (edge - 0.0f));
            }
        }
        float waveWidth = fraction * width;
        // Starting half a wavelength left of the origin, less the offset, keeps the path's start
        // left of x 0 for any offset from 0 up to one wavelength.
        float startX = (-this.offset) - (this.wavelength / 2.0f);
        float endX = this.trimEnds ? width : waveWidth;
        Function2<Float, Float, Float> waveHeight = new WaveHeightFunction(this, waveWidth);
        Path path = this.wavePath;
        path.rewind();
        path.moveTo(startX, 0.0f);
        float direction = 1.0f;
        float previousY = waveHeight.invoke(startX, 1.0f);
        float halfWavelength = this.wavelength / 2.0f;
        float x = startX;
        // Builds the wave from alternating half-wavelength cubic segments.
        while (x < endX) {
            // direction switches between -1 and 1 on each step and is passed to waveHeight for the
            // end of the segment.
            direction = -direction;
            float nextX = x + halfWavelength;
            // Both control points sit at the segment's middle x, one at the previous height and
            // one at the next. For example, from x 0 with a half wavelength of 20, the segment
            // ends at 20 with its controls at 10.
            float controlX = halfWavelength / 2.0f + x;
            float nextY = waveHeight.invoke(nextX, direction);
            path.cubicTo(controlX, previousY, controlX, nextY, nextX, nextY);
            x = nextX;
            previousY = nextY;
        }
        float halfHeight = this.amplitude + this.heightOffset;
        canvas.save();
        // Moves the origin to the left edge and the vertical center, so y 0 of the path is the
        // middle of the bounds.
        canvas.translate(getBounds().left, getBounds().centerY());
        canvas.save();
        float top = halfHeight * -1.0f;
        // The played part is clipped at progressWidth, which comes from the raw level fraction
        // rather than from the remapped one.
        canvas.clipRect(0.0f, top, progressWidth, halfHeight);
        canvas.drawPath(path, this.strokePaint);
        canvas.restore();
        if (this.trimEnds) {
            canvas.save();
            canvas.clipRect(progressWidth, top, width, halfHeight);
            canvas.drawPath(path, this.trackPaint);
            canvas.restore();
        } else {
            canvas.drawLine(progressWidth, 0.0f, width, 0.0f, this.trackPaint);
        }
        // Marks the start at x 0 on the wave's phase (6.2831855 is 2π). It is scaled by
        // amplitudeFraction, so it lies flat when amplitudeFraction is 0.
        canvas.drawPoint(0.0f, ((float) Math.cos(Math.abs(startX) / this.wavelength * 6.2831855f)) * this.amplitude * this.amplitudeFraction, this.strokePaint);
        canvas.restore();
    }

    @Override
    public int getAlpha() {
        return this.strokePaint.getAlpha();
    }

    @Override
    public int getOpacity() {
        // The track is drawn at reduced alpha, so the drawable is never opaque.
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Reports a level change as visible only while active. When inactive, a new level is not
     * reported as a change here.
     */
    @Override
    public boolean onLevelChange(int level) {
        return this.active;
    }

    @Override
    public void setAlpha(int alpha) {
        // Keeps the current RGB and recomputes the alpha of both paints.
        setColorWithAlpha(this.strokePaint.getColor(), alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.strokePaint.setColorFilter(colorFilter);
        this.trackPaint.setColorFilter(colorFilter);
    }

    @Override
    public void setTint(int tintColor) {
        setColorWithAlpha(tintColor, this.strokePaint.getAlpha());
    }

    @Override
    public void setTintList(ColorStateList colorStateList) {
        // A null list leaves the colors as they are. Otherwise only the default color is used, so
        // colors for particular states are ignored.
        if (colorStateList != null) {
            setColorWithAlpha(colorStateList.getDefaultColor(), this.strokePaint.getAlpha());
        }
    }
}
