/*
 * Holds one billing product as a Gson-bound data object. JSON keys map onto the public fields
 * through @SerializedName, and each of the three nested enums carries its own TypeAdapter that
 * turns a wire string into a constant and back. Values arrive in one of three ways: Gson fills the
 * fields directly, the plain setters assign them, or the fluent methods assign and return this so
 * calls can be chained. equals and hashCode use the same eight fields, so a field added to one
 * must be added to the other. toString prints every field on its own indented line.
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
import java.util.List;

/**
 * The product information.
 */
@ApiModel(description = "The product information.")

public class BillingProduct {
  
  /**
   * All fields are public and start as null, so a JSON key that is absent leaves the field null,
   * and the getters return that null rather than a default.
   */
  @SerializedName("productId")
  public Long productId = null;

  @SerializedName("forumId")
  public String forumId = null;

  @SerializedName("productName")
  public String productName = null;

  /**
   * the product type
   */
  @JsonAdapter(ProductTypeEnum.Adapter.class)
  public enum ProductTypeEnum {
    /**
     * Each constant's value is the exact string sent on the wire, and fromValue matches it
     * case-sensitively, so "credit" matches no constant.
     */
    CREDIT("CREDIT"), SUBSCRIPTION("SUBSCRIPTION"), SUBSCRIPTION_GOODS("SUBSCRIPTION_GOODS");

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
     * Scans values() in declaration order and returns null instead of throwing when nothing
     * matches, including when v is null, because equals(null) is false. Example:
     * fromValue("SUBSCRIPTION") returns SUBSCRIPTION, while fromValue("BOOK") returns null.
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
           // Writes the stored wire string rather than name(); the two are identical for every
           // constant here.
           writer.value(enumeration.getValue());
      }

      @Override
      public ProductTypeEnum read(com.google.gson.stream.JsonReader reader) throws IOException {       
        // nextString also accepts a JSON number token and returns its text, which then matches no
        // constant.
        Object value = reader.nextString();
        
        // An unrecognized string yields null, so an unknown product type from the server leaves
        // productType null instead of failing the whole parse.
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
     * Uses the same lookup and adapter pattern as ProductTypeEnum: exact string match, with null
     * for an unknown value.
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

  /**
   * Gson applies this adapter to each element of labelTypes separately, so one unknown label
   * becomes a null entry inside the list while the other labels still parse.
   */
  @JsonAdapter(LabelTypesEnum.Adapter.class)
  public enum LabelTypesEnum {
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
   * The setter and the fluent method store the given list by reference, and addLabelTypesItem
   * appends into whatever list is held at that moment.
   */
  @SerializedName("labelTypes")
  public List<LabelTypesEnum> labelTypes = null;

  /**
   * Boxed Integer, so a missing credit stays null and is told apart from an explicit 0.
   */
  @SerializedName("productCredit")
  public Integer productCredit = null;

  /**
   * Kept as the raw JSON string; nothing in this class parses or checks its format.
   */
  @SerializedName("initialDuration")
  public String initialDuration = null;

  /**
   * name of the artist's forum
   * @return forumId
   **/
  @ApiModelProperty(value = "name of the artist's forum")
  public String getForumId() {
    return forumId;
  }

  /**
   * the subscription product's duration.
   * @return initialDuration
   **/
  @ApiModelProperty(value = "the subscription product's duration.")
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
   * Get hashCode
   * @return hashCode
   **/
  @Override
  public int hashCode() {
    // Covers exactly the fields that equals compares, which keeps objects that equals treats as
    // equal hashing to the same value.
    return StringUtils.hash(productId, forumId, productName, productType, purchaseType, labelTypes, productCredit, initialDuration);
  }

  /**
   * Setters assign directly with no validation; passing null clears the field.
   */
  public void setForumId(String forumId) {
    this.forumId = forumId;
  }

  public void setInitialDuration(String initialDuration) {
    this.initialDuration = initialDuration;
  }

  public void setLabelTypes(List<LabelTypesEnum> labelTypes) {
    this.labelTypes = labelTypes;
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

  public void setProductType(ProductTypeEnum productType) {
    this.productType = productType;
  }

  public void setPurchaseType(PurchaseTypeEnum purchaseType) {
    this.purchaseType = purchaseType;
  }

  /**
   * Produces a multi-line block. For example, productId 7 and a null forumId print as "
   * productId: 7" and "    forumId: null" between the header line and the closing brace, and
   * labelTypes prints through List.toString, such as [CREDIT, SUBSCRIPTION], because each enum's
   * toString returns its value.
   */
  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class BillingProduct {\n");
    
    sb.append("    productId: ").append(toIndentedString(productId)).append("\n");
    sb.append("    forumId: ").append(toIndentedString(forumId)).append("\n");
    sb.append("    productName: ").append(toIndentedString(productName)).append("\n");
    sb.append("    productType: ").append(toIndentedString(productType)).append("\n");
    sb.append("    purchaseType: ").append(toIndentedString(purchaseType)).append("\n");
    sb.append("    labelTypes: ").append(toIndentedString(labelTypes)).append("\n");
    sb.append("    productCredit: ").append(toIndentedString(productCredit)).append("\n");
    sb.append("    initialDuration: ").append(toIndentedString(initialDuration)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // A null field becomes the literal text null, so the append chain never dereferences a missing
    // value.
    if (o == null) {
      return "null";
    }
    // Indents the continuation lines of a nested multi-line value. A value printing as "x",
    // newline, "y" becomes "x", newline, four spaces, "y", so its lines sit under the field label.
    return o.toString().replace("\n", "\n    ");
  }

  /**
   * Creates an ArrayList only on first use, when labelTypes is null. Otherwise it appends into the
   * existing list, which may be the same list object a caller passed earlier to setLabelTypes or
   * labelTypes.
   */
  public BillingProduct addLabelTypesItem(LabelTypesEnum labelTypesItem) {
    if (this.labelTypes == null) {
      this.labelTypes = new ArrayList<LabelTypesEnum>();
    }
    this.labelTypes.add(labelTypesItem);
    return this;
  }

  /**
   * Fluent counterpart of setForumId: the same assignment, but it returns this so calls chain, as
   * in new BillingProduct().productId(1L).forumId("f").
   */
  public BillingProduct forumId(String forumId) {
    this.forumId = forumId;
    return this;
  }

  public BillingProduct initialDuration(String initialDuration) {
    this.initialDuration = initialDuration;
    return this;
  }

  public BillingProduct labelTypes(List<LabelTypesEnum> labelTypes) {
    this.labelTypes = labelTypes;
    return this;
  }

  public BillingProduct productCredit(Integer productCredit) {
    this.productCredit = productCredit;
    return this;
  }

  public BillingProduct productId(Long productId) {
    this.productId = productId;
    return this;
  }

  public BillingProduct productName(String productName) {
    this.productName = productName;
    return this;
  }

  public BillingProduct productType(ProductTypeEnum productType) {
    this.productType = productType;
    return this;
  }

  public BillingProduct purchaseType(PurchaseTypeEnum purchaseType) {
    this.purchaseType = purchaseType;
    return this;
  }

  
  /**
   * Compare product object
   * @return true if the specified objects are equal
   */
  @Override
  public boolean equals(Object obj){
	    // Identity check first, so comparing an object with itself skips every field comparison.
	    if (obj == this) {
	        return true;
	    }
	    // Compares the exact class, so a subclass instance is never equal to a BillingProduct even
	    // when every field matches, and equals stays symmetric.
	    if ((obj == null) || (obj.getClass() != BillingProduct.class)){
	        return false;
	    }
	    
	    BillingProduct product = (BillingProduct) obj;
	    // The first mismatching field short-circuits to false. The field set here must stay in
	    // step with hashCode.
	    if( !StringUtils.equal((Object) this.productId, (Object) product.productId ) ||
	    	!StringUtils.equal((Object) this.forumId , (Object) product.forumId ) ||
	    	!StringUtils.equal((Object) this.productName, (Object) product.productName ) ||
	    	!StringUtils.equal((Object) this.productType , (Object) product.productType ) ||
	    	!StringUtils.equal((Object) this.purchaseType , (Object) product.purchaseType ) ||
	    	!StringUtils.equal((Object) this.labelTypes , (Object) product.labelTypes ) ||
	    	!StringUtils.equal((Object) this.productCredit , (Object) product.productCredit) ||
	    	!StringUtils.equal((Object) this.initialDuration , (Object) product.initialDuration ) ){
	    	return false;
	    }
	    return true;
	    
	}
}
