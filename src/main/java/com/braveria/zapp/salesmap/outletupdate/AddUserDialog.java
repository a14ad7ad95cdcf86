/*
 * Lets the user add a customer name and phone number to the outlet held in the activity-scoped
 * SalesMapViewModel, submitting it through a dialog-scoped WhitelistViewModel. Calls must run in
 * lifecycle order: onCreate prepares the auto-close handler, onViewCreated creates the view model,
 * binds and validates the fields and starts observing, and onActivityCreated then reads the outlet
 * into the already bound outlet name field. Pressing add opens a confirmation dialog, and its
 * positive button sends a WhitelistReq. The view model's state then swaps among four view groups.
 * Success closes the dialog after 1500 ms, and failure returns to the form after 1500 ms.
 */
package com.braveria.zapp.salesmap.outletupdate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.androidnetworking.error.ANError;
import com.google.android.material.textfield.TextInputEditText;
import com.braveria.zapp.App;
import com.braveria.zapp.R;
import com.braveria.zapp.base.BaseDialogFragment;
import com.braveria.zapp.customviews.filters.DigitsFilter;
import com.braveria.zapp.outlet.WhitelistReq;
import com.braveria.zapp.outlet.OutletHomepageRes.Outlet;
import com.braveria.zapp.dialog.MessageDialogFragment;
import com.braveria.zapp.salesmap.SalesMapViewModel;
import com.braveria.zapp.salesmap.filters.LetterInputFilter;
import com.braveria.zapp.salesmap.whitelist.WhitelistViewModel;
import com.braveria.zapp.utils.StringUtils;

import java.util.List;

public class AddUserDialog extends BaseDialogFragment implements DialogInterface.OnKeyListener {

    private Button addButton;
    private Button cancelButton;
    private TextInputEditText outletNameField;
    private TextInputEditText nameField;
    private TextInputEditText phoneField;
    private ViewGroup mainView;
    private ViewGroup loadingView;
    private ViewGroup successView;
    private ViewGroup failureView;
    private TextView successMessageView;
    private TextView failureMessageView;
    private TextWatcher nameWatcher;
    private TextWatcher phoneWatcher;
    /**
     * Created in onCreate. It posts closeRunnable on SUCCESS, and onDismiss removes the same
     * runnable so a pending auto-close cannot fire after the dialog is gone.
     */
    private Handler handler;
    private Runnable closeRunnable;

    private SalesMapViewModel outletViewModel;

    /**
     * Snapshot taken once in loadOutlet. Its name fills the read-only field and its id goes into
     * the request.
     */
    private Outlet outlet;

    private WhitelistViewModel viewModel;


    public static AddUserDialog newInstance() {
        return new AddUserDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_add_user, container);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onViewCreated, so bindViews has already set outletNameField
        // by the time fillOutletName writes to it.
        loadOutlet();
    }

    /**
     * The SalesMapViewModel comes from the activity rather than this dialog, so it is the same instance as
     * for anything else sharing that owner. The outlet is read once here, and its id is reused
     * when building the request.
     */
    private void loadOutlet() {
        outletViewModel = new ViewModelProvider(requireActivity()).get(SalesMapViewModel.class);
        outlet = outletViewModel.getOutletState().getValue();
        fillOutletName();
    }

    private void fillOutletName() {
        // Needs the outlet state to hold a value when this runs, since outlet is dereferenced
        // directly.
        outletNameField.setText(outlet.getName());
        outletNameField.setEnabled(false);
    }


    @Override
    public void onViewCreated(View root, @Nullable Bundle savedInstanceState) {
        // The view model must exist before observeViewModel, and the views must be bound before
        // any state renders into them.
        initViewModel();
        bindViews(root);
        observeViewModel();
    }

    /**
     * Makes the dialog window full width with height fitting the content. Both getDialog() and its window
     * can be null, so both are checked.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    private void initViewModel() {
        // Scoped to this dialog rather than the activity, so the getViewModelStore().clear() in
        // onDismiss discards it with the dialog.
        viewModel = new ViewModelProvider(this, App.getInstance()
                .createLegacyViewModelFactory()).get(WhitelistViewModel.class);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindViews(@NonNull View root) {
        Vibrator vibrator = (Vibrator) root.getContext().getSystemService(Context.VIBRATOR_SERVICE);

        mainView = root.findViewById(R.id.mainView);
        loadingView = root.findViewById(R.id.loadingView);
        successView = root.findViewById(R.id.successView);
        failureView = root.findViewById(R.id.failureView);
        successMessageView = root.findViewById(R.id.successMessageTextView);
        failureMessageView = root.findViewById(R.id.failureMessageTextView);
        TextView titleView = root.findViewById(R.id.dialogTitleTextView);

        addButton = root.findViewById(R.id.addUserButton);
        cancelButton = root.findViewById(R.id.cancelButton);

        addButton.setOnClickListener(view -> {
            onAddClick(view);
        });

        cancelButton.setOnClickListener(this::onCancelClick);

        outletNameField = root.findViewById(R.id.outletNameEditText);


        phoneField = root.findViewById(R.id.phoneNumberEditText);
        // Filters run in array order, so DigitsFilter sees the input first and the result is then
        // capped at 10 characters.
        phoneField.setFilters(new InputFilter[]{new DigitsFilter(),
                new InputFilter.LengthFilter(10)});

        phoneWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // This runs while the error still reflects the old text. The call at the end of
                // afterTextChanged is the one that reflects the new error.
                updateAddButtonState();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Input is trimmed before checks. For example, "300123" (6 chars) gets the
                // short-number error, while "3001234567" (10 chars) clears the error.
                String text = s.toString().trim();

                if (StringUtils.isEmpty(text)) {
                    phoneField.setError("\u0641\u0648\u0646 \u0646\u0645\u0628\u0631 \u062f\u0631\u062c \u0646\u06c1\u06cc\u06ba");
                }
                else if (text.length() < 10) {
                    phoneField.setError("\u0641\u0648\u0646 \u0646\u0645\u0628\u0631 \u0628\u06c1\u062a \u0686\u06be\u0648\u0679\u0627 \u06c1\u06d2");
                }
                else {
                    phoneField.setError(null);
                }
                updateAddButtonState();
            }
        };
        phoneField.addTextChangedListener(phoneWatcher);


        nameField = root.findViewById(R.id.nameEditText);
        // Only letters and spaces get through, up to 25 characters.
        nameField.setFilters(new InputFilter[]{new LetterInputFilter(),
                new InputFilter.LengthFilter(25)});

        nameWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                updateAddButtonState();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checks run empty, then under 7 characters, then no inner space. For example,
                // "Ali" is too short, "Muhammad" fails the space rule, and "Ali Khan" clears the
                // error. Trimming means edge spaces never satisfy the space rule.
                String text = s.toString().trim();

                if (StringUtils.isEmpty(text)) {
                    nameField.setError("\u06a9\u0633\u0679\u0645\u0631 \u06a9\u0627 \u0646\u0627\u0645 \u062f\u0631\u062c \u0646\u06c1\u06cc\u06ba");
                }
                else if (text.length() < 7) {
                    nameField.setError("\u06a9\u0633\u0679\u0645\u0631 \u06a9\u0627 \u0646\u0627\u0645 \u0628\u06c1\u062a \u0686\u06be\u0648\u0679\u0627 \u06c1\u06d2");
                }
                else if (!text.contains(" ")) {
                    nameField.setError("\u06a9\u0633\u0679\u0645\u0631 \u06a9\u0627 \u067e\u0648\u0631\u0627 \u0646\u0627\u0645 \u062f\u0631\u062c \u0646\u06c1\u06cc\u06ba");
                }
                else {
                    nameField.setError(null);
                }
                updateAddButtonState();
            }
        };
        nameField.addTextChangedListener(nameWatcher);

    }

    private void onAddClick(final View v) {

        // Nothing is submitted until the user confirms. Cancelling the confirmation leaves the
        // form as it was.
        MessageDialogFragment.Builder messageBuilder = new MessageDialogFragment.Builder();
        messageBuilder.setMessage(getString(R.string.are_you_sure));
        messageBuilder.setPositiveText(getString(R.string.add_user));
        messageBuilder.setNegativeText(getString(R.string.cancel));
        messageBuilder.setPositiveListener(() -> {
            submitUser();
        });
        messageBuilder.setCancelable(true);
        messageBuilder.build().show(requireActivity().getSupportFragmentManager(), null);

    }

    private boolean isFieldValid(EditText field) {
        // A field counts as valid only when it is non-empty and the watcher has left no error on
        // it.
        return field.getText().length() > 0 && field.getError() == null;
    }

    private void onCancelClick(View v) {
        dismiss();

    }

    private void submitUser() {
        viewModel.submit(buildNewUserRequest());
    }

    /**
     * This runs from a delayed post, so it returns without changing state when getDialog() is null.
     */
    private void resetToIdle() {
        if(getDialog() == null) {
            return;
        }

        viewModel.setState(WhitelistViewModel.State.IDLE);

    }

    private void showFailureMessage(@Nullable String message) {

        // A null or empty server message falls back to the generic connectivity string.
        failureMessageView.setText(
                StringUtils.isEmpty(message) ?
                        getString(R.string.check_internet_and_try_again) :
                        message);
    }

    private void handleError(ANError error) {
        // A 403 finishes the host activity. Other error codes have no handling here and rely on
        // the failure state and message.
        if (error.getErrorCode() == 403) {
            requireActivity().finish();
        }

    }

    private void onUserAdded(String message) {
        // Masking example: "3001234567" gives substring(0, 6) = "300123", so the list gets
        // "Name(+92300123****)".
        String userPhone = phoneField.getText().toString();
        Outlet outletUpdated = outletViewModel.getOutletState().getValue();
        List<String> userNames = outletUpdated.getUsers();
        // The last four digits of the phone number are masked
        userNames.add(nameField.getText().toString()+"(+92"+userPhone.substring(0, userPhone.length() - 4) + "****)");
        // The same outlet object, with its user list changed, is posted back so observers of the
        // outlet state see the new user.
        outletViewModel.postOutlet(outletUpdated);

        successMessageView.setText(message);

    }

    private void renderState(WhitelistViewModel.State state) {

        // Each state shows exactly one of the four view groups. Only LOADING turns cancelling off,
        // so the dialog cannot be closed while a request is in flight.
        switch (state) {

            case IDLE: {

                setCancelable(true);

                mainView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.INVISIBLE);
                successView.setVisibility(View.INVISIBLE);
                failureView.setVisibility(View.INVISIBLE);
                break;
            }
            case LOADING: {
                setCancelable(false);

                mainView.setVisibility(View.INVISIBLE);
                loadingView.setVisibility(View.VISIBLE);
                successView.setVisibility(View.INVISIBLE);
                failureView.setVisibility(View.INVISIBLE);
                break;
            }
            case SUCCESS: {

                setCancelable(true);

                mainView.setVisibility(View.INVISIBLE);
                loadingView.setVisibility(View.INVISIBLE);
                successView.setVisibility(View.VISIBLE);
                failureView.setVisibility(View.INVISIBLE);

                // Closes the dialog 1.5 s after success. closeRunnable uses
                // dismissAllowingStateLoss, so it does not throw if state was already saved.
                handler.postDelayed(closeRunnable, 1500);
                break;
            }
            case FAILURE: {

                setCancelable(true);

                mainView.setVisibility(View.INVISIBLE);
                loadingView.setVisibility(View.INVISIBLE);
                successView.setVisibility(View.INVISIBLE);
                failureView.setVisibility(View.VISIBLE);

                // This handler is not kept in a field, so onDismiss cannot remove the callback.
                // That is why resetToIdle checks getDialog first.
                new Handler().postDelayed(() -> {
                    resetToIdle();

                }, 1500);
                break;
            }
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Cancels a pending success auto-close, then clears this dialog's ViewModelStore, which
        // clears the WhitelistViewModel created with this as owner.
        handler.removeCallbacks(closeRunnable);
        getViewModelStore().clear();
    }

    /**
     * Back closes the dialog only when isCancelable() is true. Returning false leaves the key event
     * unconsumed.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        if (isCancelable() && keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
        }

        return false;
    }

    public WhitelistReq buildNewUserRequest() {
        // The name is sent exactly as typed, and the phone gets the "+92" prefix in front of the
        // entered digits.
        return WhitelistReq.newForUser(
                nameField.getText().toString(),
                "+92"+phoneField.getText().toString(),
                outlet.getId()
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handler = new Handler();
        // Stored as one instance so removeCallbacks in onDismiss matches the runnable that was
        // posted.
        closeRunnable = this::dismissAllowingStateLoss;
    }


    private void observeViewModel() {
        // Observers are tied to this fragment's lifecycle. The success message triggers
        // onUserAdded, which updates the outlet list and shows the text.
        viewModel.getState().observe(this, this::renderState);
        viewModel.getSuccessMessage().observe(this, this::onUserAdded);
        viewModel.getFailureMessage().observe(this, this::showFailureMessage);
        viewModel.getError().observe(this, this::handleError);
    }

    private void updateAddButtonState() {
        // Add is enabled only when both the name and phone fields pass isFieldValid.
        boolean allFieldsValid = isFieldValid(nameField) && isFieldValid(phoneField);
        addButton.setEnabled(allFieldsValid);
    }
}
