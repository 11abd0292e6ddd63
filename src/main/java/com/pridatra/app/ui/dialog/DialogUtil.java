/*
 * Keeps three promotional dialogs mutually exclusive. Given the simple class name of the one about
 * to appear, it closes each of the other two that reports itself showing. It relies on each
 * dialog's static showing() and closeDialog() methods.
 */
package com.pridatra.app.ui.dialog;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public class DialogUtil {

    public static Set<String> setDialogs = new HashSet<>();

    /**
     * The name must match a class's getSimpleName exactly, as FirstReChargeDialog passes it.
     * TextUtils.equals makes a null or unknown name match no branch, so nothing is closed.
     */
    public static void dimissOtherDialog(String name) {
        if (TextUtils.equals("FirstReChargeDialog", name)) {
            if (BetRecordDialog.showing()) {
                BetRecordDialog.closeDialog();
            }
            if (ResurrectionDialog.showing()) {
                ResurrectionDialog.closeDialog();
            }
        } else if (TextUtils.equals("BetRecordDialog", name)) {

            if (FirstReChargeDialog.showing()) {
                FirstReChargeDialog.closeDialog();
            }
            if (ResurrectionDialog.showing()) {
                ResurrectionDialog.closeDialog();
            }

        } else if (TextUtils.equals("ResurrectionDialog", name)) {

            if (BetRecordDialog.showing()) {
                BetRecordDialog.closeDialog();
            }
            if (FirstReChargeDialog.showing()) {
                FirstReChargeDialog.closeDialog();
            }

        }
    }
}
