/*
 * Holds the full detail of one billing product as a Gson-bound data object. It has the same core
 * fields as BillingProduct plus a product code, a single price, per-country prices keyed by
 * string, trial and grace durations, and a list of payment methods. The nested enums convert wire
 * strings through their own TypeAdapters, and an unknown string becomes null. Collections can be
 * set whole or grown one entry at a time through add and put methods that create the container on
 * first use. equals and hashCode cover the same fourteen fields, and toString prints each field on
 * an indented line, nesting BillingProductPrice's own multi-line output.
 */
package io.swagger.client.billing.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonWriter;
import app.advertising.StringUtils;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The product detail information.
 */
@ApiModel(description = "The product detail information.")

public class BillingProductDetail {
  
  /**
   * Every field is public and starts as null, so a JSON key that is absent leaves it null, and the
   * getters return that null unchanged.
   */
  @SerializedName("productId")
  public Long productId = null;

  @SerializedName("forumId")
  public String forumId = null;

  @SerializedName("productName")
  public String productName = null;

  @SerializedName("productCode")
  public String productCode = null;

  /**
   * the product type
   */
  @JsonAdapter(ProductTypeEnum.Adapter.class)
  public enum ProductTypeEnum {
    /**
     * This enum has only two constants, unlike BillingProduct's ProductTypeEnum, so a productType
     * of SUBSCRIPTION_GOODS in JSON reads back as null in this class. The two enums are distinct
     * types, so a value passes between the classes only by converting it through getValue and
     * fromValue.
     */
    CREDIT("CREDIT"), SUBSCRIPTION("SUBSCRIPTION");

    public String value;

    ProductTypeEnum(String v) {
      value = v;
    }

    public String getValue() {
      return value;
    }

    @Override
    public String toString() {
      return String.valueOf(value);
    }

    /**
     * Scans the constants in order and returns null when none matches, including for a null
     * argument. Example: fromValue("CREDIT") returns CREDIT, while fromValue("SUBSCRIPTION_GOODS")
     * returns null.
     */
    public static ProductTypeEnum fromValue(String v) {
      
      for (ProductTypeEnum b : ProductTypeEnum.values()) {
        if (String.valueOf(b.value).equals(v)) {
          return b;
        }
      }
      return null;
    }

    public static class Adapter extends TypeAdapter<ProductTypeEnum> {
      @Override
      public void write(JsonWriter writer, ProductTypeEnum enumeration) throws IOException {       
           // Writes the stored wire string, which for every constant here equals the constant's
           // name.
           writer.value(enumeration.getValue());
      }

      @Override
      public ProductTypeEnum read(com.google.gson.stream.JsonReader reader) throws IOException {       
        // nextString also accepts a numeric token and returns its text, which then matches no
        // constant.
        Object value = reader.nextString();
        
        // An unknown string yields null rather than an exception, so the rest of the object still
        // parses.
        return ProductTypeEnum.fromValue(String.valueOf(value));
      }
    }
  }

  @SerializedName("productType")
  public ProductTypeEnum productType = null;
  /**
   * the purchase type
   */
  @JsonAdapter(PurchaseTypeEnum.Adapter.class)
  public enum PurchaseTypeEnum {
    /**
     * Uses the same exact-match lookup and adapter pattern as ProductTypeEnum, with the same three
     * constants as the purchase type in BillingProduct.
     */
    CONSUMABLE("CONSUMABLE"), RENEWABLE_SUBSCRIPTION("RENEWABLE_SUBSCRIPTION"), NON_RENEWABLE_SUBSCRIPTION("NON_RENEWABLE_SUBSCRIPTION");

    public String value;

    PurchaseTypeEnum(String v) {
      value = v;
    }

    public String getValue() {
      return value;
    }

    @Override
    public String toString() {
      return String.valueOf(value);
    }

    public static PurchaseTypeEnum fromValue(String v) {
      for (PurchaseTypeEnum b : PurchaseTypeEnum.values()) {
        if (String.valueOf(b.value).equals(v)) {
          return b;
        }
      }
      return null;
    }

    public static class Adapter extends TypeAdapter<PurchaseTypeEnum> {
      @Override
      public void write(JsonWriter writer, PurchaseTypeEnum enumeration) throws IOException {     
           writer.value(enumeration.getValue());
      }

      @Override
      public PurchaseTypeEnum read(com.google.gson.stream.JsonReader reader) throws IOException {       
        Object value = reader.nextString();
        
        return PurchaseTypeEnum.fromValue(String.valueOf(value));
      }
    }
  }

  @SerializedName("purchaseType")
  public PurchaseTypeEnum purchaseType = null;

  @JsonAdapter(LabelTypesEnum.Adapter.class)
  public enum LabelTypesEnum {
    /**
     * Gson applies this adapter to each element of labelTypes separately, so an unrecognized label
     * becomes a null element while its neighbours still parse.
     */
    DIGITAL_CONTENT("DIGITAL_CONTENT"), PHYSICAL_CONTENT("PHYSICAL_CONTENT"), CREDIT("CREDIT"), SUBSCRIPTION("SUBSCRIPTION");

    public String value;

    LabelTypesEnum(String v) {
      value = v;
    }

    public String getValue() {
      return value;
    }

    @Override
    public String toString() {
      return String.valueOf(value);
    }

    public static LabelTypesEnum fromValue(String v) {
      
      for (LabelTypesEnum b : LabelTypesEnum.values()) {
        if (String.valueOf(b.value).equals(v)) {
          return b;
        }
      }
      return null;
    }

    public static class Adapter extends TypeAdapter<LabelTypesEnum> {
      @Override
      public void write(JsonWriter writer, LabelTypesEnum enumeration) throws IOException {       
           writer.value(enumeration.getValue());
      }

      @Override
      public LabelTypesEnum read(com.google.gson.stream.JsonReader reader) throws IOException {       
        Object value = reader.nextString();
        
        return LabelTypesEnum.fromValue(String.valueOf(value));
      }
    }
  }

  /**
   * The setter and the fluent method store the caller's list by reference, and addLabelTypesItem
   * appends into whatever list is held.
   */
  @SerializedName("labelTypes")
  public List<LabelTypesEnum> labelTypes = null;

  /**
   * A single BillingProductPrice object. equals below compares it as a whole, and toString prints
   * it through BillingProductPrice.toString, whose lines toIndentedString indents one level
   * deeper.
   */
  @SerializedName("productPrice")
  public BillingProductPrice productPrice = null;

  /**
   * Keys are the plain strings from the JSON object. When the key is absent from the JSON, the map
   * stays null until putCountryProductPricesItem creates one.
   */
  @SerializedName("countryProductPrices")
  public Map<String, BillingProductPrice> countryProductPrices = null;

  /**
   * Boxed Integer, so a missing credit stays null and is told apart from an explicit 0.
   */
  @SerializedName("productCredit")
  public Integer productCredit = null;

  /**
   * Kept as the raw JSON string; the getter's documentation names ISO 8601, but nothing in this
   * class parses or checks the format, and the same holds for trialDuration and graceDuration.
   */
  @SerializedName("initialDuration")
  public String initialDuration = null;

  @SerializedName("trialDuration")
  public String trialDuration = null;

  @SerializedName("graceDuration")
  public String graceDuration = null;

  /**
   * Holds BillingPaymentMethod objects exactly as Gson or the caller supplies them;
   * addPaymentMethodsItem grows this same list.
   */
  @SerializedName("paymentMethods")
  public List<BillingPaymentMethod> paymentMethods = null;

  /**
   * Get countryProductPrices
   * @return countryProductPrices
   **/
  @ApiModelProperty(value = "")
  public Map<String, BillingProductPrice> getCountryProductPrices() {
    return countryProductPrices;
  }

  /**
   * name of the artist's forum
   * @return forumId
   **/
  @ApiModelProperty(value = "name of the artist's forum")
  public String getForumId() {
    return forumId;
  }

  /**
   * grace duration, use ISO 8601 format
   * @return graceDuration
   **/
  @ApiModelProperty(value = "grace duration, use ISO 8601 format")
  public String getGraceDuration() {
    return graceDuration;
  }

  /**
   * subscription duration, use ISO 8601 format
   * @return initialDuration
   **/
  @ApiModelProperty(value = "subscription duration, use ISO 8601 format")
  public String getInitialDuration() {
    return initialDuration;
  }

  /**
   * Get labelTypes
   * @return labelTypes
   **/
  @ApiModelProperty(value = "")
  public List<LabelTypesEnum> getLabelTypes() {
    return labelTypes;
  }

  /**
   * Get paymentMethods
   * @return paymentMethods
   **/
  @ApiModelProperty(value = "")
  public List<BillingPaymentMethod> getPaymentMethods() {
    return paymentMethods;
  }

  /**
   * the product code
   * @return productCode
   **/
  @ApiModelProperty(value = "the product code")
  public String getProductCode() {
    return productCode;
  }

  /**
   * The product credit
   * @return productCredit
   **/
  @ApiModelProperty(value = "The product credit")
  public Integer getProductCredit() {
    return productCredit;
  }

  /**
   * The product id
   * @return productId
   **/
  @ApiModelProperty(value = "The product id")
  public Long getProductId() {
    return productId;
  }

  /**
   * the product name
   * @return productName
   **/
  @ApiModelProperty(value = "the product name")
  public String getProductName() {
    return productName;
  }

  /**
   * Get productPrice
   * @return productPrice
   **/
  @ApiModelProperty(value = "")
  public BillingProductPrice getProductPrice() {
    return productPrice;
  }

  /**
   * the product type
   * @return productType
   **/
  @ApiModelProperty(value = "the product type")
  public ProductTypeEnum getProductType() {
    return productType;
  }

  /**
   * the purchase type
   * @return purchaseType
   **/
  @ApiModelProperty(value = "the purchase type")
  public PurchaseTypeEnum getPurchaseType() {
    return purchaseType;
  }

  /**
   * free trial duration, use ISO 8601 format
   * @return trialDuration
   **/
  @ApiModelProperty(value = "free trial duration, use ISO 8601 format")
  public String getTrialDuration() {
    return trialDuration;
  }

  /**
   * Get hashCode
   * @return hashCode
   **/
  @Override
  public int hashCode() {
    // Combines exactly the fourteen fields that equals compares, so objects that equals treats as
    // equal get the same hash; a new field must be added to both.
    return StringUtils.hash(productId, forumId, productName, productCode, productType, purchaseType, labelTypes, productPrice, countryProductPrices, productCredit, initialDuration, trialDuration, graceDuration, paymentMethods);
  }

  /**
   * Setters assign directly with no validation or copying, and passing null clears the field.
   */
  public void setCountryProductPrices(Map<String, BillingProductPrice> countryProductPrices) {
    this.countryProductPrices = countryProductPrices;
  }

  public void setForumId(String forumId) {
    this.forumId = forumId;
  }

  public void setGraceDuration(String graceDuration) {
    this.graceDuration = graceDuration;
  }

  public void setInitialDuration(String initialDuration) {
    this.initialDuration = initialDuration;
  }

  public void setLabelTypes(List<LabelTypesEnum> labelTypes) {
    this.labelTypes = labelTypes;
  }

  public void setPaymentMethods(List<BillingPaymentMethod> paymentMethods) {
    this.paymentMethods = paymentMethods;
  }

  public void setProductCode(String productCode) {
    this.productCode = productCode;
  }

  public void setProductCredit(Integer productCredit) {
    this.productCredit = productCredit;
  }

  public void setProductId(Long productId) {
    this.productId = productId;
  }

  public void setProductName(String productName) {
    this.productName = productName;
  }

  public void setProductPrice(BillingProductPrice productPrice) {
    this.productPrice = productPrice;
  }

  public void setProductType(ProductTypeEnum productType) {
    this.productType = productType;
  }

  public void setPurchaseType(PurchaseTypeEnum purchaseType) {
    this.purchaseType = purchaseType;
  }

  public void setTrialDuration(String trialDuration) {
    this.trialDuration = trialDuration;
  }

  /**
   * Prints one line per field in declaration order. Nested values keep their own layout:
   * productPrice prints its inner "price:" and "currencyCode:" lines indented beneath "
   * productPrice: class BillingProductPrice {".
   */
  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    // The header and the closing brace frame the field lines, so the whole object prints as one
    // block that a parent toString can indent again.
    sb.append("class BillingProductDetail {\n");
    
    sb.append("    productId: ").append(toIndentedString(productId)).append("\n");
    sb.append("    forumId: ").append(toIndentedString(forumId)).append("\n");
    sb.append("    productName: ").append(toIndentedString(productName)).append("\n");
    sb.append("    productCode: ").append(toIndentedString(productCode)).append("\n");
    sb.append("    productType: ").append(toIndentedString(productType)).append("\n");
    sb.append("    purchaseType: ").append(toIndentedString(purchaseType)).append("\n");
    sb.append("    labelTypes: ").append(toIndentedString(labelTypes)).append("\n");
    sb.append("    productPrice: ").append(toIndentedString(productPrice)).append("\n");
    sb.append("    countryProductPrices: ").append(toIndentedString(countryProductPrices)).append("\n");
    sb.append("    productCredit: ").append(toIndentedString(productCredit)).append("\n");
    sb.append("    initialDuration: ").append(toIndentedString(initialDuration)).append("\n");
    sb.append("    trialDuration: ").append(toIndentedString(trialDuration)).append("\n");
    sb.append("    graceDuration: ").append(toIndentedString(graceDuration)).append("\n");
    sb.append("    paymentMethods: ").append(toIndentedString(paymentMethods)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // A null field prints as the literal text null, so no field value is ever dereferenced when
    // missing.
    if (o == null) {
      return "null";
    }
    // Indents every continuation line by four spaces. For example, BillingProductPrice's
    // three-line output becomes a block whose inner lines sit four spaces deeper than the
    // productPrice label.
    return o.toString().replace("\n", "\n    ");
  }

  /**
   * Creates an ArrayList on first use when labelTypes is null. Otherwise it appends into the
   * existing list, which may be one a caller passed in earlier.
   */
  public BillingProductDetail addLabelTypesItem(LabelTypesEnum labelTypesItem) {
    if (this.labelTypes == null) {
      this.labelTypes = new ArrayList<LabelTypesEnum>();
    }
    this.labelTypes.add(labelTypesItem);
    return this;
  }

  /**
   * Fluent counterpart of setCountryProductPrices: it stores the given map by reference and
   * returns this for chaining.
   */
  public BillingProductDetail countryProductPrices(Map<String, BillingProductPrice> countryProductPrices) {
    this.countryProductPrices = countryProductPrices;
    return this;
  }

  public BillingProductDetail forumId(String forumId) {
    this.forumId = forumId;
    return this;
  }

  public BillingProductDetail graceDuration(String graceDuration) {
    this.graceDuration = graceDuration;
    return this;
  }

  public BillingProductDetail initialDuration(String initialDuration) {
    this.initialDuration = initialDuration;
    return this;
  }

  public BillingProductDetail labelTypes(List<LabelTypesEnum> labelTypes) {
    this.labelTypes = labelTypes;
    return this;
  }

  /**
   * Lazily creates the list on the first call, so new
   * BillingProductDetail().addPaymentMethodsItem(a).addPaymentMethodsItem(b) leaves a two-element
   * list [a, b] in call order.
   */
  public BillingProductDetail addPaymentMethodsItem(BillingPaymentMethod paymentMethodsItem) {
    if (this.paymentMethods == null) {
      this.paymentMethods = new ArrayList<BillingPaymentMethod>();
    }
    this.paymentMethods.add(paymentMethodsItem);
    return this;
  }

  public BillingProductDetail paymentMethods(List<BillingPaymentMethod> paymentMethods) {
    this.paymentMethods = paymentMethods;
    return this;
  }

  public BillingProductDetail productCode(String productCode) {
    this.productCode = productCode;
    return this;
  }

  public BillingProductDetail productCredit(Integer productCredit) {
    this.productCredit = productCredit;
    return this;
  }

  public BillingProductDetail productId(Long productId) {
    this.productId = productId;
    return this;
  }

  public BillingProductDetail productName(String productName) {
    this.productName = productName;
    return this;
  }

  public BillingProductDetail productPrice(BillingProductPrice productPrice) {
    this.productPrice = productPrice;
    return this;
  }

  public BillingProductDetail productType(ProductTypeEnum productType) {
    this.productType = productType;
    return this;
  }

  public BillingProductDetail purchaseType(PurchaseTypeEnum purchaseType) {
    this.purchaseType = purchaseType;
    return this;
  }

  /**
   * Creates a HashMap on first use. A repeated key replaces the earlier price, because Map.put
   * overwrites, so putting key "k" twice keeps only the second BillingProductPrice.
   */
  public BillingProductDetail putCountryProductPricesItem(String key, BillingProductPrice countryProductPricesItem) {
    if (this.countryProductPrices == null) {
      this.countryProductPrices = new HashMap<String, BillingProductPrice>();
    }
    this.countryProductPrices.put(key, countryProductPricesItem);
    return this;
  }

  public BillingProductDetail trialDuration(String trialDuration) {
    this.trialDuration = trialDuration;
    return this;
  }

  /**
   * Compare product detail object
   * @return true if the specified objects are equal
   */
  @Override
  public boolean equals(Object obj){
	    // Identity check first, so comparing an object with itself skips all fourteen field
	    // comparisons.
	    if (obj == this) {
	        return true;
	    }
	    // Compares the exact class, so neither a subclass nor a BillingProduct with matching
	    // fields is ever equal to a BillingProductDetail.
	    if ((obj == null) || (obj.getClass() != BillingProductDetail.class)){
	        return false;
	    }
	    
	    BillingProductDetail detail = (BillingProductDetail) obj;
	    // The first mismatching field short-circuits to false. productPrice and
	    // countryProductPrices are compared as whole objects, so a price differing in any of its
	    // own fields makes the details unequal.
	    if( !StringUtils.equal((Object) this.productId, (Object) detail.productId ) ||
	    	!StringUtils.equal((Object) this.forumId , (Object) detail.forumId ) ||
	    	!StringUtils.equal((Object) this.productName, (Object) detail.productName ) ||
	    	!StringUtils.equal((Object) this.productCode, (Object) detail.productCode ) ||
	    	!StringUtils.equal((Object) this.productType , (Object) detail.productType ) ||
	    	!StringUtils.equal((Object) this.purchaseType , (Object) detail.purchaseType ) ||
	    	!StringUtils.equal((Object) this.labelTypes , (Object) detail.labelTypes ) ||
	    	!StringUtils.equal(this.productPrice , detail.productPrice ) ||
	    	!StringUtils.equal(this.countryProductPrices , detail.countryProductPrices ) ||
	    	!StringUtils.equal((Object) this.productCredit , (Object) detail.productCredit) ||
	    	!StringUtils.equal((Object) this.initialDuration , (Object) detail.initialDuration ) ||
	    	!StringUtils.equal((Object) this.trialDuration , (Object) detail.trialDuration ) ||
	    	!StringUtils.equal((Object) this.graceDuration , (Object) detail.graceDuration ) ||
	    	!StringUtils.equal((Object) this.paymentMethods , (Object) detail.paymentMethods ) ){
	    	return false;
	    }
	    return true;
	}
}
