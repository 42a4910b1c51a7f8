/*
 * Two endpoint strings, a Base64 RSA public key and an enabled flag, all mutable statics with no
 * logic.
 */
package app.payment.config;

public abstract class PaymentUrls {
    public static String cashierUrl = "https://mclient.alipay.com/wapcashier/api/cashierMainMergeRequest.htm";
    public static String gatewayUrl = "https://mobilegw.alipay.com/mgw.htm";
    public static String rsaPublicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDENksAVqDoz5SMCZq0bsZwE+I3NjrANyTTwUVSf1+ec1PfPB4tiocEpYJFCYju9MIbawR8ivECbUWjpffZq5QllJg+19CB7V5rYGcEnb/M7CS3lFF2sNcRFJUtXUUAqyR3/l7PmpxTwObZ4DLG258dhE2vFlVGXjnuLs+FI2hg4QIDAQAB";
    /**
     * Starts false, the Java default for an unassigned boolean field.
     */
    public static boolean enabled;
}
