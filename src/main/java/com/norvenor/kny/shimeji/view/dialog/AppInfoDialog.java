/*
 * Builds the About dialog, taking the version from the installed package's versionName.
 */
package com.norvenor.kny.shimeji.view.dialog;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.norvenor.kny.shimeji.R;

/**
 * The About dialog: the app's name and version, and a button that closes it.
 */
public class AppInfoDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Stays empty if the package lookup fails, so the message still shows, just without a
        // version.
        String version = "";
        try {
            version = requireContext().getPackageManager()
                    .getPackageInfo(requireContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // With a null listener, the positive button only dismisses the dialog.
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.app_name)
                .setMessage(getString(R.string.version, version))
                .setPositiveButton(R.string.btn_close, null)
                .create();
    }
}
