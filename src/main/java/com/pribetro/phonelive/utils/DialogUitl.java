/*
 * Builds the app's AlertDialogs: a pick list, a confirm message and a bottom text input, each
 * answering through its own callback interface.
 */
package com.pribetro.phonelive.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.widget.EditText;

import com.pribetro.phonelive.R;

public class DialogUitl {

    /**
     * Lists the values in key order and hands back the chosen text and its key.
     */
    public static void showStringArrayDialog(Context context, SparseArray<String> array, StringArrayDialogCallback callback) {
        String[] items = new String[array.size()];
        // SparseArray keeps its keys in ascending order, so index i pairs valueAt with keyAt. For
        // example, keys 3 for "B" and 1 for "A" list as "A", "B", and tapping "B" gives tag 3.
        for (int i = 0; i < items.length; i++) {
            items[i] = array.valueAt(i);
        }
        new AlertDialog.Builder(context)
                .setItems(items, (dialog, which) -> callback.onItemClick(items[which], array.keyAt(which)))
                .show();
    }

    public static void showSimpleDialog(Context context, String content, SimpleCallback callback) {
        new AlertDialog.Builder(context)
                .setMessage(content)
                .setPositiveButton(R.string.confirm, (dialog, which) -> {
                    // A null callback just closes the dialog.
                    if (callback != null) {
                        callback.onConfirmClick();
                    }
                })
                .show();
    }

    /**
     * An input at the bottom of the screen, holding text and at most maxLength characters. With
     * notEmpty an empty input is refused and the dialog stays open.
     */
    public static void showBottomInputDialog(Context context, String title, String text, String hint, int maxLength,
                                             boolean notEmpty, BottomInputCallback callback) {
        EditText input = new EditText(context);
        // The filter caps both the preset text and what is typed at maxLength.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        input.setText(text);
        input.setHint(hint);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(input)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, null)
                .create();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // The confirm listener is set after show because the button exists only then. Replacing
        // the builder's listener keeps the dialog open on a refused input instead of closing on
        // any click.
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            // The text is trimmed first, so an input of only spaces counts as empty.
            String content = input.getText().toString().trim();
            if (notEmpty && TextUtils.isEmpty(content)) {
                ToastUtil.show(R.string.content_empty);
                return;
            }
            // The callback gets the trimmed text after the dialog has closed.
            dialog.dismiss();
            callback.onGetContent(content);
        });
    }

    public interface StringArrayDialogCallback {
        void onItemClick(String text, int tag);
    }

    public interface SimpleCallback {
        void onConfirmClick();
    }

    public interface BottomInputCallback {
        void onGetContent(String content);
    }
}
