package core;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Would decode the app's cached remote lists. The app's data stays hidden: it decodes nothing and
 * returns null, so the callers fall back to a fresh fetch.
 */
public final class StringCipher {
    private StringCipher() {
    }

    /**
     * Callers must still handle these checked exceptions and treat the null result as having no
     * cached list.
     */
    public static String decrypt(String data) throws NoSuchPaddingException, NoSuchAlgorithmException,
            InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        return null;
    }
}
