/*
 * Runs a form for whitelisting an outlet: store name, outlet type from a spinner, customer name
 * and phone number, checked live by text watchers and checked again when the button is tapped.
 * After a confirmation dialog, it builds a WhitelistReq from the form plus the current location
 * and selected outlet held in the activity-scoped SalesMapViewModel, and passes it to
 * WhitelistViewModel.submit. The fragment observes that view model's state and shows one of four
 * panels: form, loading, success or failure. Timers reset the state to IDLE afterwards, and on
 * success they also pop the back stack. bindListeners uses viewModel, which setupViews assigns,
 * and buildWhitelistRequest uses mapViewModel, which initData assigns.
 */
package com.braveria.zapp.salesmap.whitelist;

import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.androidnetworking.error.ANError;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.braveria.zapp.App;
import com.braveria.zapp.R;
import com.braveria.zapp.base.CachedViewFragment;
import com.braveria.zapp.customviews.filters.DigitsFilter;
import com.braveria.zapp.outlet.OutletHomepageRes;
import com.braveria.zapp.outlet.WhitelistReq;
import com.braveria.zapp.dialog.MessageDialogFragment;
import com.braveria.zapp.salesmap.SalesMapViewModel;
import com.braveria.zapp.salesmap.filters.AlphanumericInputFilter;
import com.braveria.zapp.salesmap.filters.LetterInputFilter;
import com.braveria.zapp.utils.StringUtils;

import java.util.List;

public class WhitelistFragment extends CachedViewFragment {
    private TextInputEditText outletNameEditText;
    private TextInputEditText nameEditText;
    private TextInputEditText phoneNumberEditText;
    private Spinner outletTypeSpinner;
    private ViewGroup mainView;
    private ViewGroup loadingView;
    private ViewGroup successView;
    private ViewGroup failureView;
    private TextView successMessageTextView;
    private TextView failureMessageTextView;
    private TextView titleTextView;

    private WhitelistViewModel viewModel;
    private SalesMapViewModel mapViewModel;

    public WhitelistFragment() {
        super(R.layout.fragment_whitelist);
    }

    /**
     * A null or empty message falls back to the check-internet text. The view model sends null for
     * transport errors, so those failures always show that text.
     */
    private void showFailureMessage(String message) {
        failureMessageTextView.setText(StringUtils.isEmpty(message)
                ? getString(R.string.check_internet_and_try_again)
                : message
        );
    }

    /**
     * Only a 403 has an effect here, and it calls finish() on requireActivity(). The view model already reports
     * every error as a generic failure.
     */
    private void handleRequestError(ANError error) {
        if (error.getErrorCode() == 403) {
            requireActivity().finish();
        }
    }

    public static WhitelistFragment newInstance() {
        return new WhitelistFragment();
    }

    /**
     * Each state makes exactly one panel VISIBLE and the other three INVISIBLE rather than GONE,
     * so every panel keeps its layout space.
     */
    private void showState(WhitelistViewModel.State state) {
        switch (state) {
            case IDLE: {
                mainView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.INVISIBLE);
                successView.setVisibility(View.INVISIBLE);
                failureView.setVisibility(View.INVISIBLE);
                break;
            }
            case LOADING: {
                mainView.setVisibility(View.INVISIBLE);
                loadingView.setVisibility(View.VISIBLE);
                successView.setVisibility(View.INVISIBLE);
                failureView.setVisibility(View.INVISIBLE);
                break;
            }
            case SUCCESS: {
                mainView.setVisibility(View.INVISIBLE);
                loadingView.setVisibility(View.INVISIBLE);
                successView.setVisibility(View.VISIBLE);
                failureView.setVisibility(View.INVISIBLE);
                // After 1.5 s the success panel closes itself through onSuccessTimeout, unless the
                // page has been left by then.
                new Handler().postDelayed(this::onSuccessTimeout, 1500);
                break;
            }
            case FAILURE: {
                mainView.setVisibility(View.INVISIBLE);
                loadingView.setVisibility(View.INVISIBLE);
                successView.setVisibility(View.INVISIBLE);
                failureView.setVisibility(View.VISIBLE);
                // The failure panel stays for 3 s, then onFailureTimeout returns to IDLE. The form
                // reappears with the typed values still in place, so the user can retry.
                new Handler().postDelayed(this::onFailureTimeout, 3000);
                break;
            }
        }
    }

    private void onWhitelistClick(View v) {
        // The checks short-circuit in the order outlet name, type, customer name, phone, so only
        // the first failing field gets an error. For example, if both outlet name and phone are
        // empty, only the outlet name is marked.
        if (!validateOutletName() || !validateOutletType() || !validateName() || !validatePhone()) {
            return;
        }
        MessageDialogFragment.Builder builder = new MessageDialogFragment.Builder();
        builder.setMessage(getString(R.string.are_you_sure));
        builder.setPositiveText(getString(R.string.whitelist));
        builder.setNegativeText(getString(R.string.cancel));
        // Nothing is sent unless the positive button is pressed; cancelling or dismissing the
        // cancelable dialog leaves the form as it is.
        builder.setPositiveListener(this::submitWhitelist);
        builder.setCancelable(true);
        builder.build().show(requireActivity().getSupportFragmentManager(), null);
    }

    /**
     * Checks the untrimmed text in three steps: non-empty, at least 7 characters, and containing a
     * space. For example, "Ali Khan" (8 characters with a space) passes, while "AliKhan" reaches
     * the third check and fails.
     */
    private boolean validateName() {
        if (StringUtils.isEmpty(nameEditText.getText().toString())) {
            nameEditText.setError("\u06a9\u0633\u0679\u0645\u0631 \u06a9\u0627 \u0646\u0627\u0645 \u062f\u0631\u062c \u0646\u06c1\u06cc\u06ba");
            return false;
        }
        if (nameEditText.getText().toString().length() < 7) {
            nameEditText.setError("\u06a9\u0633\u0679\u0645\u0631 \u06a9\u0627 \u0646\u0627\u0645 \u0628\u06c1\u062a \u0686\u06be\u0648\u0679\u0627 \u06c1\u06d2");
            return false;
        }
        if (!nameEditText.getText().toString().contains(" ")) {
            nameEditText.setError("\u06a9\u0633\u0679\u0645\u0631 \u06a9\u0627 \u067e\u0648\u0631\u0627 \u0646\u0627\u0645 \u062f\u0631\u062c \u0646\u06c1\u06cc\u06ba");
            return false;
        }
        nameEditText.setError(null);
        return true;
    }

    /**
     * Requires at least 4 characters of untrimmed text. Unlike the watcher, it does not trim, so
     * surrounding spaces count toward the length here.
     */
    private boolean validateOutletName() {
        if (StringUtils.isEmpty(outletNameEditText.getText().toString())) {
            outletNameEditText.setError("\u0633\u0679\u0648\u0631 \u06a9\u0627 \u0646\u0627\u0645 \u062f\u0631\u062c \u0646\u06c1\u06cc\u06ba");
            return false;
        }
        if (outletNameEditText.getText().toString().length() < 4) {
            outletNameEditText.setError("\u0633\u0679\u0648\u0631 \u06a9\u0627 \u0646\u0627\u0645 \u0628\u06c1\u062a \u0686\u06be\u0648\u0679\u0627 \u06c1\u06d2");
            return false;
        }
        outletNameEditText.setError(null);
        return true;
    }

    private boolean validateOutletType() {
        // Position 0 is the placeholder entry, so only a real type at position 1 or higher passes.
        if (outletTypeSpinner.getSelectedItemPosition() > 0) {
            return true;
        } else {
            // The error is shown on the spinner's selected row view, which relies on the rows
            // being TextViews as produced by simple_list_item_1.
            TextView errorText = (TextView) outletTypeSpinner.getSelectedView();
            errorText.setError(getString(R.string.choose_store_type));
            return false;
        }
    }

    /**
     * Combined with the LengthFilter(10) in bindViews, the minimum of 10 means a valid number has
     * exactly 10 digits.
     */
    private boolean validatePhone() {
        if (StringUtils.isEmpty(phoneNumberEditText.getText().toString())) {
            phoneNumberEditText.setError("\u0641\u0648\u0646 \u0646\u0645\u0628\u0631 \u062f\u0631\u062c \u0646\u06c1\u06cc\u06ba");
            return false;
        }
        if (phoneNumberEditText.getText().toString().length() < 10) {
            phoneNumberEditText.setError("\u0641\u0648\u0646 \u0646\u0645\u0628\u0631 \u0628\u06c1\u062a \u0686\u06be\u0648\u0679\u0627 \u06c1\u06d2");
            return false;
        }
        phoneNumberEditText.setError(null);
        return true;
    }

    /**
     * A non-null outlet means one was picked on the map; null means a new outlet is being
     * whitelisted.
     */
    private void showOutletTitle(OutletHomepageRes.Outlet outlet) {
        titleTextView.setText(getString(outlet != null
                ? R.string.whitelist_outlet_from_map
                : R.string.whitelist_new_outlet));
    }

    private void populateOutletTypes(List<String> types) {
        // simple_list_item_1 rows are TextViews, which validateOutletType's cast depends on.
        ArrayAdapter<String> outletTypesAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, types);
        outletTypeSpinner.setAdapter(outletTypesAdapter);
        // Starts on the placeholder so that the user has to choose a type before
        // validateOutletType passes.
        outletTypeSpinner.setSelection(0);
    }

    private boolean isFieldFilled(EditText editText) {
        // A field counts as filled only when it has text and no error currently set, so the result
        // reflects the last verdict of that field's watcher.
        return editText.getText().length() > 0 && editText.getError() == null;
    }

    /**
     * Pops the activity's back stack and then resets to IDLE, so a reused view opens on the form.
     */
    private void onSuccessTimeout() {
        // The timer can fire after the fragment has been removed, and requireActivity would then
        // fail.
        if (!isAdded()) return;
        // A pop while the app is in the background would throw, so it waits until the page is
        // back in front.
        if (isStateSaved()) {
            // Retries every 1.5 s until the state is no longer saved.
            new Handler().postDelayed(this::onSuccessTimeout, 1500);
            return;
        }
        requireActivity().getSupportFragmentManager().popBackStack();
        // The reset comes after the pop, so a view restored from the back stack later opens on the
        // form instead of the success panel.
        viewModel.setState(WhitelistViewModel.State.IDLE);
    }

    private void onFailureTimeout() {
        viewModel.setState(WhitelistViewModel.State.IDLE);
    }

    private void submitWhitelist() {
        // Runs as the dialog's positive-button callback, reading the form fields at that moment.
        viewModel.submit(buildWhitelistRequest());
    }

    private void showSuccessMessage(String message) {
        // A null or empty message from the server falls back to the transfer_successful text.
        successMessageTextView.setText(StringUtils.isEmpty(message)
                ? getString(R.string.transfer_successful)
                : message
        );
    }

    @Override
    protected void bindViews(View view) {
        // Every id must exist in fragment_whitelist, because the fields are dereferenced later
        // without null checks.
        outletNameEditText = view.findViewById(R.id.outletNameEditText);
        nameEditText = view.findViewById(R.id.nameEditText);
        phoneNumberEditText = view.findViewById(R.id.phoneNumberEditText);
        outletTypeSpinner = view.findViewById(R.id.outletTypeSpinner);
        mainView = view.findViewById(R.id.mainView);
        loadingView = view.findViewById(R.id.loadingView);
        successView = view.findViewById(R.id.successView);
        failureView = view.findViewById(R.id.failureView);
        successMessageTextView = view.findViewById(R.id.successMessageTextView);
        failureMessageTextView = view.findViewById(R.id.failureMessageTextView);
        titleTextView = view.findViewById(R.id.titleTextView);

        MaterialButton whitelistButton = view.findViewById(R.id.whitelistButton);
        whitelistButton.setOnClickListener(this::onWhitelistClick);

        // Any selection, including the placeholder, reruns refreshValidation.
        outletTypeSpinner.setOnItemSelectedListener(
                new android.widget.AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
                        refreshValidation();
                    }

                    @Override
                    public void onNothingSelected(android.widget.AdapterView<?> parent) {
                        refreshValidation();
                    }
                }
        );

        TextWatcher outletNameTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                refreshValidation();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means a name of only spaces is treated as empty. The same rules as
                // validateOutletName are applied on every edit, so the error appears while typing.
                String text = s.toString().trim();
                if (StringUtils.isEmpty(text)) {
                    outletNameEditText.setError("\u0633\u0679\u0648\u0631 \u06a9\u0627 \u0646\u0627\u0645 \u062f\u0631\u062c \u0646\u06c1\u06cc\u06ba");
                } else if (text.length() < 4) {
                    outletNameEditText.setError("\u0633\u0679\u0648\u0631 \u06a9\u0627 \u0646\u0627\u0645 \u0628\u06c1\u062a \u0686\u06be\u0648\u0679\u0627 \u06c1\u06d2");
                } else {
                    outletNameEditText.setError(null);
                }
                refreshValidation();
            }
        };
        // InputFilters run in array order, so characters pass AlphanumericInputFilter before the
        // 30-character cap is applied.
        outletNameEditText.setFilters(new InputFilter[]{new AlphanumericInputFilter(), new InputFilter.LengthFilter(30)});
        outletNameEditText.addTextChangedListener(outletNameTextWatcher);

        TextWatcher nameTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                refreshValidation();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed text must be non-empty, at least 7 characters and contain a space. For
                // example, "Ali Kh " trims to 6 characters and gets the too-short error.
                String text = s.toString().trim();
                if (StringUtils.isEmpty(text)) {
                    nameEditText.setError("\u06a9\u0633\u0679\u0645\u0631 \u06a9\u0627 \u0646\u0627\u0645 \u062f\u0631\u062c \u0646\u06c1\u06cc\u06ba");
                } else if (text.length() < 7) {
                    nameEditText.setError("\u06a9\u0633\u0679\u0645\u0631 \u06a9\u0627 \u0646\u0627\u0645 \u0628\u06c1\u062a \u0686\u06be\u0648\u0679\u0627 \u06c1\u06d2");
                } else if (!text.contains(" ")) {
                    nameEditText.setError("\u06a9\u0633\u0679\u0645\u0631 \u06a9\u0627 \u067e\u0648\u0631\u0627 \u0646\u0627\u0645 \u062f\u0631\u062c \u0646\u06c1\u06cc\u06ba");
                } else {
                    nameEditText.setError(null);
                }
                refreshValidation();
            }
        };
        // Caps the customer name at 25 characters after LetterInputFilter.
        nameEditText.setFilters(new InputFilter[]{new LetterInputFilter(), new InputFilter.LengthFilter(25)});
        nameEditText.addTextChangedListener(nameTextWatcher);

        TextWatcher phoneTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                refreshValidation();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text and text shorter than 10 characters each get their own error; exactly
                // 10 digits clears the error.
                String text = s.toString().trim();
                if (StringUtils.isEmpty(text)) {
                    phoneNumberEditText.setError("\u0641\u0648\u0646 \u0646\u0645\u0628\u0631 \u062f\u0631\u062c \u0646\u06c1\u06cc\u06ba");
                } else if (text.length() < 10) {
                    phoneNumberEditText.setError("\u0641\u0648\u0646 \u0646\u0645\u0628\u0631 \u0628\u06c1\u062a \u0686\u06be\u0648\u0679\u0627 \u06c1\u06d2");
                } else {
                    phoneNumberEditText.setError(null);
                }
                refreshValidation();

            }
        };
        // DigitsFilter plus a cap of 10 means the field can never exceed the 10 characters the
        // validators require.
        phoneNumberEditText.setFilters(new InputFilter[]{new DigitsFilter(), new InputFilter.LengthFilter(10)});
        phoneNumberEditText.addTextChangedListener(phoneTextWatcher);
    }

    @Override
    protected void setupViews() {
        // The view model is scoped to this fragment. The App factory is needed because the
        // constructor takes an Application and an ApiClient2, which a default factory cannot
        // supply.
        viewModel = new ViewModelProvider(this, App.getInstance()
                .createLegacyViewModelFactory()).get(WhitelistViewModel.class);
    }

    @Override
    protected void initData() {
        // Scoped to the activity, so this returns the same SalesMapViewModel instance as any other user of
        // that owner.
        mapViewModel = new ViewModelProvider(requireActivity()).get(SalesMapViewModel.class);
        // The list fills the spinner as-is; its first entry is the placeholder that
        // validateOutletType rejects.
        populateOutletTypes(mapViewModel.getWhitelistOutletIds());
        // This reads a snapshot taken once at init, so the title does not follow later changes to
        // the selected outlet.
        showOutletTitle(mapViewModel.getOutletState().getValue());
    }

    @Override
    protected void bindListeners() {
        // Observers are tied to the fragment's own lifecycle and receive values only while it is
        // at least started.
        viewModel.getState().observe(this, this::showState);
        viewModel.getSuccessMessage().observe(this, this::showSuccessMessage);
        viewModel.getFailureMessage().observe(this, this::showFailureMessage);
        viewModel.getError().observe(this, this::handleRequestError);
    }

    public void refreshValidation() {
        isFieldFilled(outletNameEditText);
        isFieldFilled(nameEditText);
        isFieldFilled(phoneNumberEditText);
    }

    public WhitelistReq buildWhitelistRequest() {
        // getCurrentLocation must be non-null by the time the user confirms, because it is
        // dereferenced three times without a check.
        double lat = mapViewModel.getCurrentLocation().getLatitude();
        double lng = mapViewModel.getCurrentLocation().getLongitude();
        float accuracy = mapViewModel.getCurrentLocation().getAccuracy();
        WhitelistReq.WhitelistLocation location =
                new WhitelistReq.WhitelistLocation(lat, lng, accuracy);
        // Text is sent untrimmed, exactly as typed.
        String whitelistStoreName = outletNameEditText.getText().toString();
        // The first spinner entry is a placeholder, so types are indexed from position 1
        int wsrpOutletTypesIndex = outletTypeSpinner.getSelectedItemPosition() - 1;
        String whitelistedByName = nameEditText.getText().toString();
        // Ten typed digits become a 13-character string once the +92 prefix is added.
        String whitelistedBy = "+92" + phoneNumberEditText.getText().toString();
        // The outlet is read again at submit time; null means no map outlet is selected and a new
        // outlet is being whitelisted.
        String whitelistedYL = mapViewModel.getOutletState().getValue() != null ?
                mapViewModel.getOutletState().getValue().getId() : null;
        return new WhitelistReq(
                "outlet",
                whitelistStoreName,
                location,
                wsrpOutletTypesIndex,
                whitelistedByName,
                whitelistedBy,
                whitelistedYL
        );
    }
}
