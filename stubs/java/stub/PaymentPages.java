package stub;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import stub.StubServer.Call;
import stub.StubServer.Failure;
import stub.StubServer.Reply;

/**
 * Stand-in for the payment gateway's pages (a service that can't be had here). A payment the shop
 * opens gets a plain page, pay/{id}, with two links: pay and cancel. Following one ends the
 * payment (a paid one runs what the shop asked for) and redirects to the shop's return link with
 * "success=true" or "success=false" added, which the app watches for in its web view.
 */
final class PaymentPages {

    /** One open payment: what it is for, the amount, where to return and what paying does. */
    private static final class Payment {
        final String title;
        final double amount;
        final String returnUrl;
        final Runnable onPaid;
        boolean done;

        Payment(String title, double amount, String returnUrl, Runnable onPaid) {
            this.title = title;
            this.amount = amount;
            this.returnUrl = returnUrl;
            this.onPaid = onPaid;
        }
    }

    private final String base;
    private final Map<Integer, Payment> payments = new LinkedHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1);

    PaymentPages(String base) {
        this.base = base;
    }

    void register(StubServer s) {
        s.route("GET", "pay/{id}", this::page);
        s.route("GET", "pay/{id}/done", this::done);
    }

    /** Opens a payment and gives the URL of its page. */
    synchronized String open(String title, double amount, String returnUrl, Runnable onPaid) {
        int id = nextId.getAndIncrement();
        payments.put(id, new Payment(title, amount, returnUrl, onPaid));
        return base + "pay/" + id;
    }

    private synchronized Payment payment(Call c) {
        Payment payment = payments.get(c.intParam("id"));
        if (payment == null) throw new Failure(404, "No such payment");
        return payment;
    }

    private Reply page(Call c) {
        Payment payment = payment(c);
        String html = "<html><body><h1>" + payment.title + "</h1><p>" + String.format("%.2f", payment.amount) + "</p>"
                + "<a href=\"" + base + "pay/" + c.param("id") + "/done?success=true\">Pay</a> "
                + "<a href=\"" + base + "pay/" + c.param("id") + "/done?success=false\">Cancel</a></body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** Ends the payment once: paid when success=true, else cancelled; then back to the shop's link. */
    private Reply done(Call c) {
        Payment payment = payment(c);
        boolean paid = "true".equals(c.query.get("success"));
        synchronized (this) {
            if (payment.done) throw new Failure(409, "The payment has ended");
            payment.done = true;
        }
        if (paid) payment.onPaid.run();
        Reply reply = new Reply(302, "text/plain", new byte[0]);
        reply.headers.put("Location", payment.returnUrl + (payment.returnUrl.contains("?") ? "&" : "?") + "success=" + paid);
        return reply;
    }
}
