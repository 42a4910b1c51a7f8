package price;

/**
 * Price information. The payment screen only passes it around (always null), so it has no members.
 */
public class PriceInfo {
}
