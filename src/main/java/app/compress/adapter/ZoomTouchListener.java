package app.compress.adapter;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.lorleto.compressify.adapter.TouchImageView;

/**
 * Panning for a TouchImageView; pinch and gesture handling are passed to the view's own detectors
 * first.
 */
public class ZoomTouchListener implements View.OnTouchListener {

	public final TouchImageView imageView;

	public ZoomTouchListener(TouchImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent rawEvent) {

		// Both detectors see every event before the pan logic, so zoom and gestures keep working.
		imageView.scaleDetector.onTouchEvent(rawEvent);
		imageView.gestureDetector.onTouchEvent(rawEvent);
		PointF currentPoint = new PointF(rawEvent.getX(), rawEvent.getY());

		// Mode 1 means dragging, 0 means idle.
		switch (rawEvent.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				imageView.last.set(currentPoint);
				// start keeps the down point so ACTION_UP can tell a tap from a drag.
				imageView.start.set(imageView.last);
				imageView.mode = 1;
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				// Only a drag moves the image.
				if (imageView.mode != 1) {
					break;
				}

				// Calculate the distance for translation.
				float deltaX = currentPoint.x - imageView.last.x;
				float deltaY = currentPoint.y - imageView.last.y;

				// Size of the scaled image.
				float scaleWidth = imageView.origWidth * imageView.saveScale;
				float scaleHeight = imageView.origHeight * imageView.saveScale;

				// Check if the image can be moved.
				if (scaleWidth <= imageView.viewWidth) {
					// Image width is not larger than the view's width,
					// so the image can't be translated along the x-axis.
					deltaX = 0;
				}
				if (scaleHeight <= imageView.viewHeight) {
					// Image height is not larger than the view's height,
					// so the image can't be translated along the y-axis.
					deltaY = 0;
				}

				// Translate the image.
				imageView.matrix.postTranslate(deltaX, deltaY);

				// Fix the image position after the translation.
				imageView.fixTranslation();

				// Update the last event's (x, y)
				imageView.last.set(currentPoint.x, currentPoint.y);
				break;
			}

			case MotionEvent.ACTION_UP: {
				imageView.mode = 0;

				// Calculate if a single tap on image occurred.
				int xDiff = (int) Math.abs(currentPoint.x - imageView.start.x);
				int yDiff = (int) Math.abs(currentPoint.y - imageView.start.y);

				// Movement under 3 pixels on both axes counts as a tap.
				if (xDiff < 3 && yDiff < 3) {
					// Call performClick() if a single tap was detected.
					imageView.performClick();
				}
				break;
			}

			// Lifting one finger of a pinch stops the drag, so the remaining finger doesn't jump
			// the image.
			case MotionEvent.ACTION_POINTER_UP: {
				imageView.mode = 0;
				break;
			}
		}

		// The matrix is applied after every event, including ones that didn't change it.
		imageView.setImageMatrix(imageView.matrix);
		imageView.invalidate();
		return true; // The listener has consumed the event.
	}
}
