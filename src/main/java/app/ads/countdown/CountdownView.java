/*
 * Draws a circular countdown ring with the remaining whole seconds in its centre, timed by the
 * wall clock inside onDraw, which re-invalidates itself while running. start() seeds the remaining
 * time on first use and records when counting resumed. stop() freezes the count, snapping it to
 * zero at 1 s or less. When time runs out, onDraw hands completion to the listener once, then
 * slides a cross in over 500 ms. From then on, taps go to CountdownClickListener. reset() returns
 * the view to the unstarted state.
 */
package app.ads.countdown;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import ad.card.CallbackHolder;
import ad.card.CompleteTask;

public class CountdownView extends View {

	/**
	 * Declares no methods; both onDraw and the click listener cast the listener to CallbackHolder
	 * and use its owner.
	 */
	public interface CountdownListener {

	}

	public int initialSize = 0;
	public int fullSize = 0;
	public int width;
	public int height;
	public int centerX;
	public int centerY;
	public float centerXf;
	public float centerYf;
	public float outerRadius;
	public float innerRadius;
	public float centerRadius;
	public float sweepAngle = 0.0f;
	public RectF outerRect;
	public RectF innerRect;
	public float pauseLeftX;
	public float pauseTopY;
	public float pauseRightX;
	public float pauseBottomY;
	public float pauseRight2X;
	public float pauseTop2Y;
	public float pauseLeft2X;
	public float pauseBottom2Y;
	public float progressFraction = 0.0f;
	public long finishTime = 0L;
	public long durationMs = 6000L;
	public long resumeTime = 0L;
	/**
	 * Integer.MIN_VALUE marks an unstarted countdown: onDraw draws nothing, and start() seeds the
	 * time from durationMs.
	 */
	public long remainingMs = Integer.MIN_VALUE;
	public long elapsedSinceFinish = 0L;
	/**
	 * Holds the remaining time at the last resume; while running, onDraw subtracts the time since
	 * resumeTime from it.
	 */
	public long lastRemainingMs = 0L;
	public long nowMs = 0L;
	public long pausedElapsed = 0L;
	public long secondsTmp = 0L;
	/**
	 * Holds elapsed time (durationMs minus remainingMs), which drives the fades.
	 */
	public long timeLeftMs = 0L;
	public int secondsLeft;
	public int fadeAlpha;
	public int textAlpha;
	public int shadowAlpha;
	public Path clipPath;
	public boolean running;
	public boolean finished;
	public boolean finishAnimStarted;
	/**
	 * True only for durations above 5.5 s, and only then do the dimming fades run.
	 */
	public boolean warningEnabled;
	public boolean callbackFired;
	public Rect textBounds;
	public Paint textPaint;
	public Paint shadowPaint;
	public Paint sweepPaint;
	public Paint trackPaint;
	public Paint strokePaint;
	public Paint pausePaint;
	public CountdownListener listener;

	public CountdownView(final Context context, final int size, final long duration) {
		super(context);
		textPaint = null;
		shadowPaint = null;
		sweepPaint = null;
		trackPaint = null;
		strokePaint = null;
		pausePaint = null;
		listener = null;
		textBounds = new Rect();
		running = false;
		finished = false;
		finishAnimStarted = false;
		callbackFired = false;
		fadeAlpha = 0;
		clipPath = null;
		textAlpha = 0;
		shadowAlpha = 0;
		secondsLeft = 0;
		warningEnabled = false;
		setBackgroundColor(0x0);
		setDuration(duration);
		outerRect = new RectF();
		innerRect = new RectF();
		textPaint = createPaint();
		textPaint.setTextAlign(Paint.Align.LEFT);
		shadowPaint = createPaint();
		shadowPaint.setTextAlign(Paint.Align.LEFT);
		sweepPaint = createPaint();
		trackPaint = createPaint();
		strokePaint = createPaint();
		pausePaint = createPaint();
		pausePaint.setColor(0xFF000000);
		clipPath = new Path();
		setOnClickListener(new CountdownClickListener(this));
		warningEnabled = this.durationMs - 5000L > 500L;
		// layout sets stroke and text sizes on textPaint and strokePaint, so it must run after
		// they exist.
		layout(size);
	}

	public static boolean isFinished(final CountdownView countdown) {
		return countdown.finished;
	}

	public static CountdownListener getListener(final CountdownView countdown) {
		return countdown.listener;
	}

	public final Paint createPaint() {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		// Each call also puts the whole view on a software layer that uses this paint.
		setLayerType(View.LAYER_TYPE_SOFTWARE, paint);
		return paint;
	}

	@Override
	public void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		if (remainingMs == Integer.MIN_VALUE) {
			return;
		}
		// The offscreen layer confines the CLEAR draws below to this view's own pixels.
		canvas.saveLayer(0.0f, 0.0f, width, height, null, Canvas.ALL_SAVE_FLAG);
		nowMs = System.currentTimeMillis();
		// For example, a last remaining time of 6000 ms with a resume 1200 ms ago gives 4800 ms
		// remaining and 1200 ms elapsed.
		if (running) {
			pausedElapsed = nowMs - resumeTime;
			remainingMs = lastRemainingMs - pausedElapsed;
			timeLeftMs = durationMs - remainingMs;
		}
		// Alphas dim after 5 s and come back to full once the countdown is over
		if (remainingMs > 0L) {
			// Full alpha holds for the first 5 s elapsed, then fades to 127 over 5000 to 5500 ms.
			// At 5250 ms the fraction is 0.5, giving text 255 − 63 = 192 and shadow 51 − 12 = 39.
			if (timeLeftMs < 5000L || !warningEnabled) {
				textAlpha = 255;
				shadowAlpha = 51;
			} else {
				if (timeLeftMs > 5500L || timeLeftMs <= 5000L) {
					textAlpha = 127;
					shadowAlpha = 25;
				} else {
					progressFraction = (timeLeftMs - 5000L) / 500.0f;
					textAlpha = 255 - (int) (127.0f * progressFraction);
					shadowAlpha = 51 - (int) (25.0f * progressFraction);
				}
			}
		} else {
			// Past the end, alpha climbs back from 127 over the next 500 ms. With a duration of
			// 6000, an elapsed 6250 gives 127 + 63 = 190.
			if (warningEnabled) {
				long warningThreshold = durationMs + 500L;
				if (timeLeftMs < warningThreshold) {
					progressFraction = (timeLeftMs - durationMs) / 500.0f;
					textAlpha = 127 + (int) (127.0f * progressFraction);
					shadowAlpha = 25 + (int) (25.0f * progressFraction);
				} else {
					textAlpha = 255;
					shadowAlpha = 51;
				}
			} else {
				textAlpha = 255;
				shadowAlpha = 51;
			}
		}
		textPaint.setARGB(textAlpha, 249, 249, 249);
		sweepPaint.setARGB(textAlpha, 249, 249, 249);
		strokePaint.setARGB(textAlpha, 249, 249, 249);
		trackPaint.setARGB(textAlpha, 187, 187, 187);
		shadowPaint.setARGB(shadowAlpha, 0, 0, 0);
		// The sweep is the elapsed share of a full turn: 1500 ms left of 6000 gives 270°. The
		// clamp catches a negative remaining time.
		sweepAngle = (1.0f - ((float) remainingMs / durationMs)) * 360.0f;
		if (sweepAngle > 360.0f) {
			sweepAngle = 360.0f;
		}
		// Grey full track, then a white sweep clockwise from 12 o'clock. The inner disc (80%
		// radius) is then cleared to leave a ring, and a translucent black shadow fills it.
		canvas.drawArc(outerRect, -90.0f, 360.0f, true, trackPaint);
		canvas.drawArc(outerRect, -90.0f, sweepAngle, true, sweepPaint);
		sweepPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		canvas.drawArc(innerRect, -90.0f, 360.0f, true, sweepPaint);
		sweepPaint.setXfermode(null);
		canvas.drawArc(innerRect, -90.0f, 360.0f, true, shadowPaint);
		if (remainingMs > 0L) {
			// Seconds round up with a floor of 1, so 4001 ms shows 5 and 4000 ms shows 4.
			long ms = remainingMs;
			secondsTmp = ms / 1000L;
			if (ms % 1000L != 0L) {
				secondsTmp += 1L;
			}
			secondsLeft = (int) secondsTmp;
			if (secondsLeft < 1) {
				secondsLeft = 1;
			}
			drawCenteredText(canvas, textBounds, textPaint, secondsLeft + "", centerX, centerY, 0);
			// When paused, the last computed remaining time becomes the base that the next start()
			// counts down from.
			if (running) {
				invalidate();
			} else {
				lastRemainingMs = remainingMs;
			}
		} else {
			// Fires once until reset: it clears owner.started, posts CompleteTask when the owner
			// has a main handler, and re-enables the owner's countdown view.
			if (!callbackFired && listener != null) {
				CallbackHolder task = (CallbackHolder) listener;
				task.owner.started = false;
				if (task.owner.mainHandler != null) {
					task.owner.mainHandler.post(new CompleteTask(task));
				}
				task.owner.countdownView.setEnabled(true);
				callbackFired = true;
			}
			// If stop() or start() already marked the countdown finished, the cross is drawn in
			// place. Otherwise the first frame records finishTime, puts the cross a full width to
			// the right, and later frames slide it in.
			if (finished && !finishAnimStarted) {
				drawCross(canvas, 0);
				drawFilledShape(canvas, pausePaint, clipPath, centerXf, centerYf, centerRadius, centerRadius, width, height);
			} else {
				finished = true;
				if (!finishAnimStarted) {
					finishAnimStarted = true;
					finishTime = System.currentTimeMillis();
					drawCross(canvas, initialSize);
					drawFilledShape(canvas, pausePaint, clipPath, centerXf, centerYf, centerRadius, centerRadius, width, height);
					if (running) {
						invalidate();
					}
				} else {
					elapsedSinceFinish = nowMs - finishTime;
					progressFraction = elapsedSinceFinish / 500.0f;
					if (progressFraction >= 1.0f) {
						drawCross(canvas, 0);
						drawFilledShape(canvas, pausePaint, clipPath, centerXf, centerYf, centerRadius, centerRadius, width, height);
					} else {
						// With a width of 100, 250 ms after the finish the cross sits 50 px right
						// of centre and the last number has moved 50 px left.
						fadeAlpha = (int) ((1.0f - progressFraction) * initialSize);
						drawCross(canvas, fadeAlpha);
						fadeAlpha = (int) (fullSize * progressFraction);
						drawCenteredText(canvas, textBounds, textPaint, secondsLeft + "", centerX, centerY, fadeAlpha);
						drawFilledShape(canvas, pausePaint, clipPath, centerXf, centerYf, centerRadius, centerRadius, width, height);
						if (running) {
							invalidate();
						}
					}
				}
			}
		}
	}

	public void start() {
		boolean condition;
		if (running) {
			return;
		}
		if (remainingMs == Integer.MIN_VALUE) {
			remainingMs = durationMs;
			lastRemainingMs = durationMs;
		}
		running = true;
		// A non-positive duration or 1 s or less left marks the countdown finished at once, so the
		// cross appears without sliding.
		if (durationMs <= 0L || remainingMs <= 1000L) {
			condition = true;
		} else {
			condition = false;
		}
		finished = condition;
		if (condition) {
			invalidate();
		} else {
			// This is the anchor from which onDraw measures time since the resume.
			resumeTime = System.currentTimeMillis();
			invalidate();
		}
	}

	public void stop() {
		if (!running) {
			return;
		}
		running = false;
		finishAnimStarted = false;
		finishTime = 0L;
		// With 1 s or less left, stopping counts as the end: the count becomes zero at full alpha,
		// and the redraw shows the cross.
		if (remainingMs <= 1000L) {
			remainingMs = 0L;
			finished = true;
			warningEnabled = false;
			invalidate();
		}
	}

	public final void setDuration(final long duration) {
		durationMs = duration;
		warningEnabled = durationMs - 5000L > 500L;
	}

	public final void layout(final int size) {
		width = size;
		height = width;
		centerX = width / 2;
		centerY = height / 2;
		centerXf = centerX;
		centerYf = centerY;
		outerRadius = centerX;
		// A size of 100 gives an outer radius of 50, an inner radius of 40 (truncated to int) and
		// cross arms reaching about 20.45 px from the centre.
		innerRadius = (int) (0.8f * outerRadius);
		centerRadius = centerX;
		outerRect = new RectF(centerXf - outerRadius, centerYf - outerRadius, centerXf + outerRadius, centerYf + outerRadius);
		innerRect = new RectF(centerXf - innerRadius, centerYf - innerRadius, centerXf + innerRadius, centerYf + innerRadius);
		// The view width is also the distance the cross and number slide.
		initialSize = width;
		fullSize = width;
		float clipBounds = 0.4090909f * centerX;
		pauseLeftX = centerXf - clipBounds;
		pauseTopY = centerYf - clipBounds;
		pauseRightX = centerXf + clipBounds;
		pauseBottomY = centerYf + clipBounds;
		pauseRight2X = centerXf + clipBounds;
		pauseTop2Y = centerYf - clipBounds;
		pauseLeft2X = centerXf - clipBounds;
		pauseBottom2Y = centerYf + clipBounds;
		textPaint.setStrokeWidth(width * 0.06f);
		textPaint.setTextSize(width * 0.5f);
		strokePaint.setStrokeWidth(width * 0.08f);
	}

	public void reset(final long duration) {
		setDuration(duration);
		running = false;
		remainingMs = Integer.MIN_VALUE;
		pausedElapsed = 0L;
		sweepAngle = 0.0f;
		lastRemainingMs = 0L;
		finished = false;
		finishTime = 0L;
		finishAnimStarted = false;
		callbackFired = false;
		textAlpha = 0;
		// Keeps the current width, so a reset never changes the size.
		layout(width);
		invalidate();
	}

	public final void drawCross(final Canvas canvas, final int alpha) {
		// The alpha argument shifts both diagonals horizontally; it does not set transparency.
		canvas.drawLine(pauseLeftX + alpha, pauseTopY, pauseRightX + alpha, pauseBottomY, strokePaint);
		canvas.drawLine(pauseRight2X + alpha, pauseTop2Y, pauseLeft2X + alpha, pauseBottom2Y, strokePaint);
	}

	// Clears everything outside the circle, right half first, then left half
	public final void drawFilledShape(final Canvas canvas, final Paint paint, final Path path, final float cx, final float cy, final float radiusY, final float radiusX, final float width, final float height) {
		path.reset();
		path.moveTo(cx, 0.0f);
		path.lineTo(cx, cy - radiusY);
		path.addArc(new RectF(cx - radiusX, cy - radiusY, cx + radiusX, cy + radiusY), -90.0f, 180.0f);
		path.lineTo(cx, height);
		path.lineTo(width, height);
		path.lineTo(width, 0.0f);
		path.lineTo(cx, 0.0f);
		path.close();
		// The CLEAR mode makes the paint colour irrelevant. The xfermode is removed again at the
		// end so later draws with this paint behave normally.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		canvas.drawPath(path, paint);
		path.reset();
		path.moveTo(cx, 0.0f);
		path.lineTo(cx, cy - radiusY);
		path.addArc(new RectF(cx - radiusX, cy - radiusY, cx + radiusX, cy + radiusY), -90.0f, -180.0f);
		path.lineTo(cx, height);
		path.lineTo(0.0f, height);
		path.lineTo(0.0f, 0.0f);
		path.lineTo(cx, 0.0f);
		path.close();
		canvas.drawPath(path, paint);
		paint.setXfermode(null);
	}

	public final void drawCenteredText(final Canvas canvas, final Rect bounds, final Paint paint, final String text, int cx, int cy, int offsetX) {
		canvas.getClipBounds(bounds);
		paint.getTextBounds(text, 0, text.length(), bounds);
		// The glyph box is centred, not the baseline: subtracting bounds.left and bounds.bottom
		// offsets the glyph's own bearings, and offsetX moves the text left.
		float textX = cx - (bounds.width() / 2.0f) - bounds.left - offsetX;
		float textY = bounds.height() / 2.0f + cy - bounds.bottom;
		canvas.drawText(text, textX, textY, paint);
	}
}
