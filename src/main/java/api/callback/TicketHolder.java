/*
 * Mutable box for one ticket string, so code can share a ticket or fill it in by reference.
 */
package api.callback;

public class TicketHolder {
    public String ticket;
}
