package unnamed

import android.view.View
import app.redemption.ui.AddressFragment
import mobi.quarador.music.standard.redemption.RedemptionActivity

// id 0 finishes the flow, id 1 submits the delivery details
class RedemptionClickListener(val id: Int, val self: Any) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (id) {
            0 -> {
                // The cast throws ClassCastException unless self is an AddressFragment; the same
                // holds for id 1.
                val s = self as AddressFragment
                s.presenter?.finishFlow()
            }
            1 -> {
                val s = self as AddressFragment
                when {
                    // Empty fields are checked before validation, so an empty form opens the skip
                    // dialog and is never validated; a form that fails validation does nothing.
                    s.showAllEmptyErrors() -> s.showSkipDeliveryDialog()
                    s.validateAllFields() -> {
                        // With a null presenter the details are built but not delivered.
                        s.presenter?.setResultListener(
                            RedemptionActivity.DeliveryDetails(
                                s.nameInput.text.toString().trim(),
                                s.emailInput.text.toString().trim(),
                                s.phoneInput.text.toString().trim(),
                                s.getProvinceName(),
                                s.getCityName(),
                                s.getDistrictName(),
                                s.getSubDistrictName(),
                                s.addressInput.text.toString().trim(),
                                s.postalView.text.toString().trim()
                            )
                        )
                    }
                }
            }
            else -> throw NullPointerException()
        }
    }
}
