/*
 * Shows the delivery man's account screen: buttons for cash instructions, the main menu, the
 * helpline and the map marker guide, plus a point-of-contact card. bindViews wires the buttons and
 * stores the contact views, and initData gets the activity-scoped DeliveryManViewModel and
 * observes its contact data. Each contact update goes to showPoc, which writes to those stored
 * views, so bindViews must have run before the first update arrives. Both helpline and contact
 * taps go through dialHelpline, which opens the phone dialer and falls back to a message dialog
 * showing the helpline number when no dialer app exists.
 */
package com.braveria.zapp.deliveryman.account;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.braveria.zapp.R;
import com.braveria.zapp.base.CachedViewFragment;
import com.braveria.zapp.deliveryman.DeliveryManViewModel;
import com.braveria.zapp.deliveryman.rubric.RubricDialog;
import com.braveria.zapp.dialog.MessageDialogFragment;
import com.braveria.zapp.model.Contact;
import com.braveria.zapp.selection.SelectionActivity;
import com.braveria.zapp.utils.HtmlUtilsKt;

public class DeliveryManAccountFragment extends CachedViewFragment {

    private TextView pocName;
    private TextView pocPhoneNumber;
    private ViewGroup pocContainer;
    private ViewGroup pocShimmer;

    private DeliveryManViewModel viewModel;

    /**
     * ACTION_DIAL only opens a dialer with the number filled in and does not place the call. If no
     * installed app handles the intent, startActivity throws ActivityNotFoundException, and the
     * helpline dialog is shown instead.
     */
    private void dialHelpline(final String phone) {
        final Intent intent;

        intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));

        try {
            startActivity(intent);
        } catch (final ActivityNotFoundException e) {
            showHelpline();
        }
    }

    private void onCashInstructionsClicked(final View view) {
        // The view model decides how the cash instructions are shown; this fragment only forwards
        // the tap.
        viewModel.showCashInstructions();
    }

    private void onMainMenuClicked(final View view) {
        final Activity activity;

        activity = getActivity();
        activity.startActivity(new Intent(activity, SelectionActivity.class));
    }

    private void onHelplineClicked(final View view) {
        dialHelpline("03001234567");
    }

    /**
     * Any RubricDialog already attached under the same tag is removed in the same transaction that
     * adds the new one, so repeated taps leave one dialog in the child fragment manager.
     */
    private void onMapInstructionsClicked(final View view) {
        final RubricDialog rubricDialog;
        final FragmentTransaction transaction;
        final Fragment previous;

        rubricDialog = RubricDialog.newInstance();
        transaction = getChildFragmentManager().beginTransaction();
        previous = getChildFragmentManager().findFragmentByTag("RubricDialog");
        if (previous != null) {
            transaction.remove(previous);
        }
        rubricDialog.show(transaction, "RubricDialog");
    }

    /**
     * The view argument is unused; the number comes from the lambda built in showPoc.
     */
    private void onPocPhoneClicked(final String phone, final View view) {
        dialHelpline(phone);
    }

    public DeliveryManAccountFragment() {
        super(R.layout.fragment_delivery_man_account);
    }

    public static DeliveryManAccountFragment newInstance() {
        return new DeliveryManAccountFragment();
    }

    private void showHelpline() {
        final MessageDialogFragment.Builder builder;

        // Returns early when getActivity() is null, since the dialog is shown through it.
        if (getActivity() == null) {
            return;
        }

        builder = new MessageDialogFragment.Builder();
        builder.setTitle(getString(R.string.helpline));
        builder.setMessage("0300-12-34-567");
        builder.setPositiveText(getString(R.string.ok));
        builder.setCancelable(true);
        builder.build().show(getActivity().getSupportFragmentManager(), null);
    }

    /**
     * A "0" is put in front of the contact's stored number before it is shown and dialled, so a
     * stored "12345" appears and dials as "012345". The click listener captures that same string,
     * so the number dialled always matches the number displayed.
     */
    private void showPoc(final Contact point) {
        final String pocPhone;

        pocPhone = "0" + point.getPhoneNumber();
        pocContainer.setOnClickListener(v -> onPocPhoneClicked(pocPhone, v));
        // The contact name is passed through toSpanned, so HTML markup in the name is rendered
        // rather than shown as raw text.
        pocName.setText(HtmlUtilsKt.toSpanned(point.getName()));
        pocPhoneNumber.setText(pocPhone);

        // The real card replaces the shimmer placeholder only once contact data has arrived.
        pocContainer.setVisibility(View.VISIBLE);
        pocShimmer.setVisibility(View.GONE);
    }

    @Override
    protected void bindViews(final View view) {
        view.findViewById(R.id.cashInstructionsButton).setOnClickListener(v -> onCashInstructionsClicked(v));
        view.findViewById(R.id.mainMenuButton).setOnClickListener(v -> onMainMenuClicked(v));
        view.findViewById(R.id.helplineButton).setOnClickListener(v -> onHelplineClicked(v));
        view.findViewById(R.id.mapInstructionsButton).setOnClickListener(v -> onMapInstructionsClicked(v));

        pocName = view.findViewById(R.id.pocNameTextView);
        pocPhoneNumber = view.findViewById(R.id.pocPhoneNumberTextView);
        pocContainer = view.findViewById(R.id.pocContainer);
        pocShimmer = view.findViewById(R.id.pocShimmer);
    }

    @Override
    protected void setupViews() {
    }

    @Override
    protected void bindListeners() {
    }

    @Override
    protected void initData() {
        // The view model is scoped to the activity, so it is the same instance that other
        // fragments of this activity get for DeliveryManViewModel, and they share its data.
        viewModel = new ViewModelProvider(getActivity()).get(DeliveryManViewModel.class);
        viewModel.getPocData()
                .observe(this, point -> showPoc(point));
    }
}
