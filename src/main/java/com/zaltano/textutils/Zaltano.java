/*
 * Gates the library's start-up on two checks of the host app. The app's package name,
 * DES-encrypted with itself as key and Base64 encoded, must equal a fixed string. The current date
 * is also compared with a fixed date. initZaltano stores the application context in a weak
 * reference, which verifyPackage reads, so it must run first. A failed check reaches the caller as
 * an unchecked exception.
 */
package com.zaltano.textutils;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class Zaltano {
    private static WeakReference<Context> contextWeakReference;
    private static final int DAY = 10;
    private static final int MONTH = 10;
    private static final int YEAR = 2017;
    private static final String AIRDROID = "CUZO76nGZfecXgpFYR3QUX9fnEqzfLlO";


    /**
     * Throws a RuntimeException when the package check fails, and also when isPastDeadline returns
     * false, which includes a date parse failure.
     */
    public static void initZaltano(Activity context) {
        // Keeps the application context rather than the Activity, so the weak reference does not
        // hold the screen.
        contextWeakReference = new WeakReference<>(context.getApplicationContext());

        verifyPackage();
        boolean pastDeadline = isPastDeadline();

        if (!pastDeadline) {
            throw new RuntimeException();
        }
    }

    // True once the current date is after the fixed DAY-MONTH-YEAR date; false on any parse error.
    private static boolean isPastDeadline() {
        boolean pastDate = false;

        try {
            String day = String.valueOf(DAY);
            String month = String.valueOf(MONTH);
            String year = String.valueOf(YEAR);

            Date today = new Date();

            // With the constants this builds "10-10-2017", which is parsed as midnight in the
            // default time zone.
            String testDate = day + "-" + month + "-" + year;
            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
            Date date = format.parse(testDate);

            pastDate = today.after(date);
        } catch (Exception e) {
        }

        return pastDate;
    }

    // Encrypts the package name with itself as key and compares it to the expected value.
    private static void verifyPackage() {
        String tmp = null;
        try {
            tmp = encrypt(contextWeakReference.get().getPackageName(), contextWeakReference.get().getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If encrypt threw, tmp is still null here, so this line throws a NullPointerException
        // rather than the RuntimeException.
        if (!tmp.equals(AIRDROID)) {
            throw new RuntimeException();
        }
    }

    private static String encrypt(String input, String inputkey) throws Exception {
        // DESKeySpec reads only the first 8 key bytes and throws if fewer are given, so package
        // names shorter than 8 UTF-8 bytes fail here.
        DESKeySpec myKeySpec = new DESKeySpec(inputkey.getBytes("UTF8"));
        SecretKeyFactory mySecretKeyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey key = mySecretKeyFactory.generateSecret(myKeySpec);
        byte[] plainTextBytes = input.getBytes("UTF8");
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // NO_WRAP keeps the output on one line, so it can equal the constant exactly.
        byte[] encrypedPwdBytes = Base64.encode(cipher.doFinal(plainTextBytes), Base64.NO_WRAP);
        String s = new String(encrypedPwdBytes, "UTF-8");
        return s;
    }
}
