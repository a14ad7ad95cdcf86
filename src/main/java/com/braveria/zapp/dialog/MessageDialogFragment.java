/*
 * Shows a full-width message dialog in which the title, plain or HTML message, illustration and
 * each of two buttons appear only when that option was set. Callers fill in a Builder, whose
 * build() copies every option through the private constructor, and then add the fragment with
 * showDialog. onSaveInstanceState and onCreate carry the texts and the icon id across recreation
 * in a Bundle, while the two listeners live only in fields. bindViews runs from onViewCreated and
 * wires each shown button to a handler that calls its listener, if there is one, and then
 * dismissSafely.
 */
package com.braveria.zapp.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.braveria.zapp.R;

public class MessageDialogFragment extends AppCompatDialogFragment {

    private TextView titleView;
    private TextView messageView;
    private ImageView illustrationView;
    private Button positiveButton;
    private Button negativeButton;

    private String title;
    private String message;
    private String htmlMessage;
    /**
     * Zero means no illustration in bindViews. The field is package-private, as is the Builder
     * field it is copied from, and the Builder has no setter for it.
     */
    int iconResId;
    private String positiveText;
    private String negativeText;
    /**
     * The listeners are not written to the saved-state Bundle, so after the fragment is recreated
     * both are null and a button click only dismisses.
     */
    private PositiveListener positiveListener;
    private NegativeListener negativeListener;

    /**
     * Unless restored from saved state, an instance made through this constructor has every option
     * unset, so bindViews shows none of the optional views and no button gets a listener.
     */
    public MessageDialogFragment() {
        // Default constructor is required by fragment instantiation
    }

    /**
     * Copies every Builder option into fields. cancelable is not kept as a field but is applied at
     * once through DialogFragment's setCancelable.
     */
    @SuppressLint("ValidFragment")
    private MessageDialogFragment(Builder builder) {
        // Restrict to creating objects via Builder only
        super();
        this.title = builder.title;
        this.message = builder.message;
        this.htmlMessage = builder.htmlMessage;
        this.iconResId = builder.iconResId;
        this.positiveText = builder.positiveText;
        this.negativeText = builder.negativeText;
        this.positiveListener = builder.positiveListener;
        this.negativeListener = builder.negativeListener;

        setCancelable(builder.cancelable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back what onSaveInstanceState wrote under the same keys. A missing key gives null
        // for the strings and 0 for the icon, and bindViews treats both as unset.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            message = savedInstanceState.getString("message");
            htmlMessage = savedInstanceState.getString("htmlMessage");
            iconResId = savedInstanceState.getInt("iconResId");
            positiveText = savedInstanceState.getString("positiveText");
            negativeText = savedInstanceState.getString("negativeText");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onCreate.
        outState.putString("title", title);
        outState.putString("message", message);
        outState.putString("htmlMessage", htmlMessage);
        outState.putInt("iconResId", iconResId);
        outState.putString("positiveText", positiveText);
        outState.putString("negativeText", negativeText);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_box, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        // There is nothing to resize when no dialog exists or its window is not yet available.
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        // Stretch the dialog window to the full width
        getDialog().getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding happens here, after onCreate has restored any saved options, so a recreated
        // dialog shows the same content.
        bindViews(view);
    }

    /**
     * Each block looks up and shows its view only when its option is set, meaning a non-null,
     * non-empty string or a nonzero icon id. When an option is unset its view is left untouched
     * and the matching view field stays null.
     */
    private void bindViews(View view) {
        if (title != null && !title.isEmpty()) {
            titleView = view.findViewById(R.id.tv_title);
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }

        if (message != null && !message.isEmpty()) {
            messageView = view.findViewById(R.id.messageTextView);
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }
        // If both message and htmlMessage are set, both views are shown and messageView ends up
        // pointing at the HTML one. Html.fromHtml turns markup into styled text, so "<b>Done</b>"
        // shows a bold "Done".
        if (htmlMessage != null && !htmlMessage.isEmpty()) {
            messageView = view.findViewById(R.id.htmlMessageTextView);
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(Html.fromHtml(htmlMessage));
        }

        if (iconResId != 0) {
            illustrationView = view.findViewById(R.id.illustrationImageView);
            illustrationView.setVisibility(View.VISIBLE);
            illustrationView.setImageDrawable(
                    ContextCompat.getDrawable(
                            getContext(),
                            iconResId
                    )
            );
        }

        if (positiveText != null && !positiveText.isEmpty()) {
            positiveButton = view.findViewById(R.id.btn_positive);
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(positiveText);
            // Clicks go to onPositiveClicked, which runs the listener before dismissing.
            positiveButton.setOnClickListener(v -> onPositiveClicked(v));
        }

        if (negativeText != null && !negativeText.isEmpty()) {
            negativeButton = view.findViewById(R.id.btn_negative);
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(negativeText);
            negativeButton.setOnClickListener(v -> onNegativeClicked(v));
        }
    }

    /**
     * The listener runs first, while the dialog is still added. dismissSafely then closes the
     * dialog whether or not a listener was set.
     */
    private void onPositiveClicked(View v) {
        if (positiveListener != null) {
            positiveListener.onClick();
        }
        dismissSafely();
    }

    private void onNegativeClicked(View v) {
        if (negativeListener != null) {
            negativeListener.onClick();
        }
        dismissSafely();
    }

    /**
     * Does nothing unless isAdded() returns true.
     */
    public void dismissSafely() {
        // dismiss() works through the fragment's FragmentManager. This guard lets both button
        // handlers call it without first checking the fragment's state.
        if (isAdded()) {
            dismiss();
        }
    }

    /**
     * Adds the fragment under the given tag in a new transaction rather than calling
     * DialogFragment.show(). commit() runs the add asynchronously and throws IllegalStateException
     * if the manager has already saved its state.
     */
    public void showDialog(FragmentManager manager, String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commit();
    }

    /**
     * Mutable holder of options; each setter returns this so calls can be chained. build() can be
     * called more than once, and each call gives a new fragment with the same options and the same
     * listener objects.
     */
    public static final class Builder {
        private String title;
        private String message;
        private String htmlMessage;
        int iconResId;
        private String positiveText;
        private String negativeText;
        private PositiveListener positiveListener;
        private NegativeListener negativeListener;
        /**
         * Defaults to true, so a built dialog is cancelable unless setCancelable(false) is called.
         */
        private boolean cancelable = true;


        public Builder() {
        }

        public MessageDialogFragment build() {
            return new MessageDialogFragment(this);
        }

        public MessageDialogFragment.Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public MessageDialogFragment.Builder setHtmlMessage(String htmlMessage) {
            this.htmlMessage = htmlMessage;
            return this;
        }

        public MessageDialogFragment.Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public MessageDialogFragment.Builder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public MessageDialogFragment.Builder setPositiveListener(PositiveListener positiveListener) {
            this.positiveListener = positiveListener;
            return this;
        }

        public MessageDialogFragment.Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public MessageDialogFragment.Builder setTitle(String title) {
            this.title = title;
            return this;
        }
    }

    /**
     * Neither listener takes arguments. The click handlers call a listener only when it is
     * non-null, and always before dismissing.
     */
    public interface NegativeListener {
        void onClick();
    }

    public interface PositiveListener {
        void onClick();
    }
}
