/*
 * Turns a drag on the camera preview into zoom or exposure-compensation changes on the shared
 * ActivityCameraShot. A mostly horizontal drag moves the zoom seek bar by whole steps counted from
 * savedZoomProgress. A mostly vertical drag sets exposure compensation counted from
 * savedExposureValue and writes it straight to the camera. Each branch raises the shot's pinching
 * or scrolling flag and shows its panel; ExposureResetTimer.onFinish later clears both flags and
 * hides the panels.
 */
package jp.co.norlavex.comica;

import android.hardware.Camera;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import jp.co.norlavex.comica.util.Logger;

class ExposureGestureListener extends GestureDetector.SimpleOnGestureListener {
	final ActivityCameraShot shot;
	
	ExposureGestureListener(ActivityCameraShot shot) {
		super();
		
		this.shot = shot;
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// Both deltas are measured from the drag's first event e1, not from the previous scroll
		// event, so steps accumulate over the whole drag. Dragging left or up gives positive
		// values.
		int deltaX = (int)(e1.getRawX() - e2.getRawX());
		int deltaY = (int)(e1.getRawY() - e2.getRawY());
		
		float deltaRateX = 0;
		float deltaRateY = 0;
		
		int zoomSteps = 0;
		int exposureSteps = 0;
		if (shot.maxZoom != 0) {
			// Pixels per step: with a 1000 px wide preview and maxZoom 30, a step is roughly 20
			// px, so a 100 px drag gives about 5 steps.
			deltaRateX = (float)(shot.previewLayout.getWidth() / shot.maxZoom * 0.6);
			zoomSteps = (int)(deltaX / deltaRateX);
		}
		
		if (shot.maxExposure != 0) {
			deltaRateY = (float)(shot.previewLayout.getHeight() / shot.maxExposure * 0.6);
			exposureSteps = (int)(deltaY / deltaRateY);			
		}
		
		// The larger axis decides between zoom and exposure; an exact tie goes to exposure.
		if (Math.abs(deltaX) > Math.abs(deltaY)) {
			// A drag shorter than one step changes nothing. When maxZoom is 0 the step size stays
			// 0, so any horizontal move raises the flag, but zoomSteps stays 0 and nothing is
			// applied.
			if ((deltaX < -deltaRateX) || (deltaX > deltaRateX)) {
				shot.pinching = true;
				if (shot.maxZoom != 0) {
					shot.zoomLayout.setVisibility(View.VISIBLE);
					shot.evLayout.setVisibility(View.INVISIBLE);
				}
				
				// Dragging right zooms in. A step that would pass maxZoom, or go below 0, is
				// dropped rather than clamped, so the bar keeps its last value.
				if (zoomSteps < 0) { // zoom in
					if (shot.savedZoomProgress + (-zoomSteps) <= shot.maxZoom) {
						shot.zoomSeekBar.setProgress(shot.savedZoomProgress + (-zoomSteps));
					}
				}
				else if (zoomSteps > 0) {
					if (shot.savedZoomProgress - zoomSteps >= 0) {
						shot.zoomSeekBar.setProgress(shot.savedZoomProgress - zoomSteps);
					}
				}
			}
		}
		else {
			if ((deltaY < -deltaRateY) || (deltaY > deltaRateY)) {
				shot.scrolling = true;
				if (shot.maxExposure != 0) {
					shot.zoomLayout.setVisibility(View.INVISIBLE);
					shot.evLayout.setVisibility(View.VISIBLE);
					shot.evText.setVisibility(View.INVISIBLE);
				}
				
				Camera.Parameters params = shot.camera.getParameters();
				
				// Dragging down lowers exposure. As with zoom, a value outside
				// minExposure..maxExposure is skipped, not clamped.
				if (exposureSteps < 0) {	// decrese exposure
					if (shot.minExposure <= shot.savedExposureValue + exposureSteps) {
						shot.exposureValue = shot.savedExposureValue + exposureSteps;
						params.setExposureCompensation(shot.exposureValue);
					}
				}
				else if (exposureSteps > 0) {
					if (shot.savedExposureValue + exposureSteps <= shot.maxExposure) {
						shot.exposureValue = shot.savedExposureValue + exposureSteps;
						params.setExposureCompensation(shot.exposureValue);
					}
				}
				
				// The camera can reject the parameters; the failure is logged, and then the
				// preview label is not updated.
				try {
					shot.camera.setParameters(params);
					shot.evPreviewText.setText(Integer.toString(shot.exposureValue));
				} catch(Exception e) {
					Logger.warn("skip setParameter " + e);
				}
			}
		}
		
		return true;
	}
}
