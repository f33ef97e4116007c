package io.swagger.client.billing.model;

import com.google.gson.annotations.SerializedName;
import app.advertising.StringUtils;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

/**
 * the product price
 */
@ApiModel(description = "the product price")

public class BillingProductPrice {
  
  /**
   * BigDecimal holds decimal amounts such as 0.99 exactly, with no binary floating-point rounding.
   */
  @SerializedName("price")
  public BigDecimal price = null;

  /**
   * Free text. Nothing here enforces that it is USD, though the getter's description says only USD
   * is used.
   */
  @SerializedName("currencyCode")
  public String currencyCode = null;

  /**
   * the currency code. Currently only USD is used.
   * @return currencyCode
   **/
  @ApiModelProperty(value = "the currency code. Currently only USD is used.")
  public String getCurrencyCode() {
    return currencyCode;
  }

  /**
   * the product price in USD
   * @return price
   **/
  @ApiModelProperty(value = "the product price in USD")
  public BigDecimal getPrice() {
    return price;
  }

  /**
   * Get hashCode
   * @return hashCode
   **/
  @Override
  public int hashCode() {
    // Must hash the same two fields that equals compares, so that equal prices hash alike.
    return StringUtils.hash(price, currencyCode);
  }

  public void setCurrencyCode(String currencyCode) {
    this.currencyCode = currencyCode;
  }

  public void setPrice(BigDecimal price) {
    this.price = price;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class BillingProductPrice {\n");
    
    sb.append("    price: ").append(toIndentedString(price)).append("\n");
    sb.append("    currencyCode: ").append(toIndentedString(currencyCode)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  public BillingProductPrice currencyCode(String currencyCode) {
    this.currencyCode = currencyCode;
    return this;
  }

  public BillingProductPrice price(BigDecimal price) {
    this.price = price;
    return this;
  }

  
  /**
   * Compare product price object
   * @return true if the specified objects are equal
   */
  @Override
  public boolean equals(Object obj){
  	    if (obj == this) {
  	        return true;
  	    }
  	    // The exact class check rejects subclasses and null.
  	    if ((obj == null) || (obj.getClass() != BillingProductPrice.class)){
  	        return false;
  	    }
  	    
  	    BillingProductPrice productPrice = (BillingProductPrice) obj;
  	    if( !StringUtils.equal((Object) this.price, (Object) productPrice.price ) ||
  	    	!StringUtils.equal((Object) this.currencyCode , (Object) productPrice.currencyCode ) ){
  	    	return false;
  	    }
  	    return true;
  }

}
