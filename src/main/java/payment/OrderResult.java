package payment;

/**
 * An order result. The payment screen only passes it around (always null), so it has no members.
 */
public class OrderResult {
}
