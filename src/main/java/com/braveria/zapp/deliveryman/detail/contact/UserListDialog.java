/*
 * Dialog listing the contacts of the delivery selected in the activity-scoped DeliveryManViewModel
 * and letting the user phone one. onPrepare reads the contacts, and populateContacts builds one
 * tappable row for each inside the container found in initViews, so that container must be set
 * before onPrepare runs. Tapping a row dismisses the dialog and opens the dialer prefilled with
 * that number, or shows the name and number in a message dialog when no app can dial.
 */
package com.braveria.zapp.deliveryman.detail.contact;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.braveria.zapp.R;
import com.braveria.zapp.base.LayoutFragment;
import com.braveria.zapp.model.Contact;
import com.braveria.zapp.deliveryman.DeliveryManViewModel;
import com.braveria.zapp.dialog.MessageDialogFragment;
import com.braveria.zapp.utils.KeyboardUtils;

import java.util.List;

public class UserListDialog extends LayoutFragment implements DialogInterface.OnKeyListener {

    private LinearLayout contactContainer;
    private DeliveryManViewModel viewModel;

    public UserListDialog() {
        super(R.layout.dialog_selection);
    }

    /**
     * Returning false leaves every key event, including back, to default handling.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }

    private void onContactClick(Contact contact, View view) {
        callContact(view, contact);
    }

    public static UserListDialog newInstance() {
        return new UserListDialog();
    }

    /**
     * ACTION_DIAL only fills in the number; the user still places the call.
     */
    private void callContact(View view, Contact contact) {
        dismissAllowingStateLoss();
        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", contact.getPhoneNumber(), null));
        if (callIntent.resolveActivity(view.getContext().getPackageManager()) == null) {
            // getString and getParentFragmentManager need an attached fragment, and the dialog was
            // just dismissed, so a detached fragment shows nothing.
            if (getActivity() == null) return;
            // No dialer available: show the contact's details instead
            MessageDialogFragment.Builder builder = new MessageDialogFragment.Builder();
            builder.setTitle(contact.getName());
            builder.setMessage(contact.getPhoneNumber());
            builder.setPositiveText(getString(R.string.ok));
            builder.setCancelable(true);
            builder.build().show(getParentFragmentManager(), null);
        } else {
            startActivity(callIntent);
        }
    }

    @Override
    protected void onInitData() {

    }

    private void populateContacts(List<Contact> contacts) {
        // Clearing first keeps repeated calls from stacking duplicate rows; null or empty input
        // leaves the list blank.
        contactContainer.removeAllViews();
        if (contacts == null || contacts.isEmpty()) return;
        for (int i = 0; i < contacts.size(); i++) {
            final Contact contact = contacts.get(i);
            View eachContact = LayoutInflater.from(getContext()).inflate(R.layout.item_selection, null);
            // The row label is the name followed by the number in parentheses, e.g. Sam and 12345
            // give "Sam (12345)".
            String contactDetail = contact.getName() + " (" + contact.getPhoneNumber() + ")";
            ((TextView) eachContact.findViewById(R.id.nameTextView)).setText(contactDetail);
            eachContact.setOnClickListener(view -> UserListDialog.this.onContactClick(contact,view));
            contactContainer.addView(eachContact);
        }
    }

    /**
     * Adds the dialog under the tag UserListDialog and commits; the return value is the commit's
     * identifier.
     */
    public int showIn(FragmentTransaction transaction) {
        transaction.add(this, "UserListDialog");
        return transaction.commit();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Full width, with a fixed height derived from 400 via KeyboardUtils.dpToPx; this is
            // skipped when there is no dialog or window.
            getDialog().getWindow().setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    KeyboardUtils.dpToPx(400, getContext())
            );
        }
    }

    @Override
    protected void initViews(View root) {
        contactContainer = root.findViewById(R.id.mainView);
    }

    @Override
    protected void onViewReady() {

    }

    @Override
    protected void onPrepare() {
        viewModel = new ViewModelProvider(getActivity()).get(DeliveryManViewModel.class);
        List<Contact> contacts = viewModel.getSelectedDelivery().getContacts();
        populateContacts(contacts);
    }
}
