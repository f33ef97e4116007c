// Stand-in for the app's backend, which can't be had here (see BackendServer): a loopback test server, not the real service.
package backend;

import backend.BackendServer.HttpError;
import backend.BackendServer.Request;
import backend.BackendServer.Response;
import backend.BackendStore.Bill;
import backend.BackendStore.Product;
import backend.BackendStore.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Plain stand-in for the billing service ("/billing/v1/"): products, bills, receipts, credit and
 * coupons. It answers unpaid: a bill's status becomes paid only through a test's own call
 * (BackendStore.markBillPaid), and a coupon exists only when a test added it (addCoupon); no
 * HTTP route marks anything paid, and a receipt restores only a bill that is paid.
 */
final class BillingRoutes {

    private static final String BASE = "/billing/v1/forums/{forumId}/";

    private final BackendStore store;

    BillingRoutes(BackendStore store) {
        this.store = store;
    }

    void register(BackendServer server) {
        server.route("GET", BASE + "products", this::getProducts);
        server.route("POST", BASE + "bills", this::createBill);
        server.route("GET", BASE + "bills", this::getBills);
        server.route("GET", BASE + "bills/{billId}", this::getBill);
        server.route("PUT", BASE + "bills/{billId}/status", this::verifyBill);
        server.route("POST", BASE + "bills/receipts", this::restoreBills);
        server.route("GET", BASE + "coupons/{couponCode}", this::getCoupon);
        server.route("GET", BASE + "credit", this::getUserCredit);
    }

    /** productTypes (CREDIT, SUBSCRIPTION) and purchaseTypes (CONSUMABLE, ...) filter the list. */
    private Response getProducts(Request r) {
        List<String> types = csv(r.query("productTypes"));
        List<String> purchaseTypes = csv(r.query("purchaseTypes"));
        List<JsonObject> items = new ArrayList<>();
        for (Product product : store.products.values()) {
            if ((types.isEmpty() || types.contains(product.productType))
                    && (purchaseTypes.isEmpty() || purchaseTypes.contains(product.purchaseType))) {
                items.add(productJson(product, r.path("forumId")));
            }
        }
        return BackendServer.ok(BackendStore.page(items, 0, items.size()));
    }

    private Response createBill(Request r) {
        User me = store.caller(r, true);
        JsonObject body = r.jsonObject();
        JsonObject product = body.has("product") ? body.getAsJsonObject("product") : new JsonObject();
        Long productId = product.has("productId") ? product.get("productId").getAsLong() : null;
        if (productId == null || !store.products.containsKey(productId)) {
            throw new HttpError(404, "No product " + productId);
        }
        Bill bill = new Bill();
        bill.billId = store.nextId();
        bill.userId = me.userId;
        bill.productId = productId;
        bill.createdAt = System.currentTimeMillis();
        store.bills.put(bill.billId, bill);
        JsonObject data = new JsonObject();
        data.addProperty("billId", bill.billId);
        return BackendServer.ok(data);
    }

    private Response getBills(Request r) {
        User me = store.caller(r, true);
        List<String> statuses = csv(r.query("billStatuses"));
        List<String> types = csv(r.query("productTypes"));
        List<String> purchaseTypes = csv(r.query("purchaseTypes"));
        List<JsonObject> items = new ArrayList<>();
        for (Bill bill : store.bills.values()) {
            Product product = store.products.get(bill.productId);
            if (bill.userId == me.userId
                    && (statuses.isEmpty() || statuses.contains(bill.status))
                    && (types.isEmpty() || types.contains(product.productType))
                    && (purchaseTypes.isEmpty() || purchaseTypes.contains(product.purchaseType))) {
                items.add(billJson(bill, r.path("forumId")));
            }
        }
        return BackendServer.ok(BackendStore.page(items, r.queryInt("offset", 0), r.queryInt("limit", 50)));
    }

    private Response getBill(Request r) {
        return BackendServer.ok(billJson(ownBill(r), r.path("forumId")));
    }

    /**
     * A store receipt can't be checked here, so a bill counts as paid only once a test marked it
     * (or a coupon a test added pays for it); anything else stays unpaid: 402.
     */
    private Response verifyBill(Request r) {
        Bill bill = ownBill(r);
        JsonObject body = r.jsonObject();
        String couponCode = MembershipRoutes.string(body, "couponCode");
        if (couponCode != null && Long.valueOf(bill.productId).equals(store.coupons.get(couponCode))
                && store.redeemedCoupons.add(couponCode)) {
            bill.status = "ACTIVE";
        }
        bill.paymentMethodBillId = MembershipRoutes.string(body, "paymentMethodBillId");
        bill.receipt = MembershipRoutes.string(body, "paymentMethodReceipt");
        if (!"ACTIVE".equals(bill.status)) {
            throw new HttpError(402, "Bill " + bill.billId + " is not paid");
        }
        JsonObject data = new JsonObject();
        data.addProperty("testing", false);
        return BackendServer.ok(data);
    }

    /**
     * Each receipt (the store's purchase token) that a paid bill was verified with restores that
     * bill's entitlement to the caller: the bill becomes the caller's and a subscription makes the
     * caller a super fan. When no receipt names a paid bill nothing is restored: 404.
     */
    private Response restoreBills(Request r) {
        User me = store.caller(r, true);
        int restored = 0;
        for (JsonElement item : r.json().getAsJsonArray()) {
            String receipt = MembershipRoutes.string(item.getAsJsonObject(), "paymentMethodReceipt");
            for (Bill bill : store.bills.values()) {
                if (receipt != null && receipt.equals(bill.receipt) && "ACTIVE".equals(bill.status)) {
                    bill.userId = me.userId;
                    me.superFan |= "SUBSCRIPTION".equals(store.products.get(bill.productId).productType);
                    restored++;
                }
            }
        }
        if (restored == 0) {
            throw new HttpError(404, "No paid purchase to restore");
        }
        return BackendServer.ok(null);
    }

    private Response getCoupon(Request r) {
        store.caller(r, true);
        String code = r.path("couponCode");
        Long productId = store.coupons.get(code);
        // The service's codes the redeem screen names: 520001 no such coupon, 520002 already used.
        if (productId == null) {
            throw new HttpError(404, 520001, "No coupon " + code);
        }
        if (store.redeemedCoupons.contains(code)) {
            throw new HttpError(400, 520002, "Coupon " + code + " already used");
        }
        JsonObject data = new JsonObject();
        data.addProperty("couponCode", code);
        data.add("product", productJson(store.products.get(productId), r.path("forumId")));
        return BackendServer.ok(data);
    }

    private Response getUserCredit(Request r) {
        User me = store.caller(r, true);
        JsonObject data = new JsonObject();
        data.addProperty("userCredit", me.credit);
        return BackendServer.ok(data);
    }

    private Bill ownBill(Request r) {
        User me = store.caller(r, true);
        Bill bill = store.bills.get(r.pathLong("billId"));
        if (bill == null || bill.userId != me.userId) {
            throw new HttpError(404, "No bill " + r.path("billId"));
        }
        return bill;
    }

    private JsonObject billJson(Bill bill, String forumId) {
        Product product = store.products.get(bill.productId);
        JsonObject json = new JsonObject();
        json.addProperty("billId", bill.billId);
        json.addProperty("billDescription", product.productName);
        json.addProperty("createdAt", BackendStore.iso(bill.createdAt));
        json.add("product", productJson(product, forumId));
        return json;
    }

    private static JsonObject productJson(Product product, String forumId) {
        JsonObject json = new JsonObject();
        json.addProperty("productId", product.productId);
        json.addProperty("forumId", forumId);
        json.addProperty("productName", product.productName);
        json.addProperty("productCode", product.sku);
        json.addProperty("productType", product.productType);
        json.addProperty("purchaseType", product.purchaseType);
        JsonArray labels = new JsonArray();
        labels.add(product.productType);
        json.add("labelTypes", labels);
        JsonObject price = new JsonObject();
        price.addProperty("price", product.price);
        price.addProperty("currencyCode", "USD");
        json.add("productPrice", price);
        JsonObject countryPrices = new JsonObject();
        countryPrices.add("US", price);
        json.add("countryProductPrices", countryPrices);
        json.addProperty("productCredit", product.credit);
        if (product.initialDuration != null) {
            json.addProperty("initialDuration", product.initialDuration);
        }
        JsonArray methods = new JsonArray();
        JsonObject googlePlay = new JsonObject();
        googlePlay.addProperty("methodId", product.methodId);
        googlePlay.addProperty("methodType", "GOOGLE_PLAY");
        googlePlay.addProperty("methodCode", product.sku);
        methods.add(googlePlay);
        json.add("paymentMethods", methods);
        return json;
    }

    private static List<String> csv(String value) {
        return value == null || value.isEmpty() ? new ArrayList<>() : Arrays.asList(value.split(","));
    }
}
