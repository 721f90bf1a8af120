/*
 * Checked exception carrying an int error code: NO_ERROR by default, otherwise the given code,
 * stored unchecked.
 */
package android.afw.app.admin;

public class AfwAppManagerException extends Exception
{
    private int mErrorCode = AfwAppManagerErrorCode.NO_ERROR;

    public AfwAppManagerException()
    {
        super();
        mErrorCode = AfwAppManagerErrorCode.NO_ERROR;
    }

	public AfwAppManagerException(int errorCode)
    {
    	super();
        mErrorCode = errorCode;
    }

	public int getErrorCode() {
		return mErrorCode;
	}

}
