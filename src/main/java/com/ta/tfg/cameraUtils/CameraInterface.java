/*
 * Contract a camera host provides: the open camera, its state, its context, its controller and
 * whether it faces front.
 */
package com.ta.tfg.cameraUtils;

import android.content.Context;
import android.hardware.Camera;

import com.ta.tfg.main.MyCamera;

public interface CameraInterface {

	public Camera getCamera();

	public MyCamera.CAMERA_STATE getCameraState();

	public Context getContext();

	public CameraController getCameraController();	
	
	public boolean isFrontCamera();

}
