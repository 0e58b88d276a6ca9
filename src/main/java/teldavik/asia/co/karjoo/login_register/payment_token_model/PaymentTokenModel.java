package teldavik.asia.co.karjoo.login_register.payment_token_model;

/**
 * Reply of a payment token request: error and message status, plus a Data object with URL and
 * token, null when absent.
 */
public class PaymentTokenModel {
    private Integer error;
    private String message;
    private Data data;

    public Integer getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }
}
