/*
 * Shows a single-entry dialog for the audit flow, driven entirely by the state held in the
 * activity-scoped AuditViewModel. The entry states LOAD_REPORT_NOTE, DELIVERY_NOTE and
 * PARTIAL_DISPATCH set the title, the hint and (for partial dispatch) a numeric input, and Save
 * passes the typed text to the matching submit method. Later states from the same LiveData switch
 * between the main, loading, success and failure panels. After success or failure the dialog
 * closes itself 3000 ms later and resets the shared state to IDLE. The load report, delivery and
 * SKU selections must already be set on the view model, because applyState and onSaveClicked read
 * them directly.
 */
package com.braveria.zapp.auditorlegacy.dialog;

import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.braveria.zapp.R;
import com.braveria.zapp.auditorlegacy.AuditViewModel;
import com.braveria.zapp.base.LayoutFragment;
import com.braveria.zapp.utils.DecimalRangeInputFilter;
import com.braveria.zapp.utils.KeyboardUtils;
import com.braveria.zapp.utils.StringUtils;

import java.util.Objects;

public class AddInfoDialog extends LayoutFragment {
    public AddInfoDialog() {
        super(R.layout.dialog_add_info);
    }

    /**
     * Activity-scoped view model, assigned in onPrepare; every handler below assumes it is already
     * set.
     */
    private AuditViewModel viewModel;

    private MaterialButton cancelButton;
    private MaterialButton saveButton;
    private TextInputEditText inputEditText;
    private TextInputLayout inputLayout;
    private TextView titleView;
    private TextView successMessageView;
    private TextView failureMessageView;
    private TextView quantityView;
    private ViewGroup mainView;
    private ViewGroup loadingView;
    private ViewGroup successView;
    private ViewGroup failureView;
    private ViewGroup quantityContainer;

    /**
     * Used only for PARTIAL_DISPATCH. TYPE_CLASS_NUMBER without decimal or signed flags gives a
     * digits-only keyboard. setFilters replaces any filters already on the field; for a SKU
     * quantity of 12 the filter bounds are "0" and "12".
     */
    private void configureQuantityInput() {
        inputEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Only accept values between 0 and the SKU's quantity
        inputEditText.setFilters(new InputFilter[]{
                new DecimalRangeInputFilter("0", String.valueOf(viewModel.getSelectedSku().getQuantity()))
        });
    }

    /**
     * Only sets text, hint and visibility, so calling it again for the same state just rewrites
     * the same values.
     */
    private void applyState(AuditViewModel.AuditState state) {
        switch (state) {
            case LOAD_REPORT_NOTE:
                // The + concatenation calls toString() on the Spanned returned by fromHtml, so the
                // tags are stripped but no styling survives in the title.
                titleView.setText("Comment on " + Html.fromHtml(viewModel.getSelectedLoadReport().getTitleHtml()));
                inputLayout.setHint("Comment");
                break;
            case PARTIAL_DISPATCH:
                titleView.setText("Partial dispatch");
                // For a quantity of 12 the hint reads "Value between 0 to 12", matching the
                // filter's upper bound.
                inputLayout.setHint("Value between 0 to " + viewModel.getSelectedSku().getQuantity());
                quantityView.setText(String.valueOf(viewModel.getSelectedSku().getQuantity()));
                quantityContainer.setVisibility(View.VISIBLE);
                configureQuantityInput();
                break;
            case DELIVERY_NOTE:
                titleView.setText("Delivery note");
                inputLayout.setHint("Note");
                break;
        }
    }

    /**
     * Hides the keyboard opened in initViews before closing. dismissAllowingStateLoss still
     * dismisses after the host has saved its state.
     */
    private void onCancelClicked(View view) {
        KeyboardUtils.hideKeyboard(getContext(), inputEditText);
        dismissAllowingStateLoss();
    }

    /**
     * Branches on the current shared state, so the same button submits a load report note, a
     * delivery note or a partial dispatch. In the partial dispatch case, the typed quantity is
     * sent as the note string. In any other state nothing is submitted. The load report id is read
     * before branching, so a selected load report is needed in every case.
     */
    private void onSaveClicked(View view) {
        String note = Objects.requireNonNull(inputEditText.getText()).toString();
        String loadReportId = viewModel.getSelectedLoadReport().getId();

        if(viewModel.getState().getValue().equals(AuditViewModel.AuditState.LOAD_REPORT_NOTE)) {
            viewModel.submitLoadReportNote(loadReportId, note);
        } else if(viewModel.getState().getValue().equals(AuditViewModel.AuditState.DELIVERY_NOTE)) {
            String deliveryId = viewModel.getSelectedDelivery().getId();
            viewModel.submitDeliveryNote(loadReportId, deliveryId, note);
        } else if(viewModel.getState().getValue().equals(AuditViewModel.AuditState.PARTIAL_DISPATCH)) {
            String deliveryId = viewModel.getSelectedDelivery().getId();
            String skuId = viewModel.getSelectedSku().getId();
            viewModel.submitPartialDispatch(loadReportId, deliveryId, skuId, note);
        }
    }

    /**
     * Falls back to the edit_successful string when the view model's message is empty as
     * StringUtils judges it.
     */
    private void showSuccessMessage(String message) {
        successMessageView.setText(StringUtils.isEmpty(message) ? getString(R.string.edit_successful) : message);
    }

    /**
     * Same fallback pattern, using the check_internet_and_try_again string.
     */
    private void showFailureMessage(String message) {
        failureMessageView.setText(StringUtils.isEmpty(message) ? getString(R.string.check_internet_and_try_again) : message);
    }

    /**
     * Runs from a delayed Handler post, so the fragment may already be gone; in that case it
     * returns without touching the state. Setting IDLE after dismissing means no other observer of
     * the shared state keeps seeing the success state.
     */
    private void dismissAfterSuccess() {
        if (!isAdded()) return;
        dismissAllowingStateLoss();
        viewModel.setState(AuditViewModel.AuditState.IDLE);
    }

    /**
     * Failure counterpart of dismissAfterSuccess, with the same isAdded guard and IDLE reset.
     */
    private void dismissAfterFailure() {
        if (!isAdded()) return;
        dismissAllowingStateLoss();
        viewModel.setState(AuditViewModel.AuditState.IDLE);
    }

    public static AddInfoDialog newInstance() {
        return new AddInfoDialog();
    }

    /**
     * Stretches the dialog window to full width with content height. The null checks skip this
     * when there is no dialog or window to size.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null || getDialog().getWindow() == null) return;
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Every case sets all four panels, so exactly one is visible. The hidden ones use INVISIBLE,
     * which keeps their layout space reserved.
     */
    private void updateViewForState(AuditViewModel.AuditState state) {
        switch (state) {
            case IDLE:
                mainView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.INVISIBLE);
                successView.setVisibility(View.INVISIBLE);
                failureView.setVisibility(View.INVISIBLE);
                break;
            case LOADING:
                // Hides the keyboard as soon as a request starts, because the input panel is
                // hidden at the same time.
                KeyboardUtils.hideKeyboard(getActivity(), inputEditText);
                mainView.setVisibility(View.INVISIBLE);
                loadingView.setVisibility(View.VISIBLE);
                successView.setVisibility(View.INVISIBLE);
                failureView.setVisibility(View.INVISIBLE);
                break;
            case LOAD_REPORT_NOTE:
            case DELIVERY_NOTE:
            case PARTIAL_DISPATCH:
                // Configures the title and input for the entry state before the main panel is
                // shown.
                applyState(state);
                mainView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.INVISIBLE);
                successView.setVisibility(View.INVISIBLE);
                failureView.setVisibility(View.INVISIBLE);
                break;
            case LOAD_REPORT_NOTE_SUCCESS:
            case DELIVERY_NOTE_SUCCESS:
            case PARTIAL_DISPATCH_SUCCESS:
                mainView.setVisibility(View.INVISIBLE);
                loadingView.setVisibility(View.INVISIBLE);
                successView.setVisibility(View.VISIBLE);
                failureView.setVisibility(View.INVISIBLE);
                // Close the dialog after the message has been shown for a moment
                new Handler().postDelayed(this::dismissAfterSuccess, 3000);
                break;
            case FAILURE:
                mainView.setVisibility(View.INVISIBLE);
                loadingView.setVisibility(View.INVISIBLE);
                successView.setVisibility(View.INVISIBLE);
                failureView.setVisibility(View.VISIBLE);
                // Failure also closes after 3000 ms, through the failure counterpart of the
                // success path.
                new Handler().postDelayed(this::dismissAfterFailure, 3000);
                break;
        }
    }

    @Override
    protected void initViews(View view) {
        // Back press and outside taps cannot close the dialog; only Cancel or the timed dismissals
        // do.
        setCancelable(false);

        cancelButton = view.findViewById(R.id.cancelButton);
        saveButton = view.findViewById(R.id.saveButton);
        inputEditText = view.findViewById(R.id.textInputEditText);
        inputLayout = view.findViewById(R.id.textInputLayout);
        titleView = view.findViewById(R.id.titleTextView);
        successMessageView = view.findViewById(R.id.successMessageTextView);
        failureMessageView = view.findViewById(R.id.failureMessageTextView);
        quantityView = view.findViewById(R.id.quantityTextView);
        mainView = view.findViewById(R.id.mainView);
        loadingView = view.findViewById(R.id.loadingView);
        successView = view.findViewById(R.id.successView);
        failureView = view.findViewById(R.id.failureView);
        quantityContainer = view.findViewById(R.id.quantityContainer);

        // Opens the keyboard straight away on the input field.
        KeyboardUtils.showKeyboard(getContext(), inputEditText);

        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // Save is enabled only while the field holds at least one character; clearing the
                // field disables it again.
                saveButton.setEnabled(editable.length() > 0);
            }
        });

        cancelButton.setOnClickListener(this::onCancelClicked);
        saveButton.setOnClickListener(this::onSaveClicked);
    }

    @Override
    protected void onViewReady() {

    }

    @Override
    protected void onPrepare() {
        // The ViewModel comes from getActivity()'s store, so any screen using the same owner shares this
        // state and these selections.
        viewModel = new ViewModelProvider(getActivity()).get(AuditViewModel.class);
        viewModel.getSuccessMessage().observe(this, this::showSuccessMessage);
        viewModel.getErrorMessage().observe(this, this::showFailureMessage);
        // LiveData hands an active observer the latest value, so a state set before the dialog
        // opens (such as LOAD_REPORT_NOTE from DeliveriesFragment) configures it at once.
        viewModel.getState().observe(this, this::updateViewForState);
    }

    @Override
    protected void onInitData() {

    }
}
