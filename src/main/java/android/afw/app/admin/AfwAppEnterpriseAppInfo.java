/*
 * Holds a package name and signature bytes for an enterprise app and carries them across a Parcel.
 * Both constructors call validate, so any built instance has a non-empty name and a non-null
 * signature. The layout written by writeToParcel is the one readFromParce reads back: the name
 * string, then an int length, then the byte array.
 */
package android.afw.app.admin;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class AfwAppEnterpriseAppInfo implements Parcelable {

	private String mEnterpriseAppPackageName = null;
	private byte[] mEnterpriseAppSignature = null;

	public AfwAppEnterpriseAppInfo(String enterpriseAppPackageName,
			byte[] enterpriseAppSignature) {
		super();
		this.mEnterpriseAppPackageName = enterpriseAppPackageName;
		this.mEnterpriseAppSignature = enterpriseAppSignature;
		validate();
	}

	public AfwAppEnterpriseAppInfo(Parcel src) {
		super();

		readFromParce(src);

		validate();
	}

	/* (non-Javadoc)
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mEnterpriseAppPackageName);
		// A null signature is sent as length 0 with no array. readFromParce only reads an array
		// when the length is positive, so such a parcel comes back with a null signature and the
		// Parcel constructor's validate throws IllegalArgumentException.
		if (mEnterpriseAppSignature != null) {
			dest.writeInt(mEnterpriseAppSignature.length);
			dest.writeByteArray(mEnterpriseAppSignature);
		} else {
			dest.writeInt(0);
		}
	}

	public void readFromParce(Parcel src) {
		mEnterpriseAppPackageName = src.readString();
		
		int len = src.readInt();
		if (len > 0)
		{
			mEnterpriseAppSignature = new byte[len];
			src.readByteArray(mEnterpriseAppSignature);
		}
	}
	
	public static final Parcelable.Creator<AfwAppEnterpriseAppInfo> CREATOR = new Creator<AfwAppEnterpriseAppInfo>() {
		
		@Override
		public AfwAppEnterpriseAppInfo[] newArray(int size) {
			return new AfwAppEnterpriseAppInfo[size];
		}
		
		@Override
		public AfwAppEnterpriseAppInfo createFromParcel(Parcel source) {
			return new AfwAppEnterpriseAppInfo(source);
		}
	};

	/**
	 * @return the enterpriseAppPackageName
	 */
	public String getEnterpriseAppPackageName() {
		return mEnterpriseAppPackageName;
	}

	/**
	 * @return the enterpriseAppSignature
	 */
	public byte[] getEnterpriseAppSignature() {
		return mEnterpriseAppSignature;
	}
	
	/**
	 * The check fails for a null or empty name or a null signature; a zero-length non-null array
	 * passes.
	 */
	private void validate() throws IllegalArgumentException
	{
		if (TextUtils.isEmpty(mEnterpriseAppPackageName) || (mEnterpriseAppSignature == null))
		{
			throw new IllegalArgumentException();
		}
	}
}
