package teldavik.asia.co.karjoo.login_register.payment_token_model;

/**
 * Payment token data: payment_url and token strings, matched by field name since neither is
 * annotated.
 */
public class Data {
    private String payment_url;
    private String token;

    public String getPayment_url() {
        return payment_url;
    }

    public String getToken() {
        return token;
    }
}
