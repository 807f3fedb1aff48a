/*
 * Gives the model classes the Android Parcelable contract without adding any members of its own.
 */
package com.ta.tfg.modle;

import android.os.Parcelable;

public interface IModel extends Parcelable {

}
