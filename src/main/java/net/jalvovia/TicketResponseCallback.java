/*
 * Receives the result of the cookie exchange. It clears authPending on every outcome, then sends
 * the held request, resends it after a ticket-invalid answer, or passes the error on.
 */
package net.jalvovia;

class TicketResponseCallback implements ResponseListener<String> {
    final TicketCallback ticket;
    TicketResponseCallback(TicketCallback ticket) {
        this.ticket = ticket;
    }

    @Override
    public void onResponse(String extra, String responseString) {
        // The cookie is set before the flag is cleared, so a waiting poll that runs in between
        // finds the cookie and sends, rather than starting another fetch.
        CookieHttpUtil.cookie = extra;
        CookieHttpUtil.authPending = false;
        if (ticket.method == 1) {
            if (!ticket.multipart)
                CookieHttpUtil.postWithCookie(ticket.url, CookieHttpUtil.cookie, ticket.params, ticket.listener);
            else
                CookieHttpUtil.uploadWithCookie(ticket.url, CookieHttpUtil.cookie, ticket.params, ticket.fileName, ticket.bytes, ticket.listener);
        } else if (ticket.method == 2) {
            CookieHttpUtil.getWithQuery(ticket.url, CookieHttpUtil.cookie, ticket.params, ticket.listener);
        }
    }

    @Override
    public void onErrorResponse(int code, String message, String response) {
        CookieHttpUtil.authPending = false;
        if (code == 10901) { //ticket/cookie invalid
            // With retry 0, 1 and 2 it resends the original request. Other
            // error codes are passed to the listener.
            CookieHttpUtil.cookie = null;
            if (ticket.retry <= 2) //retry limit = 3
                CookieHttpUtil.sendRequest(ticket.multipart, ticket.url, ticket.method, ticket.params, ticket.fileName, ticket.bytes, ticket.listener, ticket.retry + 1);
            else {
                if (ticket.listener != null)
                    ticket.listener.onErrorResponse(code, message, response);
            }
        } else if (ticket.listener != null) {
            ticket.listener.onErrorResponse(code, message, response);
        }
    }

    @Override
    public void onFailed(Exception exception) {
        // Cleared so that waiting polls can start a new fetch.
        CookieHttpUtil.authPending = false;
        if (ticket.listener != null)
            ticket.listener.onFailed(exception);
    }
}
