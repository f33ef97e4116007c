package io.swagger.client.billing.model;

import java.util.ArrayList;

/**
 * Body of a restore-bills request: the receipts of the purchases to restore.
 */
public class BillingRestoreBillsRequest extends ArrayList<BillingRestoreBill> {
}
