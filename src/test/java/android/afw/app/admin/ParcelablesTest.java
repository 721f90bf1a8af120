/*
 * Checks the parcel forms of AfwAppEnterpriseAppInfo, AfwAppExtensionInfo and
 * AfwAppManagerErrorCode. Values written with writeToParcel must read back equal through each
 * CREATOR, and invalid values must be rejected both by the constructors and when read from a
 * parcel. The parcel helper writes raw fields in the same layout, so invalid data can be read
 * without first building an invalid object.
 */
package android.afw.app.admin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelablesTest {
    private static final byte[] SIGNATURE = {4, 5, 6};

    /**
     * The parcel is rewound after writing because reading continues from the current position,
     * which sits at the end of the written data.
     */
    private static <T> T roundTrip(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    /** A parcel laid out as the Parcelables write it: optional type, name, signature length and bytes. */
    private static Parcel parcel(Integer type, String name, byte[] signature) {
        // The Parcel is not recycled here or in roundTrip, and each test takes a fresh one from
        // obtain.
        Parcel parcel = Parcel.obtain();
        // Passing null for type leaves it out, which matches AfwAppEnterpriseAppInfo, whose layout
        // has no type field.
        if (type != null) {
            parcel.writeInt(type);
        }
        parcel.writeString(name);
        // A null signature is written as length 0 with no bytes. For non-null bytes,
        // writeByteArray adds its own length before the data, so the length appears twice.
        parcel.writeInt(signature == null ? 0 : signature.length);
        if (signature != null) {
            parcel.writeByteArray(signature);
        }
        parcel.setDataPosition(0);
        return parcel;
    }

    /**
     * One test covers all three types, and each checks every field that its getters expose.
     */
    @Test
    public void parcelablesSurviveRoundTrip() {
        AfwAppEnterpriseAppInfo app = roundTrip(new AfwAppEnterpriseAppInfo("com.example.mail", SIGNATURE),
                AfwAppEnterpriseAppInfo.CREATOR);
        assertEquals("com.example.mail", app.getEnterpriseAppPackageName());
        assertArrayEquals(SIGNATURE, app.getEnterpriseAppSignature());

        AfwAppExtensionInfo extension = roundTrip(new AfwAppExtensionInfo(
                AfwAppExtensionInfo.EXTENSION_TYPE_FILE_ENCRYPTION, "com.example.crypt", SIGNATURE),
                AfwAppExtensionInfo.CREATOR);
        assertEquals(AfwAppExtensionInfo.EXTENSION_TYPE_FILE_ENCRYPTION, extension.getExtensionType());
        assertEquals("com.example.crypt", extension.getExtensionPackageName());
        assertArrayEquals(SIGNATURE, extension.getExtensionSignature());

        // The error code travels as a single value and must come back equal to NOT_UNLOCKED.
        assertEquals(AfwAppManagerErrorCode.NOT_UNLOCKED, roundTrip(
                new AfwAppManagerErrorCode(AfwAppManagerErrorCode.NOT_UNLOCKED), AfwAppManagerErrorCode.CREATOR).getErrorCode());
    }

    @Test
    public void enterpriseAppInfoRefusesEmptyNameOrNullSignature() {
        assertThrows(IllegalArgumentException.class, () -> new AfwAppEnterpriseAppInfo("", SIGNATURE));
        assertThrows(IllegalArgumentException.class, () -> new AfwAppEnterpriseAppInfo("com.example.mail", null));
        // The parcel holds a null name and a valid signature, so the CREATOR must apply the
        // constructor's name check to parcel data too.
        assertThrows(IllegalArgumentException.class,
                () -> AfwAppEnterpriseAppInfo.CREATOR.createFromParcel(parcel(null, null, SIGNATURE)));
        // The parcel holds a length of 0 and no signature bytes, which must be refused like a null
        // signature.
        assertThrows(IllegalArgumentException.class,
                () -> AfwAppEnterpriseAppInfo.CREATOR.createFromParcel(parcel(null, "com.example.mail", null)));
    }

    @Test
    public void extensionInfoRefusesUnknownTypeEmptyNameOrNullSignature() {
        int vpn = AfwAppExtensionInfo.EXTENSION_TYPE_VPN;
        // The value 99 is outside the extension types, so the constructor refuses it as it refuses
        // the empty name and null signature below.
        assertThrows(IllegalArgumentException.class, () -> new AfwAppExtensionInfo(99, "com.example.vpn", SIGNATURE));
        assertThrows(IllegalArgumentException.class, () -> new AfwAppExtensionInfo(vpn, "", SIGNATURE));
        assertThrows(IllegalArgumentException.class, () -> new AfwAppExtensionInfo(vpn, "com.example.vpn", null));
        // The same three rules are checked on parcel data, varying one field at a time while the
        // other two stay valid.
        assertThrows(IllegalArgumentException.class,
                () -> AfwAppExtensionInfo.CREATOR.createFromParcel(parcel(99, "com.example.vpn", SIGNATURE)));
        assertThrows(IllegalArgumentException.class,
                () -> AfwAppExtensionInfo.CREATOR.createFromParcel(parcel(vpn, null, SIGNATURE)));
        assertThrows(IllegalArgumentException.class,
                () -> AfwAppExtensionInfo.CREATOR.createFromParcel(parcel(vpn, "com.example.vpn", null)));
    }
}
