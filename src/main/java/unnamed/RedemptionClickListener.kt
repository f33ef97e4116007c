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
                    s.checkEmptyFields() -> s.showSkipDeliveryDialog()
                    s.validateAllFields() -> {
                        // With a null presenter the details are built but not delivered.
                        s.presenter?.setResultListener(
                            RedemptionActivity.DeliveryDetails(
                                name = s.nameInput.text.toString().trim(),
                                email = s.emailInput.text.toString().trim(),
                                phone = s.phoneInput.text.toString().trim(),
                                province = s.getProvinceName(),
                                city = s.getCityName(),
                                district = s.selectedDistrict,
                                subdistrict = s.selectedSubDistrict,
                                address = s.addressInput.text.toString().trim(),
                                postalCode = s.postalView.text.toString().trim()
                            )
                        )
                    }
                }
            }
            else -> throw NullPointerException()
        }
    }
}
