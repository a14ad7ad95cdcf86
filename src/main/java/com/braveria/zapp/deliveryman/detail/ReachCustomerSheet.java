/*
 * Bottom sheet offering two ways to reach the customer of the delivery currently selected in the
 * activity-scoped DeliveryManViewModel. After the activity is created it fetches that view model
 * and wires the call button to a contact-list dialog and the navigate button to a Google Maps
 * directions link built from the delivery's coordinates.
 */
package com.braveria.zapp.deliveryman.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.braveria.zapp.R;
import com.braveria.zapp.deliveryman.DeliveryManViewModel;
import com.braveria.zapp.deliveryman.detail.contact.UserListDialog;
import com.braveria.zapp.utils.StringUtils;

public class ReachCustomerSheet extends BottomSheetDialogFragment {

    private DeliveryManViewModel viewModel;

    /**
     * Closes the sheet first, then opens a maps directions URL whose destination is "lat,lng"; for
     * example 12.5 and 45.25 give destination=12.5,45.25. Relies on viewModel having been set in
     * onActivityCreated.
     */
    private void openNavigation(View view) {
        dismiss();
        String uri = "https://www.google.com/maps/dir/?api=1&destination="
                + viewModel.getSelectedDelivery().getLocation().getLat()
                + ","
                + viewModel.getSelectedDelivery().getLocation().getLng();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        startActivity(intent);
    }

    @Override
    public int getTheme() {
        return R.style.TransaparentBottomSheetDialog;
    }

    /**
     * Only looks up an instance already registered under the tag ReachCustomerBottomSheet and
     * falls back to a new one; nothing is added or shown here.
     */
    public static ReachCustomerSheet show(FragmentManager fragmentManager) {
        ReachCustomerSheet sheet = (ReachCustomerSheet) fragmentManager.findFragmentByTag("ReachCustomerBottomSheet");
        return sheet == null ? new ReachCustomerSheet() : sheet;
    }

    private void bindButtons(View root) {
        TextView callLabel = root.findViewById(R.id.callCustomerLabel);
        callLabel.setText(StringUtils.fromHtml(getString(R.string.call_customer)));
        root.findViewById(R.id.callButton).setOnClickListener(this::showUserListDialog);
        root.findViewById(R.id.navigateButton).setOnClickListener(this::openNavigation);
    }

    /**
     * The list dialog is attached to the activity's fragment manager, not this sheet's, and
     * committed through showIn.
     */
    private void showUserListDialog(View view) {
        UserListDialog dialog = UserListDialog.newInstance();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.remove(dialog);
        dialog.showIn(transaction);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_reach_customer, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so getView() is non-null when the buttons are bound.
        viewModel = new ViewModelProvider(getActivity()).get(DeliveryManViewModel.class);
        bindButtons(getView());
    }
}
