/*
 * Dialog form for marking the selected delivery as failed with a reason. The spinner's index 0 is
 * a prompt and index 5 means a typed reason, and these two positions drive visibility, validation
 * and the reason text that is sent. A valid submit moves the activity-scoped DeliveryManViewModel
 * to LOADING, waits for one location fix, then passes a DeliveryStatusRequest with
 * deliveryComplete false to acceptDelivery. The view model's page result is observed to swap
 * between form, loading, success and failure panels, and the result panels close the dialog on a
 * timer. setupViews runs in onViewCreated before observeViewModel in onActivityCreated, so the
 * panels exist before any state is rendered.
 */
package com.braveria.zapp.deliveryman.detail.status;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.braveria.zapp.R;
import com.braveria.zapp.base.BaseDialogFragment;
import com.braveria.zapp.model.delivery.DeliveryStatusRequest;
import com.braveria.zapp.deliveryman.DeliveryManViewModel;
import com.braveria.zapp.utils.HtmlUtilsKt;
import com.braveria.zapp.utils.KeyboardUtils;
import com.braveria.zapp.utils.LocationRequestFactory;
import com.braveria.zapp.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RejectDeliveryDialog extends BaseDialogFragment {

    private EditText otherReasonEditText;
    private Spinner rejectionReasonSpinner;
    /**
     * These are the four panels swapped by renderState; each state leaves exactly one of them
     * visible.
     */
    private ViewGroup mainView, loadingView, successView, failureView;
    private TextView titleTextView, successMessageTextView, failureMessageTextView;
    private DeliveryManViewModel viewModel;

    /**
     * Called from both spinner listener callbacks, so the typed-reason box and the keyboard follow
     * every selection, including the initial index 0.
     */
    private void updateOtherReasonVisibility(View root) {
        // Position 5 is the "other reason" entry, which needs a typed reason
        if (rejectionReasonSpinner.getSelectedItemPosition() == 5) {
            root.findViewById(R.id.otherReasonContainer).setVisibility(View.VISIBLE);
            KeyboardUtils.showKeyboard(getActivity(), otherReasonEditText);
        } else {
            root.findViewById(R.id.otherReasonContainer).setVisibility(View.GONE);
            KeyboardUtils.hideKeyboard(getActivity(), otherReasonEditText);

        }
    }

    private void validateAndSubmit() {
        // Index 0 is the prompt added first in populateReasons, so no reason has been chosen; the
        // spinner flashes instead of submitting.
        if (rejectionReasonSpinner.getSelectedItemPosition() == 0) {
            flashBackground(rejectionReasonSpinner);
        } else if (rejectionReasonSpinner.getSelectedItemPosition() == 5 && TextUtils.isEmpty(otherReasonEditText.getText())) {
            // Position 5 with empty text puts an error on the field and keeps the form open.
            otherReasonEditText.setError(getString(R.string.type_rejection_reason));
        } else {
            submitDeliveryFailure();
        }
    }

    /**
     * The order here fixes the indices the rest of the class checks, 0 for the prompt and 5 for
     * other reason, so inserting an entry shifts what index 5 means.
     */
    private void populateReasons() {
        List<String> items = new ArrayList<>();
        items.add(getString(R.string.rejection_reason));
        items.add(getString(R.string.customer_does_not_have_cash));
        items.add(getString(R.string.shop_is_closed));
        items.add(getString(R.string.cannot_find_shop));
        items.add(getString(R.string.customer_is_not_available));
        items.add(getString(R.string.other_reason));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_activated_1, items);
        rejectionReasonSpinner.setAdapter(adapter);
        rejectionReasonSpinner.setSelection(0);
    }

    private void setupViews(View root) {
        mainView = root.findViewById(R.id.mainView);
        loadingView = root.findViewById(R.id.loadingView);
        successView = root.findViewById(R.id.successView);
        failureView = root.findViewById(R.id.failureView);
        titleTextView = root.findViewById(R.id.titleTextView);
        successMessageTextView = root.findViewById(R.id.successMessageTextView);
        failureMessageTextView = root.findViewById(R.id.failureMessageTextView);
        root.findViewById(R.id.cancelButton).setOnClickListener(this::onCancelClick);
        Button submitButton = root.findViewById(R.id.submitButton);
        otherReasonEditText = root.findViewById(R.id.otherReasonEditText);
        rejectionReasonSpinner = root.findViewById(R.id.rejectionReasonSpinnerView);
        submitButton.setOnClickListener(this::onSubmitClick);
        titleTextView.setText(HtmlUtilsKt.toSpanned(getString(R.string.delivery_na_mukammal)));
        populateReasons();
        // The listener captures root so it can reach otherReasonContainer on later selections.
        rejectionReasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updateOtherReasonVisibility(root);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                updateOtherReasonVisibility(root);
            }
        });
    }

    private void onCancelClick(View view) {
        dismissAllowingStateLoss();
    }

    private void onSubmitClick(View view) {
        validateAndSubmit();
    }

    private void showSuccessMessage(String message) {
        // A null or empty message falls back to a default success text.
        successMessageTextView.setText(StringUtils.isNullOrEmpty(message) ? getString(R.string.edit_successful) : message);
    }

    private void showFailureMessage(String message) {
        // A null or empty message falls back to a check-your-connection default.
        failureMessageTextView.setText(StringUtils.isNullOrEmpty(message) ? getString(R.string.check_internet_and_try_again) : message);
    }

    public static RejectDeliveryDialog newInstance() {
        return new RejectDeliveryDialog();
    }

    private void observeViewModel() {
        viewModel = new ViewModelProvider(getActivity()).get(DeliveryManViewModel.class);
        // The view model is shared with the activity and outlives this dialog; setting IDLE before
        // observing is meant to open on the form rather than on a result left by an earlier
        // submission.
        viewModel.setResultState(DeliveryManViewModel.LoadState.IDLE);
        viewModel.getPageResult().observe(this, this::renderState);
        viewModel.getSuccessMessage().observe(this, this::showSuccessMessage);
        viewModel.getFailureMessage().observe(this, this::showFailureMessage);
    }

    private void renderState(DeliveryManViewModel.LoadState state) {
        switch (state) {
            case LOADING:
                // Blocks back and outside-tap cancelling while a request is in flight.
                setCancelable(false);
                mainView.setVisibility(View.INVISIBLE);
                loadingView.setVisibility(View.VISIBLE);
                successView.setVisibility(View.INVISIBLE);
                failureView.setVisibility(View.INVISIBLE);
                break;

            case SUCCESS:
                // Only the success panel allows cancelling; it closes itself after 1500 ms, and
                // isAdded guards against the dialog having already gone.
                setCancelable(true);
                mainView.setVisibility(View.INVISIBLE);
                loadingView.setVisibility(View.INVISIBLE);
                successView.setVisibility(View.VISIBLE);
                failureView.setVisibility(View.INVISIBLE);
                new Handler().postDelayed(() -> { if (isAdded()) dismissAllowingStateLoss(); }, 1500);
                break;

            case FAILURE:
                // Failure stays up longer, 3000 ms, before closing itself.
                setCancelable(false);
                mainView.setVisibility(View.INVISIBLE);
                loadingView.setVisibility(View.INVISIBLE);
                successView.setVisibility(View.INVISIBLE);
                failureView.setVisibility(View.VISIBLE);
                new Handler().postDelayed(() -> { if (isAdded()) dismissAllowingStateLoss(); }, 3000);
                break;

            case IDLE:
                // In the form state only the cancel button closes the dialog.
                setCancelable(false);
                mainView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.INVISIBLE);
                successView.setVisibility(View.INVISIBLE);
                failureView.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Location permission is assumed already granted; no check is made here. Passing a null looper
     * delivers the callbacks on the calling thread's looper.
     */
    @SuppressLint("MissingPermission")
    private void submitDeliveryFailure() {
        viewModel.setResultState(DeliveryManViewModel.LoadState.LOADING);
        // A new client is made for each submit; the callback below holds it so it can unregister
        // itself.
        final FusedLocationProviderClient locationClient = new FusedLocationProviderClient(getActivity());
        locationClient.requestLocationUpdates(LocationRequestFactory.create(), new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                // Only the first fix is used: the request is built from its most recent location
                // and updates are removed right after, so each submit sends one request.
                DeliveryStatusRequest.GpsLocation location = new DeliveryStatusRequest.GpsLocation();
                location.setLat(locationResult.getLastLocation().getLatitude());
                location.setLng(locationResult.getLastLocation().getLongitude());
                location.setAccuracy(locationResult.getLastLocation().getAccuracy());
                DeliveryStatusRequest request = new DeliveryStatusRequest();
                request.setDeliveryId(viewModel.getSelectedDelivery().getId());
                request.setDeliveryComplete(false);
                request.setLocation(location);
                // Index 5 sends the typed text; any other index sends the spinner's own label,
                // e.g. index 2 sends the shop_is_closed string.
                request.setDeliveryFailureReason(rejectionReasonSpinner.getSelectedItemPosition() == 5 ? otherReasonEditText.getText().toString() : (String) rejectionReasonSpinner.getSelectedItem());
                viewModel.acceptDelivery(request);
                locationClient.removeLocationUpdates(this);
            }

            @Override
            public void onLocationAvailability(LocationAvailability locationAvailability) {
                super.onLocationAvailability(locationAvailability);
                // No fix can be obtained, so stop waiting and return to the form.
                if (!locationAvailability.isLocationAvailable()) {
                    locationClient.removeLocationUpdates(this);
                    viewModel.setResultState(DeliveryManViewModel.LoadState.IDLE);
                }
            }
        }, null);
    }

    private void flashBackground(View view) {
        // Animates from transparent to dangerRedTrans after a 600 ms delay, at 200 ms per pass; a
        // repeat count of 3 with REVERSE gives four passes (red, back, red, back), 800 ms in all,
        // ending transparent.
        final ValueAnimator animator =
                ValueAnimator.ofObject(
                        new ArgbEvaluator(),
                        ContextCompat.getColor(getContext(), R.color.transparent),
                        ContextCompat.getColor(getContext(), R.color.dangerRedTrans)
                );
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(3);
        animator.setStartDelay(600);
        animator.setDuration(200);
        // Each frame writes the animated ARGB value straight to the view's background, so the
        // final background is the transparent color, not whatever it was before.
        animator.addUpdateListener(animation -> view.setBackgroundColor((Integer) animator.getAnimatedValue()));
        animator.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_mark_delivery_failed, container);
    }

    public int showIn(FragmentTransaction transaction) {
        // Adds the dialog under the tag UpdateStatusDialog and commits; returns the commit
        // identifier.
        transaction.add(this, "UpdateStatusDialog");
        return transaction.commit();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Full width, with height wrapping the content; this is skipped without a dialog or
            // window.
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setupViews(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Observers are registered with the fragment as lifecycle owner, after the views from
        // onViewCreated exist.
        observeViewModel();
    }
}
