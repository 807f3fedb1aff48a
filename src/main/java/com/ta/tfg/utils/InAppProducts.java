/*
 * Maps a workout title to a product id string and stores the id in the static
 * SplashScreenActivity.mSkuString instead of returning it, so a caller reads that field after the
 * call. Titles are compared whole and case-insensitively, one branch per title, and each of the 30
 * titles has its own id. A null title throws a NullPointerException at the first comparison.
 */
package com.ta.tfg.utils;

import com.ta.tfg.main.SplashScreenActivity;

/**
 * Holds no state of its own; its only member is the static lookup below, whose sole effect is the
 * write to SplashScreenActivity.mSkuString.
 */
public class InAppProducts {

	// picks the in-app sku for the given workout title
	public static void getSkuId(String workoutTitile){
		// equalsIgnoreCase ignores only letter case: "half way there!" matches, but the same title
		// with a trailing space or different punctuation does not, because nothing is trimmed or
		// normalised.
		if (workoutTitile.equalsIgnoreCase("Half way there!")){
			SplashScreenActivity.mSkuString = "fullbodyworkout1acircuit";
		} else if (workoutTitile.equalsIgnoreCase("Your first workout on the road to success!")){
			SplashScreenActivity.mSkuString = "fullbodyworkout1c";
		} else if (workoutTitile.equalsIgnoreCase("Now you're getting it!")){
			SplashScreenActivity.mSkuString = "fullbodyworkout1dcircuit";
		} else if (workoutTitile.equalsIgnoreCase("Getting better!")){
			SplashScreenActivity.mSkuString = "fullbodyworkout1e";
		} else if (workoutTitile.equalsIgnoreCase("You are getting in better shape!")){
			SplashScreenActivity.mSkuString = "fullbodyworkout1fcircuit";
		} else if (workoutTitile.equalsIgnoreCase("You are there!")){
			SplashScreenActivity.mSkuString = "thecircuitfromhellcircuit";
		} else if (workoutTitile.equalsIgnoreCase("Mouth full of Kettlebell")){
			SplashScreenActivity.mSkuString = "mouthfullofkettlebell";
		} else if (workoutTitile.equalsIgnoreCase("The Warrior")){
			SplashScreenActivity.mSkuString = "thewarrior";
		} else if (workoutTitile.equalsIgnoreCase("Ultimate Endurance Challenge 2")){
			// Both endurance titles are compared as whole strings, so "Ultimate Endurance
			// Challenge 2" can never fall into the shorter title's branch, whichever of the two is
			// checked first.
			SplashScreenActivity.mSkuString = "ultimateendurancechallenge2";
		} else if (workoutTitile.equalsIgnoreCase("Ultimate Endurance Challenge")){
			SplashScreenActivity.mSkuString = "ultimateendurancechallenge";
		} else if (workoutTitile.equalsIgnoreCase("Only the Strong Survive")){
			SplashScreenActivity.mSkuString = "onlythestrongsurvive";
		} else if (workoutTitile.equalsIgnoreCase("The Who Wants It More")){
			SplashScreenActivity.mSkuString = "thewhowantsitmore";
		} else if (workoutTitile.equalsIgnoreCase("Don't Ever Give Up")){
			SplashScreenActivity.mSkuString = "dontevergiveup";
		} else if (workoutTitile.equalsIgnoreCase("The Stuck Between a Rock and a Hard place")){
			SplashScreenActivity.mSkuString = "thestuckbetwkandahardplace";
		} else if (workoutTitile.equalsIgnoreCase("The Behind The Back")){
			SplashScreenActivity.mSkuString = "thebehindtheback";
		} else if (workoutTitile.equalsIgnoreCase("The Walle 2")){
			SplashScreenActivity.mSkuString = "thewalle2";
		} else if (workoutTitile.equalsIgnoreCase("The I'm So Lean")){
			SplashScreenActivity.mSkuString = "theimsolean";
		} else if (workoutTitile.equalsIgnoreCase("Why Rock A Six pack When You Can Rock an 8")){
			SplashScreenActivity.mSkuString = "whyrockasixyoucanrockan8";
		} else if (workoutTitile.equalsIgnoreCase("Six pack sculptor")){
			SplashScreenActivity.mSkuString = "sixpacksculptor";
		} else if (workoutTitile.equalsIgnoreCase("Core power")){
			SplashScreenActivity.mSkuString = "corepower";
		} else if (workoutTitile.equalsIgnoreCase("Back assault")){
			SplashScreenActivity.mSkuString = "backassault";
		} else if (workoutTitile.equalsIgnoreCase("Chest annihilation")){
			SplashScreenActivity.mSkuString = "chestannihilation";
		} else if (workoutTitile.equalsIgnoreCase("Shoulder Assault")){
			SplashScreenActivity.mSkuString = "shoulderassault";
		} else if (workoutTitile.equalsIgnoreCase("Shoulder Annihilation")){
			SplashScreenActivity.mSkuString = "shoulderannihilation";
		} else if (workoutTitile.equalsIgnoreCase("The My Back Large Like The")){
			SplashScreenActivity.mSkuString = "themybacklargelikethe";
		} else if (workoutTitile.equalsIgnoreCase("Shoulders Day Again Brah")){
			SplashScreenActivity.mSkuString = "shouldersdayagainbrah";
		} else if (workoutTitile.equalsIgnoreCase("Bicep Vein")){
			SplashScreenActivity.mSkuString = "bicepvein";
		} else if (workoutTitile.equalsIgnoreCase("The Only Day That Matters Is Arm Day")){
			SplashScreenActivity.mSkuString = "theonlydaythatmattersinarmday";
		} else if (workoutTitile.equalsIgnoreCase("Let me get that Horseshoe")){
			SplashScreenActivity.mSkuString = "letmegetthathorseshoe";
		} else if (workoutTitile.equalsIgnoreCase("Advanced-The I'm So Lean")){
			SplashScreenActivity.mSkuString = "advancedtheiamsolean";
		}


	}


}
