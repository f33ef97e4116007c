/*
 * Holds one purchasable product's display text, prices and billing ids as public fields. The
 * constructor fills only description, USD price, name and hearts, leaving every other field at its
 * default until it is set directly.
 */
package model.feed;

import io.swagger.client.billing.model.BillingProductPrice;

import java.util.Map;

/**
 * Purchasable product entity
 */
public class PurchaseBean {
  public String sku;
  public String description;
  public String productCode;
  public String priceUSD;
  public String productName;
  public int hearts;
  public String currency;
  public String localPrice;
  public boolean purchasing;
  public long productId;
  public long methodId;
  /**
   * Billing prices keyed by string; within this class only toString reads this map.
   */
  public Map<String, BillingProductPrice> countryPriceMap;
  public String initialDuration;
  public String freeTrialPeriod;

  public void setPurchasing(final boolean purchasing) {
    this.purchasing = purchasing;
  }

  public PurchaseBean(final String description, final String priceUSD, final String productName,
      final int hearts) {
    this.description = description;
    this.priceUSD = priceUSD;
    this.productName = productName;
    this.hearts = hearts;
  }

  public String getProductName() {
    return productName;
  }

  /**
   * Leaves out sku and productCode.
   */
  @Override
  public String toString() {
    return "PurchaseBean{description='" + description + '\''
        + ", priceUSD='" + priceUSD + '\''
        + ", productName='" + productName + '\''
        + ", hearts=" + hearts
        + ", currency='" + currency + '\''
        + ", localPrice='" + localPrice + '\''
        + ", purchasing=" + purchasing
        + ", productId=" + productId
        + ", methodId=" + methodId
        + ", countryPriceMap=" + countryPriceMap
        + ", initialDuration='" + initialDuration + '\''
        + ", freeTrialPeriod='" + freeTrialPeriod + '\''
        + '}';
  }
}
