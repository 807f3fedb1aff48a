/*
 * Holds one user's profile as strings plus five visibility flags, and turns it into an Android
 * Parcel and back. writeToParcel writes eleven strings and then five bytes, and the Parcel
 * constructor reads them back in the same order. CREATOR calls that constructor, so the writer and
 * the reader must always change together. FriendStatus and the two lists are set only through
 * setters and are not part of the parcel, so an instance rebuilt through CREATOR has them null.
 */
package com.ta.tfg.modle;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ProfileModle implements IModel {

	String ID;
	String Username;
	String ProfileImage;
	String DOB;
	String Weight;
	String Height;
	String FavWorkoutSong;
	String WorkoutPhylosphy;
	String Level;
	String Points;
	String ProfileThumbImage;
	/**
	 * Each flag goes into the parcel as one byte, 1 for true and 0 for false, after all the
	 * strings.
	 */
	boolean isWeightVisible,isAgeVisble,isHeightVisible,isFavSongVisble,isPhylosophyVisble;
	
	/**
	 * Set only through its setter. It is neither written to nor read from the parcel.
	 */
	String FriendStatus;
	
	/**
	 * Neither list is parcelled. Both start null and stay null until their setters are called.
	 */
	ArrayList<PostImgVid> PostImgVidList;
	ArrayList<ProfileWinLoss> ProfileWinLossList;
	
	
	public String getProfileThumbImage() {
		return ProfileThumbImage;
	}


	public void setProfileThumbImage(String profileThumbImage) {
		ProfileThumbImage = profileThumbImage;
	}


	public String getFriendStatus() {
		return FriendStatus;
	}


	public void setFriendStatus(String friendStatus) {
		FriendStatus = friendStatus;
	}
	
	/**
	 * Reads the fields in exactly the order writeToParcel writes them. If one read is added,
	 * dropped or moved, every later value lands in the wrong field. FriendStatus and both lists
	 * are left null.
	 */
	public ProfileModle(Parcel source)
	{
		this.ID=source.readString();
		this.Username=source.readString();
		this.ProfileImage=source.readString();
		this.DOB=source.readString();
		this.Weight=source.readString();
		this.Height=source.readString();
		this.FavWorkoutSong=source.readString();
		this.WorkoutPhylosphy=source.readString();
		this.Level=source.readString();
		this.Points=source.readString();
		this.ProfileThumbImage=source.readString();
		// Any nonzero byte becomes true. A flag written as 1 reads back as true, and one written
		// as 0 reads back as false.
		this.isWeightVisible=(source.readByte()!=0)?true:false;
		this.isAgeVisble=(source.readByte()!=0)?true:false;
		this.isHeightVisible=(source.readByte()!=0)?true:false;
		this.isFavSongVisble=(source.readByte()!=0)?true:false;
		this.isPhylosophyVisble=(source.readByte()!=0)?true:false;
	}
	
	/**
	 * Leaves every field null or false, so callers fill the object through the setters.
	 */
	public ProfileModle()
	{}

	
	@Override
	public int describeContents() {
		// Returns 0 because only strings and bytes are written, with no file descriptors.
		return 0;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The eleven strings come first, from ID through ProfileThumbImage, and the Parcel
		// constructor relies on this order.
		dest.writeString(this.ID);
		dest.writeString(this.Username);
		dest.writeString(this.ProfileImage);
		dest.writeString(this.DOB);
		dest.writeString(this.Weight);
		dest.writeString(this.Height);
		dest.writeString(this.FavWorkoutSong);
		dest.writeString(this.WorkoutPhylosphy);
		dest.writeString(this.Level);
		dest.writeString(this.Points);
		dest.writeString(this.ProfileThumbImage);
		// For example, isWeightVisible set to true writes byte 1, which the constructor sees as
		// nonzero and turns back into true.
		dest.writeByte((byte)(this.isWeightVisible? 1 : 0));
		dest.writeByte((byte)(this.isAgeVisble? 1 : 0));
		dest.writeByte((byte)(this.isHeightVisible? 1 : 0));
		dest.writeByte((byte)(this.isFavSongVisble? 1 : 0));
		dest.writeByte((byte)(this.isPhylosophyVisble? 1 : 0));
	}
	
	/**
	 * Rebuilds instances from a parcel. createFromParcel hands the parcel to the Parcel
	 * constructor, and newArray returns an array of the given size with every slot null.
	 */
	public static final Parcelable.Creator<ProfileModle> CREATOR = new Parcelable.Creator<ProfileModle>() {
        public ProfileModle createFromParcel(Parcel in) {
            return new ProfileModle(in);
        }

        public ProfileModle[] newArray(int size) {
            return new ProfileModle[size];
        }
    };



	public boolean isWeightVisible() {
		return isWeightVisible;
	}


	public void setWeightVisible(boolean isWeightVisible) {
		this.isWeightVisible = isWeightVisible;
	}


	public boolean isAgeVisble() {
		return isAgeVisble;
	}


	public void setAgeVisble(boolean isAgeVisble) {
		this.isAgeVisble = isAgeVisble;
	}


	public boolean isHeightVisible() {
		return isHeightVisible;
	}


	public void setHeightVisible(boolean isHeightVisible) {
		this.isHeightVisible = isHeightVisible;
	}


	public boolean isFavSongVisble() {
		return isFavSongVisble;
	}


	public void setFavSongVisble(boolean isFavSongVisble) {
		this.isFavSongVisble = isFavSongVisble;
	}


	public boolean isPhylosophyVisble() {
		return isPhylosophyVisble;
	}


	public void setPhylosophyVisble(boolean isPhylosophyVisble) {
		this.isPhylosophyVisble = isPhylosophyVisble;
	}


	public String getLevel() {
		return Level;
	}


	public void setLevel(String level) {
		Level = level;
	}


	public String getPoints() {
		return Points;
	}


	public void setPoints(String points) {
		Points = points;
	}


	public String getID() {
		return ID;
	}


	public void setID(String iD) {
		ID = iD;
	}


	public String getUsername() {
		return Username;
	}


	public void setUsername(String username) {
		Username = username;
	}


	public String getProfileImage() {
		return ProfileImage;
	}


	public void setProfileImage(String profileImage) {
		ProfileImage = profileImage;
	}


	public String getDOB() {
		return DOB;
	}


	public void setDOB(String dOB) {
		DOB = dOB;
	}


	public String getWeight() {
		return Weight;
	}


	public void setWeight(String weight) {
		Weight = weight;
	}


	public String getHeight() {
		return Height;
	}


	public void setHeight(String height) {
		Height = height;
	}


	public String getFavWorkoutSong() {
		return FavWorkoutSong;
	}


	public void setFavWorkoutSong(String favWorkoutSong) {
		FavWorkoutSong = favWorkoutSong;
	}


	public String getWorkoutPhylosphy() {
		return WorkoutPhylosphy;
	}


	public void setWorkoutPhylosphy(String workoutPhylosphy) {
		WorkoutPhylosphy = workoutPhylosphy;
	}


	/**
	 * Returns the stored list itself, so changes the caller makes to it show up in this object.
	 */
	public ArrayList<PostImgVid> getPostImgVidList() {
		return PostImgVidList;
	}


	public void setPostImgVidList(ArrayList<PostImgVid> postImgVidList) {
		PostImgVidList = postImgVidList;
	}


	public ArrayList<ProfileWinLoss> getProfileWinLossList() {
		return ProfileWinLossList;
	}


	public void setProfileWinLossList(ArrayList<ProfileWinLoss> profileWinLossList) {
		ProfileWinLossList = profileWinLossList;
	}
	
	
}
