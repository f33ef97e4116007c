/*
 * Billing service client. It points Retrofit at the billing/v1 path under the environment base
 * URL, using the HTTP client SysApplication builds around the current client ticket, and creates
 * the BillApi and ProductApi proxies lazily from that Retrofit. Every public call goes through
 * BaseManager.callWithRetry with the package short name as its first argument, so retries, ticket
 * renewal and error mapping come from the base class. reinit repeats the constructor's setup.
 */
package api.callback;

import app.account.login.BoostUtils;
import app.session.AppHelper;

import io.swagger.client.billing.api.BillApi;
import io.swagger.client.billing.api.ProductApi;
import io.swagger.client.billing.model.BillingBillVerificationRequest;
import io.swagger.client.billing.model.BillingCreateBillRequest;
import io.swagger.client.billing.model.BillingRestoreBillsRequest;

import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;

import app.log.Logger;

import retrofit2.Retrofit;

public class BillingClient extends BaseManager {
    public Retrofit retrofit;
    /**
     * Client ticket read from ApiManager when this object was built or last reinit. Logging shows
     * only "null" or "<hidden>", never the value.
     */
    public String clientTicket;
    public BillApi billApi;

    /**
     * These four enums hold the literal strings sent as bill and product filters. toString returns
     * that string, so for example GOOGLE_PLAY prints as "GOOGLE_PLAY".
     */
    public static enum BillStatus {
        ACTIVE("ACTIVE"),
        FAILED("FAILED"),
        PENDING("PENDING");

        public String value;

        private BillStatus(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return String.valueOf(this.value);
        }
    }

    public static enum ProductType {
        CONSUMABLE("CONSUMABLE"),
        RENEWABLE_SUBSCRIPTION("RENEWABLE_SUBSCRIPTION"),
        NON_RENEWABLE_SUBSCRIPTION("NON_RENEWABLE_SUBSCRIPTION");

        public String value;

        private ProductType(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return String.valueOf(this.value);
        }
    }

    public static enum BillingChannel {
        GOOGLE_PLAY("GOOGLE_PLAY"),
        APP_STORE("APP_STORE"),
        GO_PAY("GO_PAY");

        public String value;

        private BillingChannel(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return String.valueOf(this.value);
        }
    }

    public static enum BillingCategory {
        CREDIT("CREDIT"),
        SUBSCRIPTION("SUBSCRIPTION");

        public String value;

        private BillingCategory(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return String.valueOf(this.value);
        }
    }

    public ProductApi productApi;

    /**
     * Same steps as reinit: read the ticket, build Retrofit on it, and leave both API proxies null
     * until first use.
     */
    public BillingClient() {
        clientTicket = ApiManager.getInstance().getClientTicket();
        Logger.FOREST.verbose("setClientTicket: " + (clientTicket == null ? "null" : "<hidden>"), new Object[0]);
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(String.format("%s/billing/v1/", AppHelper.getEnvName()))
                .addConverterFactory(SysApplication.instance.getGsonConverterFactory());
        this.retrofit = builder.client(SysApplication.instance.getRetrofitWithToken(clientTicket))
                .build();
        this.billApi = null;
        this.productApi = null;
    }

    @Override
    public void reinit() {
        clientTicket = ApiManager.getInstance().getClientTicket();
        Logger.FOREST.verbose("setClientTicket: " + (clientTicket == null ? "null" : "<hidden>"), new Object[0]);
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(String.format("%s/billing/v1/", AppHelper.getEnvName()))
                .addConverterFactory(SysApplication.instance.getGsonConverterFactory());
        this.retrofit = builder.client(SysApplication.instance.getRetrofitWithToken(clientTicket))
                .build();
        // Clearing the proxies makes getBillApi and getProducts create new ones from the rebuilt
        // Retrofit; without it they would keep the previous client and ticket.
        this.billApi = null;
        this.productApi = null;
    }

    /**
     * Creates the BillApi proxy on first use. The call factories call this on every attempt, and
     * after the first it only returns the cached proxy.
     */
    public final BillApi getBillApi() {
        if (billApi == null) {
            billApi = retrofit.create(BillApi.class);
        }
        return billApi;
    }

    /**
     * productApi has no getter, so the factory creates it inside the lambda. Both type and
     * productId are joined by BoostUtils.toCsvParams before sending.
     */
    public void getProducts(final List<String> type, final List<String> productId, final ApiCallback bb) {
        callWithRetry(bb, () -> {
            if (productApi == null) {
                productApi = retrofit.create(ProductApi.class);
            }
            return productApi.getProducts(SysApplication.shortPackName, BoostUtils.toCsvParams(type), BoostUtils.toCsvParams(productId));
        });
    }

    public void getBills2(List<String> category, List<String> productType, List<String> channel,
                   List<String> status, final int page, final int pageSize, final ApiCallback bb) {
        // Every filter list goes through BoostUtils.toCsvParams before it is sent. page and
        // pageSize are passed through unchanged.
        callWithRetry(bb, () -> getBillApi().getBills(SysApplication.shortPackName, BoostUtils.toCsvParams(category), BoostUtils.toCsvParams(productType), BoostUtils.toCsvParams(channel),
                BoostUtils.toCsvParams(status), page, pageSize));
    }

    /**
     * Because getBillApi runs inside the factory, a reinit between retries makes later attempts
     * use the rebuilt Retrofit.
     */
    public void createBill2(final BillingCreateBillRequest b, final ApiCallback bb) {
        callWithRetry(bb, () -> getBillApi().createBill(SysApplication.shortPackName, b));
    }

    public void verifyBill2(final long billId, final BillingBillVerificationRequest b, final ApiCallback bb) {
        callWithRetry(bb, () -> getBillApi().verifyBill(SysApplication.shortPackName, billId, b));
    }

    public void getUserCredit2(final ApiCallback bb) {
        callWithRetry(bb, () -> getBillApi().getUserCredit(SysApplication.shortPackName));
    }

    public void getCoupon2(String code, final ApiCallback bb) {
        callWithRetry(bb, () -> getBillApi().getCoupon(SysApplication.shortPackName, code));
    }

    public void restoreBills2(BillingRestoreBillsRequest b, final ApiCallback bb) {
        callWithRetry(bb, () -> getBillApi().restoreBills(SysApplication.shortPackName, b));
    }
}
