/*
 * Shows the SKU selected in the activity-scoped AuditViewModel inside a full-width dialog, and
 * starts a partial dispatch for it. onPrepare gets the shared view model, observes its state and
 * passes the selected SKU to bindSku, which fills the image, names, serial, stock, quantity card,
 * marker cards and optional sorter button. bindSku writes to the views looked up in initViews, so
 * those fields must be set before it runs. The partial dispatch button sets the shared state to
 * PARTIAL_DISPATCH and shows AddInfoDialog; when that state later becomes PARTIAL_DISPATCH_SUCCESS
 * the dialog dismisses itself.
 */
package com.braveria.zapp.auditorlegacy.skudetail;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.card.MaterialCardView;
import com.braveria.zapp.R;
import com.braveria.zapp.auditorlegacy.AuditViewModel;
import com.braveria.zapp.auditorlegacy.dialog.AddInfoDialog;
import com.braveria.zapp.base.LayoutFragment;
import com.braveria.zapp.customviews.ShimmerImageView;
import com.braveria.zapp.audit.load.Sku2;
import com.braveria.zapp.utils.KeyboardUtils;

public class SkuDetailDialog extends LayoutFragment implements DialogInterface.OnKeyListener {

    private ShimmerImageView skuImageView;
    private TextView urduNameText;
    private TextView englishNameText;
    private TextView quantityText;
    private TextView dispatchQuantityText;
    private TextView serialNumberText;
    private TextView stockText;
    private AuditViewModel viewModel;
    private MaterialCardView quantityCard;
    private Button partialDispatchButton;
    private MaterialCardView markedPartialDispatchCard;
    private MaterialCardView markedAuditPickCard;
    private Button sorterButton;

    public SkuDetailDialog() {
        super(R.layout.dialog_audit_legacy_sku_detail);
    }

    public static SkuDetailDialog newInstance() {

        return new SkuDetailDialog();
    }

    /**
     * dismissAllowingStateLoss lets the dialog close even after the host has saved its state,
     * where a plain dismiss would throw.
     */
    void onDoneClick(View view) {
        dismissAllowingStateLoss();
    }

    /**
     * showAddInfoDialog repeats this network check, so either entry point shows the same error
     * when offline.
     */
    void onPartialDispatchClick(View view) {
        if (!isNetworkAvailable()) {
            showError(getString(R.string.connect_to_internet));
            return;
        }

        showAddInfoDialog();
    }

    /**
     * Returning false consumes no key event, so the dialog's default key handling still runs.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Stretches the dialog window to full width and wraps its height. This is skipped while getDialog()
     * or its window is null.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void initViews(View view) {
        Button doneButton = view.findViewById(R.id.doneButton);
        skuImageView = view.findViewById(R.id.skuImageView);
        urduNameText = view.findViewById(R.id.descriptionUrduTextView);
        englishNameText = view.findViewById(R.id.descriptionEnglishTextView);
        quantityText = view.findViewById(R.id.quantityTextView);
        dispatchQuantityText = view.findViewById(R.id.dispatchQuantityTextView);
        serialNumberText = view.findViewById(R.id.serialNumberTextView);
        stockText = view.findViewById(R.id.stockTextView);
        quantityCard = view.findViewById(R.id.quantityContainer);
        markedAuditPickCard = view.findViewById(R.id.markedAuditPickSkuContainer);
        markedPartialDispatchCard = view.findViewById(R.id.markedPartialDispatchContainer);
        partialDispatchButton = view.findViewById(R.id.partialDispatchButton);
        sorterButton = view.findViewById(R.id.sorterButton);

        doneButton.setOnClickListener(this::onDoneClick);
        partialDispatchButton.setOnClickListener(this::onPartialDispatchClick);
    }

    @Override
    protected void onInitData() {

    }

    @Override
    protected void onViewReady() {

    }

    /**
     * The AuditViewModel is scoped to getActivity(), not to this dialog, so state and selected SKU are
     * shared with SkuListFragment. The selected SKU must be set before this runs, because bindSku
     * dereferences it at once.
     */
    @Override
    protected void onPrepare() {
        viewModel = new ViewModelProvider(getActivity()).get(AuditViewModel.class);

        // When the shared state reaches PARTIAL_DISPATCH_SUCCESS, onDispatchEvent calls dismissAllowingStateLoss(), the
        // same call the done button makes.
        viewModel.getState().observe(this, this::onDispatchEvent);
        bindSku(viewModel.getSelectedSku());
    }

    private void bindSku(Sku2 sku) {
        // Value in dp, converted to pixels by KeyboardUtils.dpToPx before it reaches the card
        // stroke.
        int highlightStrokeDp = 3;

        partialDispatchButton.setVisibility(sku.canPartialDispatch() ? View.VISIBLE : View.GONE);
        skuImageView.loadImage(sku.getHighestResolutionImageUrl(getContext()));
        urduNameText.setText(sku.getUrduName());
        englishNameText.setText(sku.getEnglishName());
        serialNumberText.setText(sku.getSerialLabel());
        stockText.setText(Html.fromHtml(sku.getStockLabelHtml()));

        int strokeWidth = 0;
        // The null check comes first because the boxed dispatch quantity is unboxed in the
        // comparison. Example: dispatch 4 of quantity 10 gives true, a 3dp stroke, " " plus the
        // dispatch label in quantityText and "10" in dispatchQuantityText. A null dispatch
        // quantity, or one equal to 10, gives no stroke, the normal quantity label and empty text.
        boolean showPartialDispatchQuantity = sku.getDispatchQuantity() != null && (sku.getDispatchQuantity() < sku.getQuantity());

        if (showPartialDispatchQuantity) {
            strokeWidth = highlightStrokeDp;
        }

        String quantity = showPartialDispatchQuantity ? " " + sku.getDispatchQuantityLabel() : sku.getQuantityLabel();
        String partialDispatchedQuantity = showPartialDispatchQuantity ? String.valueOf(sku.getQuantity()) : "";

        quantityCard.setStrokeWidth(KeyboardUtils.dpToPx(strokeWidth, getContext()));
        quantityText.setText(quantity);
        dispatchQuantityText.setText(partialDispatchedQuantity);

        // An audit-pick SKU takes precedence over one marked by the sorter, so at most one of the
        // two marker cards is visible.
        if (sku.isAuditPickSku()) {
            markedPartialDispatchCard.setVisibility(View.GONE);
            markedAuditPickCard.setVisibility(View.VISIBLE);
        } else if (sku.markedPartialDispatchBySorter()) {
            markedPartialDispatchCard.setVisibility(View.VISIBLE);
            markedAuditPickCard.setVisibility(View.GONE);
        } else {
            markedPartialDispatchCard.setVisibility(View.GONE);
            markedAuditPickCard.setVisibility(View.GONE);
        }

        // Without a sorter phone number the button's text, visibility and listener are left as the
        // layout set them.
        if (sku.getSorterPhoneNumber() != null) {
            String sorterName = sku.getSorterName();
            sorterButton.setText("Sorter: " + sorterName);
            sorterButton.setVisibility(View.VISIBLE);
            sorterButton.setOnClickListener(view -> onSorterClick(sku, view));
        }
    }

    private void onSorterClick(Sku2 sku, View view) {
        String sorterPhoneNumber = sku.getSorterPhoneNumber();
        dialPhone(sorterPhoneNumber);
    }

    private void dialPhone(String phoneNumber) {
        // ACTION_DIAL opens the dialer with the number filled in rather than placing the call, and
        // Uri.fromParts builds the tel URI from the raw number.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null));
        getContext().startActivity(intent);
    }

    private void onDispatchEvent(AuditViewModel.AuditState action) {
        if (action == AuditViewModel.AuditState.PARTIAL_DISPATCH_SUCCESS) dismissAllowingStateLoss();
    }

    private void showAddInfoDialog() {
        if (!isNetworkAvailable()) {
            showError(getString(R.string.connect_to_internet));
            return;
        }

        // The shared state is set before the dialog is shown; both this dialog and SkuListFragment
        // watch the same state for PARTIAL_DISPATCH_SUCCESS afterwards.
        viewModel.setState(AuditViewModel.AuditState.PARTIAL_DISPATCH);

        // An AddInfoDialog already registered under this tag is reused instead of creating a
        // second instance.
        AddInfoDialog addInfoDialog = (AddInfoDialog) getParentFragmentManager().findFragmentByTag("AddInfoDialog");
        if (addInfoDialog == null) {
            addInfoDialog = AddInfoDialog.newInstance();
        }

        addInfoDialog.showDialogFragment(getParentFragmentManager(), "AddInfoDialog");
    }

    /**
     * Adds this dialog under the "SkuDetailDialog" tag and returns the value of
     * FragmentTransaction.commit, which is negative unless the caller added the transaction to the
     * back stack.
     */
    public int show(FragmentTransaction transaction) {
        transaction.add(this, "SkuDetailDialog");
        return transaction.commit();
    }
}
