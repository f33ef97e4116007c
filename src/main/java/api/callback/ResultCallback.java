/*
 * Single-method callback that receives one result object; TicketCallback uses it for both success
 * and error.
 */
package api.callback;

public interface ResultCallback {
    void onResult(Object result);
}
