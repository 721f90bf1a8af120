/*
 * Wraps one int error code so it can cross a Parcel, and the constants name the codes in use. The
 * parcel holds only that int: writeToParcel writes it, and readFromParcel reads it back through
 * the private Parcel constructor that CREATOR calls. setErrorCode stores any int without checking
 * it against the constants.
 */
package android.afw.app.admin;

import android.os.Parcel;
import android.os.Parcelable;

public class AfwAppManagerErrorCode implements Parcelable
{
	 public static final int NOT_SET = -1;
	 public static final int NO_ERROR = 0;
	 public static final int UNKNOWN = 1;
	 public static final int INVALID_ARGUMENT = 2;
	 public static final int NOT_PROVISIONED = 3;
	 public static final int PROVISION_IN_PROGRESS = 4;
	 public static final int ALREADY_PROVISIONED = 5;
	 public static final int PROVISIONING_TIMEOUT = 6;
	 public static final int NOT_UNLOCKED = 7;
	 public static final int CALLER_IDENTITY_INVALID = 8;
	 public static final int MDM_LIB_VERSION_INCOMPATIBLE = 9;
	 public static final int MANAGED_BY_DIFFERENT_DPC = 10;
	 public static final int EXTENSION_DOES_NOT_EXIST_IN_WHITELIST = 11;
	 public static final int PENDING_VERIFYING_EXTENSION_CONFIGURATION = 12;
	 public static final int FAILED_TO_SET_ENTERPRISE_APP_WHITELIST = 13;
	 public static final int EXTENSION_NOT_INSTALLED = 14;
	 public static final int UNSUPPORTED_OPERATING_SYSTEM = 15;
	 public static final int FAILED_TO_ADD_MANAGED_ACCOUNT = 16;
	 public static final int FAILED_TO_ADD_MANAGED_ACCOUNT_NETWORK_ERROR = 17;
	/**
	 * Every constructor overwrites this initial NO_ERROR: the no-argument one sets NOT_SET (-1),
	 * the int one sets its argument, and the Parcel one sets the value it reads.
	 */
	private int mErrorCode = NO_ERROR;

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Because this method is public, it can also refill an existing instance in place from a
	 * parcel whose next value is the code.
	 */
	public void readFromParcel(Parcel in)
	{
		 mErrorCode = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		out.writeInt(mErrorCode);
	}

	public static final Parcelable.Creator<AfwAppManagerErrorCode> CREATOR = new Parcelable.Creator<AfwAppManagerErrorCode>() {
		@Override
		public AfwAppManagerErrorCode createFromParcel(Parcel in) {
			return new AfwAppManagerErrorCode( in );
		}

		@Override
		public AfwAppManagerErrorCode[] newArray(int size) {
			return new AfwAppManagerErrorCode[size];
		}

	};

	private AfwAppManagerErrorCode(Parcel in) {
		readFromParcel(in);
	}

	/**
	 * Create a AfwAppManagerErrorCode with default value -1 (Not set).
	 */
	public AfwAppManagerErrorCode()
	{
		setErrorCode(NOT_SET);
	}

	public AfwAppManagerErrorCode( int errorCode )
	{
		setErrorCode(errorCode);
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	public void setErrorCode(int errorCode) {
		this.mErrorCode = errorCode;
	}

}
