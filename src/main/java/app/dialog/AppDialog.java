/*
 * Builds and shows alert dialogs behind one interface that does not depend on the API level.
 * create picks a builder by the running SDK: the framework AlertDialog.Builder from Lollipop on,
 * and the androidx appcompat one below that. Each setter forwards to the wrapped builder and
 * returns itself, so calls chain. show then creates the real dialog, wraps it in an AppDialog
 * subclass and calls display, which shows the wrapped dialog. Outside code can only hold the
 * DialogBuilder and AppDialog types, because every implementation class is private.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

public abstract class AppDialog {
    /**
     * Fluent contract: each setter returns the builder so calls chain, and show is the final call
     * that builds and displays the dialog. The Res variants take string resource ids instead of
     * text.
     */
    public interface DialogBuilder {
        DialogBuilder setMessageRes(int resId);
        DialogBuilder setMessage(CharSequence message);
        DialogBuilder setNegativeButton(CharSequence negativeText, DialogInterface.OnClickListener listener);
        DialogBuilder setPositiveButtonRes(int resId, DialogInterface.OnClickListener listener);
        DialogBuilder setPositiveButton(CharSequence positiveText, DialogInterface.OnClickListener listener);
        DialogBuilder setCancelable(boolean cancelable);
        DialogBuilder setNegativeButtonRes(int resId, DialogInterface.OnClickListener listener);
        DialogBuilder setTitle(int resId);
        DialogBuilder setTitle(CharSequence title);
        AppDialog show();
    }

    /**
     * The choice is made once per builder: on SDK 21 (Lollipop) or newer the framework dialog is
     * used, and on anything older the appcompat dialog.
     */
    public static DialogBuilder create(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new NativeDialogBuilder(context);
        }
        return new CompatDialogBuilder(context);
    }

    /**
     * Wraps the framework android.app.AlertDialog.Builder; only create makes one, and only on
     * Lollipop and newer.
     */
    private static class NativeDialogBuilder
            implements DialogBuilder {

        /**
         * Holds every setting until show; the setters below only change this builder and create no
         * dialog.
         */
        private AlertDialog.Builder builder;

        private NativeDialogBuilder(Context context) {
            // Theme id 0 makes AlertDialog.Builder resolve the alert dialog theme from the
            // context's own theme.
            this(context, 0);
        }

        private NativeDialogBuilder(Context context, int themeResId) {
            super();
            builder = new AlertDialog.Builder(context, themeResId);
        }

        public DialogBuilder setMessageRes(int resId) {
            builder.setMessage(resId);
            return this;
        }

        public DialogBuilder setMessage(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        public DialogBuilder setNegativeButton(CharSequence negativeText, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(negativeText, listener);
            return this;
        }

        public DialogBuilder setPositiveButtonRes(int resId, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(resId, listener);
            return this;
        }

        public DialogBuilder setPositiveButton(CharSequence positiveText, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(positiveText, listener);
            return this;
        }

        public DialogBuilder setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        public DialogBuilder setNegativeButtonRes(int resId, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(resId, listener);
            return this;
        }

        public DialogBuilder setTitle(int resId) {
            builder.setTitle(resId);
            return this;
        }

        public DialogBuilder setTitle(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        /**
         * Every call creates a fresh dialog from the builder's current settings, so calling show
         * twice puts up two separate dialogs.
         */
        public AppDialog show() {
            AppDialog dialog = buildDialog();
            dialog.display();
            return dialog;
        }

        /**
         * Creates the wrapper without showing it; show relies on this and then calls display
         * itself.
         */
        public AppDialog buildDialog() {
            return new NativeDialog(builder.create());
        }
    }

    /**
     * Same forwarding as NativeDialogBuilder, but over androidx.appcompat's AlertDialog.Builder;
     * create uses it below Lollipop.
     */
    private static class CompatDialogBuilder
            implements DialogBuilder {

        private androidx.appcompat.app.AlertDialog.Builder builder;

        private CompatDialogBuilder(Context context) {
            this(context, 0);
        }

        private CompatDialogBuilder(Context context, int themeResId) {
            super();
            // Theme id 0 again lets the builder take the alert dialog theme from the context.
            builder = new androidx.appcompat.app.AlertDialog.Builder(context, themeResId);
        }

        public DialogBuilder setMessageRes(int resId) {
            builder.setMessage(resId);
            return this;
        }

        public DialogBuilder setMessage(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        public DialogBuilder setNegativeButton(CharSequence negativeText, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(negativeText, listener);
            return this;
        }

        public DialogBuilder setPositiveButtonRes(int resId, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(resId, listener);
            return this;
        }

        public DialogBuilder setPositiveButton(CharSequence positiveText, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(positiveText, listener);
            return this;
        }

        public DialogBuilder setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        public DialogBuilder setNegativeButtonRes(int resId, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(resId, listener);
            return this;
        }

        public DialogBuilder setTitle(int resId) {
            builder.setTitle(resId);
            return this;
        }

        public DialogBuilder setTitle(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        public AppDialog show() {
            AppDialog dialog = buildDialog();
            dialog.display();
            return dialog;
        }

        public AppDialog buildDialog() {
            return new CompatDialog(builder.create());
        }
    }

    /**
     * AppDialog over a framework AlertDialog, produced only by NativeDialogBuilder.
     */
    private static class NativeDialog extends AppDialog {

        private AlertDialog dialog;

        private NativeDialog(AlertDialog dialog) {
            super();
            this.dialog = dialog;
        }

        @Override
        public void display() {
            dialog.show();
        }
    }

    /**
     * AppDialog over an appcompat AlertDialog, produced only by CompatDialogBuilder.
     */
    private static class CompatDialog extends AppDialog {

        private androidx.appcompat.app.AlertDialog dialog;

        private CompatDialog(androidx.appcompat.app.AlertDialog dialog) {
            super();
            this.dialog = dialog;
        }

        @Override
        public void display() {
            dialog.show();
        }
    }

    /**
     * Shows the wrapped dialog; each builder's show calls it once, right after building.
     */
    public abstract void display();
}
