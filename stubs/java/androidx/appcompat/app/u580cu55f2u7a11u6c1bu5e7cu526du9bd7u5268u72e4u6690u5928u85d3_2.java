package androidx.appcompat.app;

/**
 * Stand-in for a helper class that the code's obfuscated build references and no registry serves.
 * It does nothing; it only lets the branches that call it compile.
 */
public final class u580cu55f2u7a11u6c1bu5e7cu526du9bd7u5268u72e4u6690u5928u85d3_2 {
    public static void dua3ewddk2h3ehj(Object value) {
    }
}
