/*
 * Collects a delivery address for a redemption: name, email, phone and street-address text fields,
 * four cascading spinners for province, city, district and sub-district, and a postal code shown
 * in a text view. onCreateView binds the views. onViewCreated then sets the error texts, focus
 * listeners, adapters and spinner listeners, and starts the first area request while the province
 * list holds only its placeholder. Each spinner's ArrayList is the same object its ArrayAdapter
 * wraps, so lists are changed in place and the adapter is notified; the listener and callback
 * classes reach this state through the companion's static accessors. validateAllFields checks
 * every field from top to bottom but scrolls to and focuses only the first one that fails.
 */
package app.redemption.ui

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView

import androidx.fragment.app.Fragment

import quarador.android.a541.R

import api.callback.ApiManager

import app.account.login.BoostUtils

import app.log.Logger

import app.ui.widget.MaskTransformation

import org.apache.commons.validator.routines.EmailValidator

import mobi.quarador.music.standard.application.SysApplication
import mobi.quarador.music.standard.util.extendobject.CustomSpinner
import unnamed.RedemptionClickListener

/**
 * Implements OnFocusChangeListener so the fragment itself is the focus listener for the four text
 * inputs and can validate each one when it loses focus.
 */
class AddressFragment : Fragment(), View.OnFocusChangeListener {

    private lateinit var scrollView: ScrollView
    private lateinit var deliveryNoteView: TextView
    /**
     * Assigned in onCreateView; reading these lateinit views before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var nameInput: EditText
    lateinit var emailInput: EditText
    lateinit var phoneInput: EditText
    lateinit var addressInput: EditText
    lateinit var postalView: TextView
    private lateinit var nameError: TextView
    private lateinit var emailError: TextView
    private lateinit var phoneError: TextView
    private lateinit var addressError: TextView

    private lateinit var provinceLayout: RelativeLayout
    private lateinit var cityLayout: RelativeLayout
    private lateinit var districtLayout: RelativeLayout
    private lateinit var subDistrictLayout: RelativeLayout
    /**
     * CustomSpinner accepts a spinner-events listener in addition to the usual item-selected
     * listener, and onViewCreated sets both on all four spinners.
     */
    private lateinit var provinceSpinner: CustomSpinner
    private lateinit var citySpinner: CustomSpinner
    private lateinit var districtSpinner: CustomSpinner
    private lateinit var subDistrictSpinner: CustomSpinner
    private lateinit var provinceProgress: ProgressBar
    private lateinit var districtProgress: ProgressBar
    private lateinit var provinceError: TextView
    private lateinit var cityError: TextView
    private lateinit var districtError: TextView
    private lateinit var subDistrictError: TextView

    /**
     * These stay null until onViewCreated. resetSpinner and populateSpinner call
     * notifyDataSetChanged through a safe call, so a null adapter is skipped.
     */
    private var provinceAdapter: ArrayAdapter<String>? = null
    private var cityAdapter: ArrayAdapter<String>? = null
    private var districtAdapter: ArrayAdapter<String>? = null
    private var subDistrictAdapter: ArrayAdapter<String>? = null

    /**
     * Each list starts with one empty entry so that spinner position 0 exists before any data
     * arrives. Position 0 is always a placeholder, which is why the get*Name methods reject index
     * 0. The adapters hold these exact list objects, so the code must clear and refill a list
     * rather than assign a new one.
     */
    private var provinces = arrayListOf("")
    private var cities = arrayListOf("")
    private var districts = arrayListOf("")
    private var subDistricts = arrayListOf("")
    /**
     * Name-keyed lookup tables filled by the callback classes through the companion getters and
     * copyMapOf. updatePostalCode reads postalCodeMap by district name and shows only the first
     * entry.
     */
    private var cityMap = HashMap<String, List<String>>()
    private var districtMap = HashMap<String, List<String>>()
    private var postalCodeMap = HashMap<String, List<String>>()
    /**
     * These start empty and are written only through the companion setters setLastProvince,
     * setLastCity and setLastDistrict.
     */
    private var lastProvince = ""
    private var lastCity = ""
    private var lastDistrict = ""

    @JvmField var presenter: RedemptionCallbacks? = null
    private var viewCache: HashMap<*, *>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment machinery attaches the returned view. The !!
        // turns a null inflation result into an immediate exception.
        val root = inflater.inflate(R.layout.redemption_info, container, false)!!
        scrollView = root.findViewById(R.id.scrollView)
        deliveryNoteView = root.findViewById(R.id.tvDeliveryNote)
        nameInput = root.findViewById(R.id.etName)
        emailInput = root.findViewById(R.id.etEmail)
        // A TransformationMethod changes only how the text is displayed. emailInput.text still
        // returns the typed characters, and validateEmail checks those.
        emailInput.transformationMethod = MaskTransformation()
        phoneInput = root.findViewById(R.id.etPhone)

        provinceLayout = root.findViewById(R.id.rlProvince)
        cityLayout = root.findViewById(R.id.rlCity)
        districtLayout = root.findViewById(R.id.rlDistrict)
        subDistrictLayout = root.findViewById(R.id.rlSubDistrict)
        provinceSpinner = root.findViewById(R.id.spProvince)
        citySpinner = root.findViewById(R.id.spCity)
        districtSpinner = root.findViewById(R.id.spDistrict)
        subDistrictSpinner = root.findViewById(R.id.spSubDistrict)
        provinceProgress = root.findViewById(R.id.pbProvince)
        districtProgress = root.findViewById(R.id.pbDistrict)
        addressInput = root.findViewById(R.id.etAddress)
        postalView = root.findViewById(R.id.tvPostal)
        nameError = root.findViewById(R.id.tvErrorName)
        emailError = root.findViewById(R.id.tvErrorEmail)
        phoneError = root.findViewById(R.id.tvErrorPhone)
        provinceError = root.findViewById(R.id.tvErrorProvince)
        cityError = root.findViewById(R.id.tvErrorCity)
        districtError = root.findViewById(R.id.tvErrorDistrict)
        subDistrictError = root.findViewById(R.id.tvErrorSubDistrict)
        addressError = root.findViewById(R.id.tvErrorAddress)

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache?.clear()
    }

    /**
     * Validation runs only when a field loses focus. If the whole form is untouched,
     * showAllEmptyErrors clears every marker and the method returns early, so tabbing through a
     * blank form shows no errors. For example, if email has text and the user leaves an empty name
     * field, the name error is shown.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (!hasFocus) {
            if (showAllEmptyErrors()) {
                return
            }
            // The cast holds because this listener is registered only on the four EditTexts in
            // onViewCreated. Any other id falls through to the empty branch.
            when ((v as EditText).id) {
                R.id.etAddress -> validateRequiredField(addressError, v)
                R.id.etEmail -> validateEmail(v)
                R.id.etName -> validateRequiredField(nameError, v)
                R.id.etPhone -> validateRequiredField(phoneError, v)
                else -> { /* do nothing */ }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart runs each time the fragment becomes visible, so this page-view event is recorded
        // again after returning from the background.
        SysApplication.getInstance().amplitude.trackEvent("RedAddressPV")
    }

    /**
     * Runs after onCreateView, so all lateinit views are bound here. Each error text is the
     * required-field message formatted with its field label; validateEmail may later replace the
     * email message.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        nameError.text = getString(R.string.RedeemFieldIsRequired, getString(R.string.RedeemAddressInputName))
        emailError.text = getString(R.string.RedeemFieldIsRequired, getString(R.string.RedeemAddressInputEmail))
        phoneError.text = getString(R.string.RedeemFieldIsRequired, getString(R.string.RedeemAddressInputPhone))
        provinceError.text = getString(R.string.RedeemFieldIsRequired, getString(R.string.RedeemAddressInputProvince))
        cityError.text = getString(R.string.RedeemFieldIsRequired, getString(R.string.RedeemAddressInputCity))
        districtError.text = getString(R.string.RedeemFieldIsRequired, getString(R.string.RedeemAddressInputDistrict))
        subDistrictError.text = getString(R.string.RedeemFieldIsRequired, getString(R.string.RedeemAddressInputSubdistrict))
        addressError.text = getString(R.string.RedeemFieldIsRequired, getString(R.string.RedeemAddressInputAddress))
        nameInput.onFocusChangeListener = this
        emailInput.onFocusChangeListener = this
        phoneInput.onFocusChangeListener = this
        addressInput.onFocusChangeListener = this

        // The adapters wrap the four lists by reference, which is what lets resetSpinner and
        // populateSpinner refill a list and then notify the adapter.
        provinceAdapter = ArrayAdapter(activity, R.layout.spinner_text_view, provinces)
        cityAdapter = ArrayAdapter(activity, R.layout.spinner_text_view, cities)
        districtAdapter = ArrayAdapter(activity, R.layout.spinner_text_view, districts)
        subDistrictAdapter = ArrayAdapter(activity, R.layout.spinner_text_view, subDistricts)
        provinceSpinner.adapter = provinceAdapter
        citySpinner.adapter = cityAdapter
        districtSpinner.adapter = districtAdapter
        subDistrictSpinner.adapter = subDistrictAdapter
        // All four spinners share one SpinnerEventsListener instance.
        val spinnerEventsListener = SpinnerEventsListener(this)
        provinceSpinner.setSpinnerEventsListener(spinnerEventsListener)
        citySpinner.setSpinnerEventsListener(spinnerEventsListener)
        districtSpinner.setSpinnerEventsListener(spinnerEventsListener)
        subDistrictSpinner.setSpinnerEventsListener(spinnerEventsListener)
        // Each level gets its own item-selected listener class; picking a value at one level
        // drives the loading of the next level there.
        provinceSpinner.onItemSelectedListener = ProvinceSelectedListener(this)
        citySpinner.onItemSelectedListener = CitySelectedListener(this)
        districtSpinner.onItemSelectedListener = DistrictSelectedListener(this)
        subDistrictSpinner.onItemSelectedListener = SubDistrictSelectedListener(this)

        // Only the placeholder entry is present, so the province list still has to be loaded.
        if (provinces.size <= 1) {
            // Every spinner is disabled while the first list loads. A disabled spinner is never
            // flagged by updateSpinnerError, so none of them shows an error in the meantime.
            provinceProgress.visibility = View.VISIBLE
            provinceSpinner.isEnabled = false
            citySpinner.isEnabled = false
            districtSpinner.isEnabled = false
            subDistrictSpinner.isEnabled = false
            // Province, city and district are all passed as null here, whereas fetchDistricts and
            // fetchPostalCode pass the current selection. The response goes through
            // LogisticsAreasCallback to CityListCallback.
            ApiManager.getInstance().memberClient.getUserLogisticsAreas(null, null, null,
                    LogisticsAreasCallback(CityListCallback(this)))
        }

        // Both buttons share RedemptionClickListener and are told apart only by the integer passed
        // with the fragment.
        view.findViewById<View>(R.id.tvPrevious).setOnClickListener(RedemptionClickListener(0, this))
        view.findViewById<View>(R.id.tvConfirm).setOnClickListener(RedemptionClickListener(1, this))
    }

    /**
     * When nothing has focus, a new View is created so there is always an object to take a window
     * token from.
     */
    fun hideKeyboard() {
        (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow((activity?.currentFocus ?: View(activity)).windowToken, 0)
    }

    // When the whole form is still empty, all error markers are cleared instead of validating a single field.
    fun showAllEmptyErrors(): Boolean {
        // Each text is trimmed before the emptiness test, so a field holding only spaces, such as
        // "   ", counts as empty. The method returns true only when all four texts are empty and
        // all four spinners are at position 0.
        val entityResolver = nameInput.text.toString().trim().toString()
        return if (TextUtils.isEmpty(entityResolver)
                && TextUtils.isEmpty(emailInput.text.toString().trim().toString())
                && TextUtils.isEmpty(phoneInput.text.toString().trim().toString())
                && TextUtils.isEmpty(addressInput.text.toString().trim().toString())
                && provinceSpinner.selectedItemPosition == 0
                && citySpinner.selectedItemPosition == 0
                && districtSpinner.selectedItemPosition == 0
                && subDistrictSpinner.selectedItemPosition == 0) {
            setFieldError(false, nameError, nameInput)
            setFieldError(false, emailError, emailInput)
            setFieldError(false, phoneError, phoneInput)
            setFieldError(false, addressError, addressInput)
            setFieldError(false, provinceError, provinceLayout)
            setFieldError(false, cityError, cityLayout)
            setFieldError(false, districtError, districtLayout)
            setFieldError(false, subDistrictError, subDistrictLayout)
            true
        } else false
    }

    /**
     * The index must lie strictly between 0 and the list size. Index 0 is the placeholder, and the
     * upper bound covers a list that shrank while the spinner still reports an old position. For
     * example, with cities ["Please select", "A", "B"] and position 2 the result is "B"; after
     * resetSpinner leaves [""], position 2 gives null. The next three getters follow the same
     * rule.
     */
    fun getProvinceName(): String? {
        val selector = provinceSpinner.selectedItemPosition
        return if (selector <= 0 || selector >= provinces.size) null else provinces[selector]
    }

    fun getCityName(): String? {
        val selector = citySpinner.selectedItemPosition
        return if (selector <= 0 || selector >= cities.size) null else cities[selector]
    }

    fun getDistrictName(): String? {
        val selector = districtSpinner.selectedItemPosition
        return if (selector <= 0 || selector >= districts.size) null else districts[selector]
    }

    fun getSubDistrictName(): String? {
        val selector = subDistrictSpinner.selectedItemPosition
        return if (selector <= 0 || selector >= subDistricts.size) null else subDistricts[selector]
    }

    /**
     * Passes null as the dialog's first text argument; DeliveryConfirmListener receives the button
     * response.
     */
    fun showSkipDeliveryDialog() {
        BoostUtils.showTwoButtonDialog(activity, null,
                getString(R.string.RedeemSkipDelivery), getString(R.string.RedeemSkipDeliveryBack),
                getString(R.string.ok), DeliveryConfirmListener(this))
    }

    /**
     * Sends a request only when province, city and the given district are all non-empty; otherwise
     * nothing is sent and the postal view keeps its text. Unlike fetchDistricts, it shows no
     * progress bar. RegionResultHandler receives the response.
     */
    fun fetchPostalCode(district: String?) {
        val province = getProvinceName()
        val city = getCityName()
        Logger.FOREST.debug("callApiGetPostal - provinceName: $province, cityName: $city, district: $district")
        if (!province.isNullOrEmpty() && !city.isNullOrEmpty() && !district.isNullOrEmpty()) {
            ApiManager.getInstance().memberClient.getUserLogisticsAreas(province, city, district,
                    LogisticsAreasCallback(RegionResultHandler(this)))
        }
    }

    /**
     * The progress bar is shown before the request, and nothing in this method hides it again. The
     * !! cannot throw because isNullOrEmpty has just ruled out null. DistrictsResultHandler
     * receives the response.
     */
    fun fetchDistricts(city: String?) {
        val province = getProvinceName()
        Logger.FOREST.debug("callApiGetDistricts - provinceName: $province, cityName: $city")
        if (!province.isNullOrEmpty() && !city.isNullOrEmpty()) {
            districtProgress.visibility = View.VISIBLE
            ApiManager.getInstance().memberClient.getUserLogisticsAreas(province, city!!, null,
                    LogisticsAreasCallback(DistrictsResultHandler(this)))
        }
    }

    /**
     * Steps run in this order: the list is reduced to its single empty placeholder before the
     * adapter is notified, so setSelection(0) always has a valid position. The spinner is then
     * disabled, which makes updateSpinnerError clear its red marker.
     */
    fun resetSpinner(list: ArrayList<String>, adapter: ArrayAdapter<String>?, spinner: Spinner) {
        list.clear()
        list.add("")
        adapter?.notifyDataSetChanged()
        spinner.setSelection(0)
        spinner.isEnabled = false
        updateSpinnerError(spinner)
    }

    /**
     * Despite the parameter name, this fills any level. Position 0 becomes the "please select"
     * string. With exactly one item, for example ["Jakarta"] giving [placeholder, "Jakarta"],
     * position 1 is selected and the spinner is locked, and the error refresh clears its marker.
     * Otherwise the selection returns to 0 and the spinner is enabled without an error refresh. An
     * empty collection leaves only the placeholder in an enabled spinner, which validation later
     * reports as missing.
     */
    fun populateSpinner(cities: Collection<String>, list: ArrayList<String>, adapter: ArrayAdapter<String>?, spinner: Spinner) {
        list.clear()
        list.add(getString(R.string.RedeemAddressInputPlsSelect))
        list.addAll(ArrayList(cities))
        adapter?.notifyDataSetChanged()
        if (cities.size == 1) {
            spinner.setSelection(1)
            spinner.isEnabled = false
            updateSpinnerError(spinner)
        } else {
            spinner.setSelection(0)
            spinner.isEnabled = true
        }
    }

    /**
     * The target keeps its identity and ends up holding the same entries as origin. Anyone already
     * holding target through a companion getter therefore sees the new content, and the value
     * lists are shared rather than copied.
     */
    fun copyMap(origin: HashMap<String, List<String>>, target: HashMap<String, List<String>>) {
        target.clear()
        target.putAll(origin)
    }

    /**
     * An empty district returns at once. A missing key or an empty code list also leaves the
     * postal view unchanged. For example, ["12345", "12346"] under the district shows "12345".
     */
    fun updatePostalCode(district: String) {
        if (TextUtils.isEmpty(district)) {
            return
        }
        val postalCodes = postalCodeMap[district]
        if (!postalCodes.isNullOrEmpty()) {
            postalView.text = postalCodes[0]
        }
    }

    /**
     * Each check call is the left operand of &&, so it always runs and every error marker is
     * updated. The "&& valid" part only limits scrolling and focusing to the first failure. For
     * example, if email is invalid and phone is empty, both markers show, the view scrolls to the
     * bottom of nameError, email is focused, and the result is false. Each scroll target is the
     * view just above the failing field. For the spinner checks, the keyboard is hidden and no
     * field is focused.
     */
    fun validateAllFields(): Boolean {
        var valid = true
        if (validateRequiredField(nameError, nameInput)) {
            scrollToView(deliveryNoteView, nameInput)
            valid = false
        }
        if (validateEmail(emailInput) && valid) {
            scrollToView(nameError, emailInput)
            valid = false
        }
        if (validateRequiredField(phoneError, phoneInput) && valid) {
            scrollToView(emailError, phoneInput)
            valid = false
        }
        if (updateSpinnerError(provinceSpinner) && valid) {
            hideKeyboard()
            scrollToView(phoneError, null)
            valid = false
        }
        if (updateSpinnerError(citySpinner) && valid) {
            hideKeyboard()
            scrollToView(provinceError, null)
            valid = false
        }
        if (updateSpinnerError(districtSpinner) && valid) {
            hideKeyboard()
            scrollToView(cityError, null)
            valid = false
        }
        if (updateSpinnerError(subDistrictSpinner) && valid) {
            hideKeyboard()
            scrollToView(districtError, null)
            valid = false
        }
        if (validateRequiredField(addressError, addressInput) && valid) {
            scrollToView(subDistrictError, addressInput)
            valid = false
        }
        return valid
    }

    /**
     * The message is chosen first: an empty value gets the required-field text, and anything else
     * gets the not-valid text. The marker is then shown unless the value is non-empty and passes
     * the Apache Commons EmailValidator. A true return means the error is showing.
     */
    private fun validateEmail(view: EditText): Boolean {
        val email = view.text.toString().trim().toString()
        emailError.text = if (TextUtils.isEmpty(email)) getString(R.string.RedeemFieldIsRequired, getString(R.string.RedeemAddressInputEmail)) else getString(R.string.RedeemEmailNotValid)
        return setFieldError(!(!TextUtils.isEmpty(email) && EmailValidator.getInstance().isValid(email)), emailError, view)
    }

    /**
     * Returns true, meaning the error is shown, when the trimmed text is empty.
     */
    private fun validateRequiredField(error: TextView, input: EditText): Boolean {
        val entryString = input.text.toString().trim().toString()
        return setFieldError(TextUtils.isEmpty(entryString), error, input)
    }

    // An enabled spinner still on its first entry counts as missing; unknown spinners report an error.
    fun updateSpinnerError(spinner: Spinner): Boolean = when (spinner.id) {
        R.id.spCity -> setFieldError(spinner.isEnabled && spinner.selectedItemPosition == 0, cityError, cityLayout)
        R.id.spDistrict -> setFieldError(spinner.isEnabled && spinner.selectedItemPosition == 0, districtError, districtLayout)
        R.id.spProvince -> setFieldError(spinner.isEnabled && spinner.selectedItemPosition == 0, provinceError, provinceLayout)
        R.id.spSubDistrict -> setFieldError(spinner.isEnabled && spinner.selectedItemPosition == 0, subDistrictError, subDistrictLayout)
        else -> true
    }

    /**
     * INVISIBLE rather than GONE keeps the error's space in the layout, so showing or hiding a
     * message does not shift the fields below it. The return value equals show, which lets callers
     * treat true as "field failed".
     */
    fun setFieldError(show: Boolean, error: TextView, child: View): Boolean =
            if (show) {
                error.visibility = View.VISIBLE
                child.setBackgroundResource(R.drawable.edit_red_border)
                true
            } else {
                error.visibility = View.INVISIBLE
                child.setBackgroundResource(R.drawable.edit_gray_border)
                false
            }

    /**
     * Scrolls vertically to the bottom coordinate of prev, then clears the current focus before
     * focusing view. With a null view, the method only scrolls and drops focus, as the spinner
     * checks need.
     */
    private fun scrollToView(prev: View, view: View?) {
        scrollView.scrollTo(0, prev.bottom)
        activity?.currentFocus?.clearFocus()
        view?.requestFocus()
    }

    /** Static access to the fragment's views and state for its listener and callback classes. */
    companion object {
        /**
         * Every getter returns the fragment's live object, not a copy, so changes made by a caller
         * alter the fragment's own lists, maps and views.
         */
        @JvmStatic fun getDistricts(fragment: AddressFragment): ArrayList<String> = fragment.districts
        @JvmStatic fun getProvinces(fragment: AddressFragment): ArrayList<String> = fragment.provinces
        @JvmStatic fun getCities(fragment: AddressFragment): ArrayList<String> = fragment.cities
        @JvmStatic fun getSubDistricts(fragment: AddressFragment): ArrayList<String> = fragment.subDistricts
        @JvmStatic fun getPostalView(fragment: AddressFragment): TextView = fragment.postalView
        @JvmStatic fun getSubDistrictSpinner(fragment: AddressFragment): CustomSpinner = fragment.subDistrictSpinner
        @JvmStatic fun getSubDistrictAdapter(fragment: AddressFragment): ArrayAdapter<String>? = fragment.subDistrictAdapter
        @JvmStatic fun getDistrictSpinner(fragment: AddressFragment): CustomSpinner = fragment.districtSpinner
        @JvmStatic fun getDistrictAdapter(fragment: AddressFragment): ArrayAdapter<String>? = fragment.districtAdapter
        @JvmStatic fun getLastProvince(fragment: AddressFragment): String = fragment.lastProvince
        @JvmStatic fun getLastDistrict(fragment: AddressFragment): String = fragment.lastDistrict
        @JvmStatic fun getLastCity(fragment: AddressFragment): String = fragment.lastCity
        @JvmStatic fun getDistrictMap(fragment: AddressFragment): HashMap<String, List<String>> = fragment.districtMap
        @JvmStatic fun getCitySpinner(fragment: AddressFragment): CustomSpinner = fragment.citySpinner
        @JvmStatic fun getCityMap(fragment: AddressFragment): HashMap<String, List<String>> = fragment.cityMap
        @JvmStatic fun getCityAdapter(fragment: AddressFragment): ArrayAdapter<String>? = fragment.cityAdapter
        @JvmStatic fun getSubDistrictLayout(fragment: AddressFragment): RelativeLayout = fragment.subDistrictLayout
        @JvmStatic fun getSubDistrictError(fragment: AddressFragment): TextView = fragment.subDistrictError
        @JvmStatic fun getProvinceSpinner(fragment: AddressFragment): CustomSpinner = fragment.provinceSpinner
        @JvmStatic fun getProvinceProgress(fragment: AddressFragment): ProgressBar = fragment.provinceProgress
        @JvmStatic fun getProvinceLayout(fragment: AddressFragment): RelativeLayout = fragment.provinceLayout
        @JvmStatic fun getProvinceError(fragment: AddressFragment): TextView = fragment.provinceError
        @JvmStatic fun getProvinceAdapter(fragment: AddressFragment): ArrayAdapter<String>? = fragment.provinceAdapter
        @JvmStatic fun getPresenter(fragment: AddressFragment): RedemptionCallbacks? = fragment.presenter
        @JvmStatic fun getPostalCodeMap(fragment: AddressFragment): HashMap<String, List<String>> = fragment.postalCodeMap
        @JvmStatic fun getDistrictProgress(fragment: AddressFragment): ProgressBar = fragment.districtProgress
        @JvmStatic fun getDistrictLayout(fragment: AddressFragment): RelativeLayout = fragment.districtLayout
        @JvmStatic fun getDistrictError(fragment: AddressFragment): TextView = fragment.districtError
        @JvmStatic fun getCityLayout(fragment: AddressFragment): RelativeLayout = fragment.cityLayout
        @JvmStatic fun getCityError(fragment: AddressFragment): TextView = fragment.cityError
        @JvmStatic fun setLastProvince(fragment: AddressFragment, value: String) { fragment.lastProvince = value }
        @JvmStatic fun setLastCity(fragment: AddressFragment, value: String) { fragment.lastCity = value }
        @JvmStatic fun setLastDistrict(fragment: AddressFragment, value: String) { fragment.lastDistrict = value }
        /**
         * This and the following accessors forward directly to the instance methods of the same
         * purpose.
         */
        @JvmStatic fun resetSpinnerOf(fragment: AddressFragment, list: ArrayList<String>, adapter: ArrayAdapter<String>?, spinner: Spinner) = fragment.resetSpinner(list, adapter, spinner)
        @JvmStatic fun populateSpinnerOf(fragment: AddressFragment, items: Collection<String>, list: ArrayList<String>, adapter: ArrayAdapter<String>?, spinner: Spinner) = fragment.populateSpinner(items, list, adapter, spinner)
        @JvmStatic fun setFieldErrorOf(fragment: AddressFragment, show: Boolean, error: TextView, child: View): Boolean = fragment.setFieldError(show, error, child)
        @JvmStatic fun copyMapOf(fragment: AddressFragment, origin: HashMap<String, List<String>>, target: HashMap<String, List<String>>) = fragment.copyMap(origin, target)
        /**
         * A null district becomes an empty string, which updatePostalCode treats as nothing to do.
         */
        @JvmStatic fun refreshPostalCode(fragment: AddressFragment, district: String?) = fragment.updatePostalCode(district ?: "")
        @JvmStatic fun getSelectedSubDistrict(fragment: AddressFragment): String? = fragment.getSubDistrictName()
        @JvmStatic fun fetchPostalCode(fragment: AddressFragment, district: String?) = fragment.fetchPostalCode(district)
        @JvmStatic fun fetchDistricts(fragment: AddressFragment, city: String?) = fragment.fetchDistricts(city)
    }
}
