/*
 * Shows a form that adds, edits or removes a sorter held in an activity-scoped
 * SorterManagerViewModel. bindViews wires the buttons and text watchers. initData observes the
 * view model's screen value and keeps a copy of the current sorter as the baseline for spotting
 * changes. Each screen value sets the action, the labels and whether the remove button shows, and
 * each keystroke revalidates its field and toggles save. Save or remove builds a new Sorter in the
 * view model from the current action, then shows a SorterManagerDialog if the network is up.
 */
package com.braveria.zapp.sortermanager.crud

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import com.braveria.zapp.R
import com.braveria.zapp.base.CachedViewFragment
import com.braveria.zapp.customviews.filters.DigitsFilter
import com.braveria.zapp.network.sorter.model.Sorter
import com.braveria.zapp.sortermanager.SorterManagerViewModel

class SorterCrudFragment : CachedViewFragment(R.layout.sorter_manager_fragment_crud) {
    companion object Factory {

        fun create(): SorterCrudFragment {
            return SorterCrudFragment()
        }
    }

    lateinit var parentViewModel: SorterManagerViewModel
    /**
     * Snapshot taken in initData; hasChanges compares the fields against it, and copy() keeps it a
     * separate object from the view model's sorter, which save and remove later replace.
     */
    lateinit var sorter: Sorter

    lateinit var titleTextView: TextView
    lateinit var headerTextView: TextView
    lateinit var firstNameTextInput: TextInputLayout
    lateinit var lastNameTextInput: TextInputLayout
    lateinit var phoneTextInput: TextInputLayout
    lateinit var removeButton: MaterialButton
    lateinit var saveButton: MaterialButton

    override fun bindViews(view: View) {
        titleTextView = view.findViewById(R.id.titleTextView)
        headerTextView = view.findViewById(R.id.headerTextView)
        firstNameTextInput = view.findViewById(R.id.firstNameTextInput)
        lastNameTextInput = view.findViewById(R.id.lastNameTextInput)
        phoneTextInput = view.findViewById(R.id.phoneTextInput)
        removeButton = view.findViewById(R.id.removeButton)
        saveButton = view.findViewById(R.id.saveButton)
        // The handlers are function references, so each private handler must keep the (View) ->
        // Unit shape.
        saveButton.setOnClickListener(::saveClicked)
        removeButton.setOnClickListener(::removeClicked)
        setupTextWatchers()
        view.findViewById<View>(R.id.closeButton).setOnClickListener(::closeClicked)
    }

    override fun initData() {
        // Scoped to the activity, so every fragment that asks for it from the same activity shares
        // one instance and its sorter.
        parentViewModel = ViewModelProvider(baseActivity).get(SorterManagerViewModel::class.java)
        // applyScreen writes to the bound views, so bindViews must have run before the first
        // screen value arrives.
        parentViewModel.screenLiveData.observe(this, ::applyScreen)
        sorter = parentViewModel.sorter.copy()
    }

    override fun setupViews() {
    }

    override fun bindListeners() {
    }

    private fun closeClicked(view: View) {
        requireActivity().onBackPressed()
    }

    private fun isFirstNameValid(): Boolean {
        // Length three or more already implies non-empty; "Al" fails and "Ali" passes. The !!
        // throws if the layout has no EditText.
        if (firstNameTextInput.editText?.text!!.isNotEmpty() &&
                firstNameTextInput.editText?.text.toString().length >= 3) {
            return true
        }
        return false
    }

    private fun isLastNameValid(): Boolean {
        if (lastNameTextInput.editText?.text!!.isNotEmpty() &&
            lastNameTextInput.editText?.text.toString().length >= 3) {
            return true
        }
        return false
    }

    private fun isPhoneValid(): Boolean {
        // The LengthFilter set in setupTextWatchers caps input at 10, so the number is valid only
        // once the field is full.
        if (phoneTextInput.editText?.text!!.isNotEmpty() &&
                phoneTextInput.editText?.text.toString().length == 10) {
            return true
        }
        return false
    }

    private fun showCrudDialog() {
        // saveClicked and removeClicked call dispatchSorterAction first, so the view model's
        // sorter is already replaced even when this check stops the dialog.
        if (!isNetworkAvailable()) {
            showError(getString(R.string.connect_to_internet))
            return
        }
        // Reuses a dialog found under the "AddInfoDialog" tag in the activity's fragment manager,
        // or else makes a new one, then shows it on the parent fragment manager under
        // "SorterCrudDialog".
        val dialog = (requireActivity().supportFragmentManager.findFragmentByTag("AddInfoDialog") as SorterManagerDialog?
                ?: SorterManagerDialog.newInstance())
        dialog.showDialogFragment(parentFragmentManager, "SorterCrudDialog")
    }

    private fun populateFields() {
        // Reads from the view model's sorter, not the local snapshot. Each setText fires the
        // field's watcher, which revalidates it and refreshes the save button.
        this.firstNameTextInput.editText!!.setText(this.parentViewModel.sorter.firstName)
        this.lastNameTextInput.editText!!.setText(this.parentViewModel.sorter.lastName)
        this.phoneTextInput.editText!!.setText(this.parentViewModel.sorter.phoneNumber)
    }

    private fun applyScreen(screen: SorterManagerViewModel.Screen){
        when (screen) {
            SorterManagerViewModel.Screen.HOME_SCREEN -> {
                // Only the action changes here; the views keep their last state.
                this.parentViewModel.actionLiveData.value = SorterManagerViewModel.Action.READ
            }
            SorterManagerViewModel.Screen.ADD_SORTER -> {
                this.parentViewModel.actionLiveData.value = SorterManagerViewModel.Action.CREATE
                this.removeButton.visibility = View.GONE
                this.titleTextView.text = "Add Sorter"
                this.headerTextView.text = "Enter new Sorter details"
                this.saveButton.text = "Submit"
                // Called directly because no text changes on this path, so save starts disabled
                // until the fields are filled and valid.
                updateSaveButton()
            }
            SorterManagerViewModel.Screen.EDIT_SORTER -> {
                this.parentViewModel.actionLiveData.value = SorterManagerViewModel.Action.UPDATE
                this.removeButton.visibility = View.VISIBLE
                this.titleTextView.text = "Edit Sorter"
                this.headerTextView.text = "Edit Sorter details"
                this.saveButton.text = "Save"
                populateFields()
            }
        }
    }

    /**
     * Resets the action from the screen before saving, so a DELETE left by removeClicked does not
     * carry into a save. On any other screen the action stays as it is.
     */
    private fun syncActionWithScreen() {
        if (this.parentViewModel.screenLiveData.value == SorterManagerViewModel.Screen.ADD_SORTER) {
            this.parentViewModel.actionLiveData.value = SorterManagerViewModel.Action.CREATE
        } else if (this.parentViewModel.screenLiveData.value == SorterManagerViewModel.Screen.EDIT_SORTER) {
            this.parentViewModel.actionLiveData.value = SorterManagerViewModel.Action.UPDATE
        }
    }

    private fun dispatchSorterAction() {
        // A null or READ action falls to else and leaves the view model's sorter unchanged.
        when (this.parentViewModel.actionLiveData.value) {
            SorterManagerViewModel.Action.CREATE -> {
                val firstName = firstNameTextInput.editText!!.text.toString()
                val lastName = lastNameTextInput.editText!!.text.toString()
                // The prefix goes in front of the typed digits, so "3001234567" becomes
                // "+923001234567".
                val phoneNumber = ("+92" + phoneTextInput.editText!!.text).toString()
                // A create has no id yet; create and update pass true as the last argument, and
                // delete passes false.
                this.parentViewModel.sorter = Sorter(null, firstName, lastName, phoneNumber, true)
            }
            SorterManagerViewModel.Action.UPDATE -> {
                val sorterId = this.parentViewModel.sorter.sorterId
                val firstName = firstNameTextInput.editText!!.text.toString()
                val lastName = lastNameTextInput.editText!!.text.toString()
                val phoneNumber = ("+92" + phoneTextInput.editText!!.text).toString()
                this.parentViewModel.sorter = Sorter(sorterId, firstName, lastName, phoneNumber, true)
            }
            SorterManagerViewModel.Action.DELETE -> {
                // Delete keeps the existing id and sends whatever the fields hold at that moment.
                val sorterId = this.parentViewModel.sorter.sorterId
                val firstName = firstNameTextInput.editText!!.text.toString()
                val lastName = lastNameTextInput.editText!!.text.toString()
                val phoneNumber = ("+92" + phoneTextInput.editText!!.text).toString()
                this.parentViewModel.sorter = Sorter(sorterId, firstName, lastName, phoneNumber, false)
            }
            else -> {}
        }
    }

    private fun validateFirstName() {
        if (!isFirstNameValid()) {
            this.firstNameTextInput.error = "First name must be longer than 2 letters"
        } else {
            this.firstNameTextInput.error = null
        }
    }

    private fun validateLastName() {
        if (!isLastNameValid()) {
            this.lastNameTextInput.error = "Last name must be longer than 2 letters"
        } else {
            this.lastNameTextInput.error = null
        }
    }

    private fun validatePhone() {
        if (!isPhoneValid()) {
            this.phoneTextInput.error = "Phone number is not valid"
        } else {
            this.phoneTextInput.error = null
        }
    }

    private fun setupTextWatchers() {
        val phoneWatcher = object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                // clear() re-enters this watcher with empty text, and that inner pass sets "not
                // valid" and updates save. The outer pass then sets this error, so the
                // start-with-0 message is the one left.
                if (editable.toString().length == 1 && editable.toString().startsWith("0")) {
                    editable.clear()
                    phoneTextInput.error = "Phone number can not start with 0"
                } else {
                    validatePhone()
                    updateSaveButton()
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
        }
        // Filters are applied as text is entered, before the watcher sees it, so afterTextChanged
        // never sees more than 10 characters.
        phoneTextInput.editText?.filters = arrayOf(DigitsFilter(), InputFilter.LengthFilter(10))
        phoneTextInput.editText?.addTextChangedListener(phoneWatcher)

        val firstNameWatcher = object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                validateFirstName()
                updateSaveButton()
            }

            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
        }
        firstNameTextInput.editText?.addTextChangedListener(firstNameWatcher)

        val lastNameWatcher = object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                validateLastName()
                updateSaveButton()
            }

            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
        }
        lastNameTextInput.editText?.addTextChangedListener(lastNameWatcher)
    }

    private fun updateSaveButton() {
        // hasChanges is tested first and short-circuits the rest, so an unchanged form disables
        // save without running validation.
        if (hasChanges() && isPhoneValid() && isFirstNameValid() && isLastNameValid()) {
            this.saveButton.isEnabled = true
            this.saveButton.setBackgroundColor(
                    ContextCompat.getColor(
                            requireContext(),
                            R.color.jellyBean
                    )
            )
        } else {
            this.saveButton.isEnabled = false
            this.saveButton.setBackgroundColor(
                    ContextCompat.getColor(
                            requireContext(),
                            R.color.darkForegroundMuted
                    )
            )
        }
    }

    /**
     * Raw field text is compared with the snapshot; any one of the three fields differing counts
     * as a change.
     */
    private fun hasChanges(): Boolean {
        return sorter.firstName != firstNameTextInput.editText!!.text.toString()
                || sorter.lastName != lastNameTextInput.editText!!.text.toString()
                || sorter.phoneNumber != phoneTextInput.editText!!.text.toString()
    }

    private fun saveClicked(view: View) {
        // Checks validity again but not hasChanges. The action is synced from the screen before
        // the sorter is built, because dispatchSorterAction reads it.
        if (isFirstNameValid() && isLastNameValid() && isPhoneValid()) {
            syncActionWithScreen()
            dispatchSorterAction()
            showCrudDialog()
        }
    }

    private fun removeClicked(view: View) {
        // Remove runs no validation; it forces DELETE so dispatchSorterAction builds the sorter
        // with the false flag.
        this.parentViewModel.actionLiveData.value = SorterManagerViewModel.Action.DELETE
        dispatchSorterAction()
        showCrudDialog()
    }
}
