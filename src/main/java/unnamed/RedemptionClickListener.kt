/*
 * Handles clicks for an address form, picking its action from the id it was built with and casting
 * the held object to AddressFragment on each click. A submit click either opens the skip-delivery
 * dialog or passes the trimmed form values to the presenter.
 */
package unnamed

import android.view.View
import app.redemption.ui.AddressFragment
import mobi.quarador.music.standard.redemption.RedemptionActivity

// id 0 finishes the flow, id 1 submits the delivery details
class RedemptionClickListener(val id: Int, val self: Any) : View.OnClickListener {

    /**
     * Any id other than 0 or 1 throws, and self must be an AddressFragment or the cast fails.
     */
    override fun onClick(v: View?) {
        when (id) {
            0 -> {
                val fragment = self as AddressFragment
                fragment.presenter?.finishFlow()
            }
            1 -> {
                val fragment = self as AddressFragment
                when {
                    // The all-empty check runs first, so a blank form opens the skip dialog
                    // instead of reaching validation.
                    fragment.showAllEmptyErrors() -> fragment.showSkipDeliveryDialog()
                    fragment.validateAllFields() -> {
                        // Reached only when the form is not all empty and validation passes;
                        // otherwise this click does nothing further.
                        fragment.presenter?.setResultListener(
                            RedemptionActivity.DeliveryDetails(
                                fragment.nameInput.text.toString().trim(),
                                fragment.emailInput.text.toString().trim(),
                                fragment.phoneInput.text.toString().trim(),
                                fragment.getProvinceName(),
                                fragment.getCityName(),
                                fragment.getDistrictName(),
                                fragment.getSubDistrictName(),
                                fragment.addressInput.text.toString().trim(),
                                fragment.postalView.text.toString().trim()
                            )
                        )
                    }
                }
            }
            else -> throw NullPointerException()
        }
    }
}
