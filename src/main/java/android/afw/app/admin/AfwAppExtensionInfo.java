/*
 * Describes an extension by type, package name and signature bytes, and carries it through a
 * Parcel. Both constructors end in validate, so an instance only exists with type 1 or 2, a
 * non-empty package name and a non-null signature; anything else throws IllegalArgumentException.
 * writeToParcel and readFromParcel share one field order: the type int, the name string, a length
 * int, then the byte array.
 */
package android.afw.app.admin;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.HashSet;

public class AfwAppExtensionInfo implements Parcelable {
	
	public static final int EXTENSION_TYPE_FILE_ENCRYPTION = 1;
	public static final int EXTENSION_TYPE_VPN = 2;
	private static final int EXTENSION_TYPE_ERROR = -1;
	
	/**
	 * Filled once in the static block. validate checks membership here, so a new type constant is
	 * only accepted once it is also added to this set.
	 */
	private static final HashSet<Integer> ACCEPTED_EXTENSION_TYPES = new HashSet<Integer>();
	static
	{
		ACCEPTED_EXTENSION_TYPES.add(EXTENSION_TYPE_FILE_ENCRYPTION);
		ACCEPTED_EXTENSION_TYPES.add(EXTENSION_TYPE_VPN);
	}
	
	private int mExtensionType = EXTENSION_TYPE_ERROR;
	private String mExtensionPackageName = null;
	private byte[] mExtensionPackageSignature = null;
	
	public AfwAppExtensionInfo(int extensionType, String extensionPackageName, byte[] extensionPackageSignature) throws IllegalArgumentException 
	{
		mExtensionType = extensionType;
		mExtensionPackageName = extensionPackageName;
		mExtensionPackageSignature = extensionPackageSignature;
		
		validate();
	}
	
	public AfwAppExtensionInfo(Parcel src) throws IllegalArgumentException {
		readFromParcel(src);
		validate();
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mExtensionType);
		
		dest.writeString(mExtensionPackageName);
		
		if (mExtensionPackageSignature != null) 
		{
			dest.writeInt(mExtensionPackageSignature.length);
			dest.writeByteArray(mExtensionPackageSignature);	
		}
		else
		{
			dest.writeInt(0);
		}
	}
	
	public void readFromParcel(Parcel in)
	{
		mExtensionType = in.readInt();
		mExtensionPackageName = in.readString();
		int len = in.readInt();
		// A length of 0 leaves the signature null, and validate then rejects the instance.
		if (len > 0) {
			mExtensionPackageSignature = new byte[len];
			in.readByteArray(mExtensionPackageSignature);
		}
	}

	public static final Parcelable.Creator<AfwAppExtensionInfo> CREATOR = new Creator<AfwAppExtensionInfo>() {
		
		@Override
		public AfwAppExtensionInfo[] newArray(int size) {
			return new AfwAppExtensionInfo[size];
		}
		
		@Override
		public AfwAppExtensionInfo createFromParcel(Parcel source) {
			return new AfwAppExtensionInfo(source);
		}
	};
	
	/**
	 * For example, type 3 or EXTENSION_TYPE_ERROR fails the set lookup even when the name and
	 * signature are valid.
	 */
	private void validate() throws IllegalArgumentException {
		if (!ACCEPTED_EXTENSION_TYPES.contains(mExtensionType)
				|| TextUtils.isEmpty(mExtensionPackageName)
				|| mExtensionPackageSignature == null) {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * @return the extensionType
	 */
	public int getExtensionType() {
		return mExtensionType;
	}

	/**
	 * @return the extensionPackageName
	 */
	public String getExtensionPackageName() {
		return mExtensionPackageName;
	}

	/**
	 * @return the extensionPackageSignature
	 */
	public byte[] getExtensionSignature() {
		return mExtensionPackageSignature;
	}
}
