/*
 * Hands HomeScreen's preview the camera's supported preview sizes through one static call,
 * returning whatever list the given Camera.Parameters report.
 */
package com.nortevex.transparent.screen.app;

import android.hardware.Camera;

import java.util.List;

/**
 * Camera calls that HomeScreen's preview makes through one place.
 */
public class Compatibility {

	/** The preview sizes that the camera supports, for the preview to choose from. */
	public static List<Camera.Size> getSupportedPreviewSizes(Camera.Parameters parameters) {
		return parameters.getSupportedPreviewSizes();
	}
}
