package com.ta.tfg.modle;

/**
 * One exercise row of the local database. Image and video hold comma-separated file names and
 * may be null or the text "null".
 */
public class WorkoutExerciseDataBean {

	private String workoutExerciseId;
	private String exerciseName;
	private String exerciseDescription;
	private String exerciseImage;
	private String exerciseVideo;

	public void setWorkoutExerciseId(String workoutExerciseId) {
		this.workoutExerciseId = workoutExerciseId;
	}

	public String getExerciseName() {
		return exerciseName;
	}

	public void setExerciseName(String exerciseName) {
		this.exerciseName = exerciseName;
	}

	public String getExerciseDescription() {
		return exerciseDescription;
	}

	public void setExerciseDescription(String exerciseDescription) {
		this.exerciseDescription = exerciseDescription;
	}

	public String getExerciseImage() {
		return exerciseImage;
	}

	public void setExerciseImage(String exerciseImage) {
		this.exerciseImage = exerciseImage;
	}

	public String getExerciseVideo() {
		return exerciseVideo;
	}

	public void setExerciseVideo(String exerciseVideo) {
		this.exerciseVideo = exerciseVideo;
	}
}
