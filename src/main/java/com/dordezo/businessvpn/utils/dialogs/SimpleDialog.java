/*
 * Builds and shows a non-cancelable alert dialog with a title, a message and one or two buttons,
 * each tied to an RxJava Action. The static show methods call newInstance, which puts the texts in
 * the fragment arguments and the actions in fields, then show the fragment through a new
 * transaction under TAG. onCreateDialog reads the texts back to build the AlertDialog with this
 * fragment as click listener, and onClick sends the pressed button to its Action.
 */
package com.dordezo.businessvpn.utils.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import io.reactivex.functions.Action;

public class SimpleDialog extends DialogFragment implements DialogInterface.OnClickListener {
    /**
     * The class name serves as the fragment tag for both show methods.
     */
    private static final String TAG = SimpleDialog.class.getName();

    private static final String TITLE_KEY = "title_key";
    private static final String MESSAGE_KEY = "message_key";
    private static final String POSITIVE_BTN_KEY = "positive_btn_key";
    private static final String NEGATIVE_BTN_KEY = "negative_btn_key";

    /**
     * The actions live only in instance fields, not in the arguments Bundle; either may be null,
     * and onClick then does nothing for that button.
     */
    private Action negativeAction;
    private Action positiveAction;

    public static void show(@NonNull FragmentManager fragmentManager,
                            @NonNull String title,
                            @NonNull String message,
                            @NonNull String positiveBtn,
                            @NonNull Action positiveAction){

        final SimpleDialog dialog = SimpleDialog.newInstance(title,message,positiveBtn, null,
                positiveAction,null);
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        // DialogFragment.show adds the fragment to the given transaction and commits it.
        dialog.show(transaction,TAG);
    }

    public static void show(@NonNull FragmentManager fragmentManager,
                            @NonNull String title,
                            @NonNull String message,
                            @NonNull String positiveBtn,
                            @NonNull String negativeBtn,
                            @NonNull Action positiveAction,
                            @NonNull Action negativeAction){

        // Both labels are non-empty here, so onCreateDialog adds both buttons.
        final SimpleDialog dialog = SimpleDialog.newInstance(title,message,positiveBtn, negativeBtn,
                positiveAction, negativeAction);
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        dialog.show(transaction,TAG);
    }

    private static SimpleDialog newInstance(@NonNull String title,
                                            @NonNull String message,
                                            @Nullable String positiveBtn,
                                            @Nullable String negativeBtn,
                                            @Nullable Action positiveAction,
                                            @Nullable Action negativeAction){

        final Bundle args = new Bundle();
        args.putString(TITLE_KEY, title);
        args.putString(MESSAGE_KEY,message);
        args.putString(POSITIVE_BTN_KEY, positiveBtn);
        args.putString(NEGATIVE_BTN_KEY, negativeBtn);

        SimpleDialog fragment = new SimpleDialog();
        fragment.setArguments(args);
        fragment.positiveAction = positiveAction;
        fragment.negativeAction = negativeAction;
        // With cancelable off, back presses and outside taps do not dismiss the dialog, so it
        // closes only through a button.
        fragment.setCancelable(false);
        return fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive and negative codes are handled; any other which value falls through
        // with no effect.
        switch (which){
            case Dialog.BUTTON_POSITIVE:
                if(positiveAction != null){
                    try {
                        // Action.run may throw any Exception; it is caught and printed here so a
                        // failing callback does not escape the click handler.
                        positiveAction.run();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case Dialog.BUTTON_NEGATIVE:
                if(negativeAction != null){
                    try {
                        negativeAction.run();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        final String title = args.getString(TITLE_KEY);
        final String message = args.getString(MESSAGE_KEY);
        final String positiveBtn = args.getString(POSITIVE_BTN_KEY);
        final String negativeBtn = args.getString(NEGATIVE_BTN_KEY);

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title)
                .setMessage(message);

        // TextUtils.isEmpty treats null and "" alike, so a missing label means no button; e.g. the
        // one-button show stores null as the negative label and gets a single positive button.
        if(!TextUtils.isEmpty(positiveBtn)){
            // This fragment listens to both buttons and onClick tells them apart by the which
            // code.
            builder.setPositiveButton(positiveBtn,this);
        }

        if(!TextUtils.isEmpty(negativeBtn)){
            builder.setNegativeButton(negativeBtn,this);
        }

        return builder.show();
    }
}
