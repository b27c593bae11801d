/*
 * Builds a two-button AlertDialog from four strings. DialogFactory.create stores them in the
 * fragment's arguments, and onCreateDialog reads them back, so the text survives when the fragment
 * is recreated. The listener lives only in a field set by setListener. After a recreation it is
 * null, and button taps are then ignored.
 */
package com.prinenex.chonvi.chanle.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A dialog with a title, a message and two buttons that report to its DialogListener.
 */
public class ConfirmDialog extends DialogFragment {
    /**
     * One shared factory; create returns a new dialog on every call.
     */
    public static final DialogFactory factory = new DialogFactory();
    private DialogListener listener;

    public interface DialogListener {
        void onPositive();

        void onNegative();
    }

    public static final class DialogFactory {
        public ConfirmDialog create(String title, String message, String positive, String negative) {
            Bundle args = new Bundle();
            args.putString("title", title);
            args.putString("message", message);
            args.putString("positive", positive);
            args.putString("negative", negative);
            ConfirmDialog dialog = new ConfirmDialog();
            dialog.setArguments(args);
            return dialog;
        }
    }

    public final void setListener(DialogListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Must have been filled by DialogFactory.create, because getArguments returns null for a
        // dialog built any other way.
        Bundle args = getArguments();
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getString("title"))
                .setMessage(args.getString("message"))
                .setPositiveButton(args.getString("positive"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The button dismisses the dialog in any case; the listener only adds the
                        // response to the tap.
                        if (listener != null) {
                            listener.onPositive();
                        }
                    }
                })
                .setNegativeButton(args.getString("negative"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onNegative();
                        }
                    }
                })
                .create();
    }
}
