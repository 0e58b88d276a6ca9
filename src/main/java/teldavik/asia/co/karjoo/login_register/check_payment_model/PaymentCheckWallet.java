package teldavik.asia.co.karjoo.login_register.check_payment_model;

/**
 * Gson model holding only the error code of a wallet payment reply.
 */
public class PaymentCheckWallet {
    private Integer error;

    public Integer getError() {
        return error;
    }
}
