/*
 * Shows a form for adding, editing or removing a deliveryman, and shares its state through a view
 * model scoped to the host activity. The view model's destination sets the mode. Observing it sets
 * crudOperation, the labels and the remove button's visibility, and in edit mode it fills the
 * fields from formData. Text watchers check each input and turn the save button on only when all
 * entries are valid and differ from a copy of formData taken in initData. Save and remove set
 * crudOperation, write a new Deliveryman into formData, then open AddInfoDialog, or show an error
 * when no network is available.
 */
package com.braveria.zapp.dmmanager.crud

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import com.braveria.zapp.R
import com.braveria.zapp.base.CachedViewFragment
import com.braveria.zapp.customviews.filters.DigitsFilter
import com.braveria.zapp.dmmanager.DmManagerViewModel
import com.braveria.zapp.model.response.deliveryman.Deliveryman

class CrudFragment : CachedViewFragment(R.layout.fragment_dm_manager_cud) {

    lateinit var parentViewModel: DmManagerViewModel
    /**
     * Copy of formData taken once in initData; isDmModified compares the current field text
     * against it to decide whether anything changed.
     */
    lateinit var selectedDM: Deliveryman
    lateinit var titleTextView: TextView
    lateinit var headerTextView: TextView
    lateinit var firstNameTextInput: TextInputLayout
    lateinit var lastNameTextInput: TextInputLayout
    lateinit var phoneTextInput: TextInputLayout
    lateinit var removeButton: MaterialButton
    lateinit var saveButton: MaterialButton

    companion object {
        fun newInstance() =
            CrudFragment()
    }

    override fun bindViews(view: View) {
        titleTextView = view.findViewById(R.id.titleTextView)
        headerTextView = view.findViewById(R.id.headerTextView)
        firstNameTextInput = view.findViewById(R.id.firstNameTextInput)
        lastNameTextInput = view.findViewById(R.id.lastNameTextInput)
        phoneTextInput = view.findViewById(R.id.phoneTextInput)
        removeButton = view.findViewById(R.id.removeButton)
        saveButton = view.findViewById(R.id.saveButton)

        // These handlers, and the mode observer registered in initData, use the views bound here,
        // so this must run before a destination value is delivered.
        saveButton.setOnClickListener(this::onSaveClick)
        removeButton.setOnClickListener(this::onRemoveClick)
        setupTextWatchers()

        val closeButton = view.findViewById<View>(R.id.closeButton)
        closeButton.setOnClickListener(this::onCloseClick)
    }

    private fun onCloseClick(view: View) {
        requireActivity().onBackPressed()
    }

    /**
     * Nothing is submitted unless all three fields pass, even if the button is somehow clicked
     * while invalid. The operation is set again from the destination first, because an earlier
     * remove click may have left it at DELETE.
     */
    private fun onSaveClick(view: View) {
        if (isFirstNameValid() && isLastNameValid() && isPhoneValid()) {
            setActionFromMode()
            submitDmAction()
            showCrudDialog()
        }
    }

    /**
     * No validation here: DELETE is set directly, so submitDmAction builds the record from the
     * current field text with whitelisted false.
     */
    private fun onRemoveClick(view: View) {
        parentViewModel.crudOperation.value = DmManagerViewModel.CrudOperation.DELETE
        submitDmAction()
        showCrudDialog()
    }

    override fun initData() {
        parentViewModel =
            ViewModelProvider(baseActivity).get(DmManagerViewModel::class.java)

        // The observer is tied to this fragment's lifecycle and calls onModeChanged on each
        // destination value it delivers while active.
        parentViewModel.destination.observe(this) { onModeChanged(it) }
        selectedDM = parentViewModel.formData.copy()

    }

    override fun setupViews() {
    }

    override fun bindListeners() {
    }

    /**
     * Returns true if any of the three fields differs from the snapshot. For example, a first name
     * of "Ali" in the snapshot and "Alia" in the field counts as modified.
     */
    private fun isDmModified(): Boolean {
        return !(selectedDM.firstName == firstNameTextInput.editText!!.text.toString()
                &&
                selectedDM.lastName == lastNameTextInput.editText!!.text.toString()
                &&
                selectedDM.phoneNumber == phoneTextInput.editText!!.text.toString())
    }

    /**
     * Valid only at exactly 10 characters. For example, "3001234567" passes and "300123456" fails.
     * The length filter added in setupTextWatchers stops input beyond 10.
     */
    private fun isPhoneValid(): Boolean {
        return phoneTextInput.editText?.text?.isNotEmpty()!! && phoneTextInput.editText?.text.toString().length == 10
    }

    /**
     * At least 3 characters: "Al" fails and "Ali" passes. The same rule applies to the last name
     * below.
     */
    private fun isFirstNameValid(): Boolean {
        return firstNameTextInput.editText?.text?.isNotEmpty()!! && firstNameTextInput.editText?.text.toString().length >= 3
    }

    private fun isLastNameValid(): Boolean {
        return lastNameTextInput.editText?.text?.isNotEmpty()!! && lastNameTextInput.editText?.text.toString().length >= 3
    }

    /**
     * Save is enabled only when the entries changed and all three checks pass. In add mode the
     * empty snapshot fields mean any valid input counts as a change.
     */
    private fun updateSaveButtonState() {
        if (isDmModified() &&
            isPhoneValid() &&
            isFirstNameValid() &&
            isLastNameValid()
        ) {
            saveButton.isEnabled = true
            saveButton.setBackgroundColor(resources.getColor(R.color.jellyBean))
        } else {
            saveButton.isEnabled = false
            saveButton.setBackgroundColor(resources.getColor(R.color.darkForegroundMuted))
        }
    }

    private fun validatePhone() {
        if (!isPhoneValid()) {
            phoneTextInput.error = "Phone number is not valid"
        } else {
            phoneTextInput.error = null
        }
    }

    private fun validateFirstName() {
        if (!isFirstNameValid()) {
            firstNameTextInput.error = "First name must be longer than 2 letters"
        } else {
            firstNameTextInput.error = null
        }
    }

    private fun validateLastName() {
        if (!isLastNameValid()) {
            lastNameTextInput.error = "Last name must be longer than 2 letters"
        } else {
            lastNameTextInput.error = null
        }
    }

    private fun setupTextWatchers() {
        // Digits only, capped at 10 characters, matching the exact length that isPhoneValid
        // requires.
        phoneTextInput.editText?.filters = arrayOf(
            DigitsFilter(),
            InputFilter.LengthFilter(10)
        )
        phoneTextInput.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                // Only text that is a single character is checked, so a lone leading 0 is cleared.
                // Clearing the editable calls this watcher again with empty text, which sets the
                // "not valid" error. The assignment that follows runs after that nested call, so
                // the zero message is the one left showing.
                if (editable.toString().length == 1 && editable.toString().startsWith("0")) {
                    editable.clear()
                    phoneTextInput.error = "Phone number can not start with 0"
                } else {
                    validatePhone()
                    updateSaveButtonState()
                }


            }
        })
        firstNameTextInput.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                validateFirstName()
                updateSaveButtonState()
            }
        })
        lastNameTextInput.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                validateLastName()
                updateSaveButtonState()
            }
        })

    }

    private fun onModeChanged(mode: DmManagerViewModel.Destination) {
        // Each mode sets the matching crudOperation value before updating the UI. HOME_SCREEN
        // changes only the operation and leaves the views as they are.
        when (mode) {
            DmManagerViewModel.Destination.EDIT_DM -> {
                parentViewModel.crudOperation.value = DmManagerViewModel.CrudOperation.UPDATE
                removeButton.visibility = View.VISIBLE
                titleTextView.setText("Edit DM")
                headerTextView.setText("Edit DM details")
                saveButton.setText("Save")
                // Setting the text fires the watchers, which validate each field and refresh the
                // save button state. No explicit update is needed here.
                populateFields()
            }
            DmManagerViewModel.Destination.ADD_DM -> {
                parentViewModel.crudOperation.value = DmManagerViewModel.CrudOperation.CREATE
                removeButton.visibility = View.GONE
                titleTextView.setText("Add DM")
                headerTextView.setText("Enter new DM details")
                saveButton.setText("Submit")
                // With empty fields the checks fail, so save starts disabled and muted.
                updateSaveButtonState()
            }
            DmManagerViewModel.Destination.HOME_SCREEN -> {
                parentViewModel.crudOperation.value = DmManagerViewModel.CrudOperation.READ
            }
        }

    }

    private fun populateFields() {
        firstNameTextInput.editText!!.setText(parentViewModel.formData.firstName)
        lastNameTextInput.editText!!.setText(parentViewModel.formData.lastName)
        phoneTextInput.editText!!.setText(parentViewModel.formData.phoneNumber)
    }

    private fun showCrudDialog() {
        if (isNetworkAvailable()) {
            // Reuse the dialog if the activity already holds one
            val dialogFragment = requireActivity().supportFragmentManager
                .findFragmentByTag("AddInfoDialog") as AddInfoDialog?
            (dialogFragment ?: AddInfoDialog.newUpdateDmDialog()).showDialogFragment(parentFragmentManager, "CrudDialog")
        } else {
            showError(
                getString(R.string.connect_to_internet)
            )
        }


    }

    /**
     * Other destinations, such as HOME_SCREEN, leave crudOperation unchanged.
     */
    private fun setActionFromMode() {
        if (parentViewModel.destination.value == DmManagerViewModel.Destination.ADD_DM) {
            parentViewModel.crudOperation.value = DmManagerViewModel.CrudOperation.CREATE
        } else if (parentViewModel.destination.value == DmManagerViewModel.Destination.EDIT_DM) {
            parentViewModel.crudOperation.value = DmManagerViewModel.CrudOperation.UPDATE
        }
    }

    // Phone numbers are stored with the +92 country code prefixed
    private fun submitDmAction() {
        // The operation is read right after the callers set it. Assigning a value this way updates
        // it at once, so the new operation is what gets read.
        when (parentViewModel.crudOperation.value) {
            DmManagerViewModel.CrudOperation.CREATE -> {
                // New records carry a null id. For example, field text "3001234567" is stored as
                // "+923001234567".
                val deliveryman = Deliveryman(
                    id = null,
                    firstName = firstNameTextInput.editText!!.text.toString(),
                    lastName = lastNameTextInput.editText!!.text.toString(),
                    phoneNumber = "+92" + phoneTextInput.editText!!.text.toString(),
                    whitelisted = true
                )
                parentViewModel.formData = deliveryman
            }
            DmManagerViewModel.CrudOperation.UPDATE -> {
                // The id from the current formData is kept, so the edit targets the same record.
                val deliveryman = Deliveryman(
                    id = parentViewModel.formData.id,
                    firstName = firstNameTextInput.editText!!.text.toString(),
                    lastName = lastNameTextInput.editText!!.text.toString(),
                    phoneNumber = "+92" + phoneTextInput.editText!!.text.toString(),
                    whitelisted = true
                )
                parentViewModel.formData = deliveryman
            }
            DmManagerViewModel.CrudOperation.DELETE -> {
                // Removal keeps the id and marks the record as not whitelisted instead of dropping
                // its fields.
                val deliveryman = Deliveryman(
                    id = parentViewModel.formData.id,
                    firstName = firstNameTextInput.editText!!.text.toString(),
                    lastName = lastNameTextInput.editText!!.text.toString(),
                    phoneNumber = "+92" + phoneTextInput.editText!!.text.toString(),
                    whitelisted = false
                )
                parentViewModel.formData = deliveryman
            }
            else -> {}
        }
    }

}
