/*
 * Shows the details of the SKU that is currently selected in the activity-scoped
 * DeliveryManViewModel: its image, Urdu and English names, quantity, and an optional colored tag.
 * initViews looks up and stores the views. onPrepare then reads the selected SKU and passes it to
 * bindSku, which fills those views, so initViews must run first. onStart sizes the window to full
 * width and content height, and the Done button dismisses the dialog.
 */
package com.braveria.zapp.deliveryman.sku;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.braveria.zapp.R;
import com.braveria.zapp.base.LayoutFragment;
import com.braveria.zapp.customviews.ShimmerImageView;
import com.braveria.zapp.deliveryman.DeliveryManViewModel;
import com.braveria.zapp.model.item.Item;

public class SkuDetailDialog extends LayoutFragment implements DialogInterface.OnKeyListener {

    private ShimmerImageView skuImageView;

    private TextView urduDescriptionView;
    private TextView englishDescriptionView;

    private TextView quantityView;

    private TextView tagView;

    private CardView tagContainer;

    private CardView quantityContainer;


    /**
     * dismissAllowingStateLoss still dismisses when the host's state has already been saved, where
     * a plain dismiss would throw.
     */
    private void onDoneClicked(final View view) {
        dismissAllowingStateLoss();
    }

    public static SkuDetailDialog newInstance() {
        return new SkuDetailDialog();
    }

    public SkuDetailDialog() {
        super(R.layout.dialog_sku_detail);
    }

    /**
     * Image, names and quantity are always set. The tag card is shown and colored only when the
     * item has a tag. Color.parseColor accepts strings such as "#FF0000" or "#80FF0000" and throws
     * IllegalArgumentException for any other format, so a malformed tag color stops the binding.
     */
    private void bindSku(final Item.ProductItem item) {
        skuImageView.loadImage(item.getResolvedImageUrl(getContext()));
        urduDescriptionView.setText(item.getUrduName());
        englishDescriptionView.setText(item.getEnglishName());
        quantityView.setText(item.getQuantityLabel());

        // With no tag, the card keeps the visibility it has in the layout, because it is only ever
        // switched to VISIBLE.
        if (item.getTag() == null) {
            return;
        }

        tagContainer.setVisibility(View.VISIBLE);
        tagContainer.setCardBackgroundColor(Color.parseColor(item.getTag().getBackgroundColorHex()));
        tagView.setTextColor(Color.parseColor(item.getTag().getFontColorHex()));
        tagView.setText(item.getTag().getName());
    }

    /**
     * Adds this dialog under the tag "SkuDetailDialog" and returns whatever the transaction's commit()
     * returns.
     */
    public int show(final FragmentTransaction transaction) {
        transaction.add(this, "SkuDetailDialog");
        return transaction.commit();
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onStart() {
        super.onStart();
        // Width fills the parent and height wraps the content, applied only when both getDialog() and its
        // window are non-null.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                                       WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void initViews(final View view) {
        final Button doneButton;

        doneButton = view.findViewById(R.id.doneButton);

        skuImageView = view.findViewById(R.id.skuImageView);

        urduDescriptionView = view.findViewById(R.id.descriptionUrduTextView);
        englishDescriptionView = view.findViewById(R.id.descriptionEnglishTextView);

        quantityView = view.findViewById(R.id.skuQuantityTextView);
        tagView = view.findViewById(R.id.tagTextView);
        tagContainer = view.findViewById(R.id.tagContainer);
        quantityContainer = view.findViewById(R.id.skuQuantityContainer);

        // Elevation is set to zero in code so the tag and quantity cards draw without a shadow.
        tagContainer.setCardElevation(0);
        quantityContainer.setCardElevation(0);

        doneButton.setOnClickListener(v -> onDoneClicked(v));
    }

    @Override
    protected void onInitData() {
    }

    @Override
    protected void onPrepare() {
        final DeliveryManViewModel viewModel;
        final Item.ProductItem selectedSku;

        // The activity scope gives this dialog the same view model instance whose selected SKU was
        // set from the summary list. selectedSku is passed straight to bindSku, which calls
        // methods on it, so it must be non-null here.
        viewModel = new ViewModelProvider(getActivity()).get(DeliveryManViewModel.class);
        selectedSku = viewModel.getSelectedSku();

        bindSku(selectedSku);
    }

    @Override
    protected void onViewReady() {
    }

    @Override
    public boolean onKey(final DialogInterface dialog,
                         final int keyCode,
                         final KeyEvent event) {
        // Returning false means the key event is not consumed, so the dialog's default key
        // handling, such as Back, still applies.
        return false;
    }
}
